/*
 * Robolectric shadows that replace the native methods of the engine, ad proxy, message box and
 * text field with recorders or fixed answers. Tests enable them through @Config shadows and read
 * the shared calls list. Each entry is a short call name followed by its arguments.
 */
package net.melderix.sdr;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.melderix.bu.BurstlyIntentReceiver;
import net.melderix.bu.BurstlyProxy;
import net.melderix.sdr.app.SdrActivity;
import net.melderix.sdr.app.SdrRoot;
import net.melderix.sdr.appui.MessageBox;
import net.melderix.sdr.appui.Root;
import net.melderix.sdr.appui.TextField;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowTextView;

/**
 * Shadows of the engine's native methods: each call is written to calls, so that a test sees what
 * the engine receives. The calls are cleared after each test.
 */
public class Engine {
	
	/**
	 * Each add and each contains goes through the wrapper's lock, so entries written from other
	 * threads are not lost.
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	
	/**
	 * Parts are joined with single spaces, and null prints as "null". For example, call("push",
	 * "Ride again", "p1", 0) records "push Ride again p1 0".
	 */
	static void call(Object... parts) {
		StringBuilder line = new StringBuilder();
		for (Object part : parts) {
			// The separator depends on the builder's length, so a first part that prints empty is
			// followed by no space.
			line.append(line.length() == 0 ? "" : " ").append(part);
		}
		calls.add(line.toString());
	}
	
	@Implements(SdrRoot.class)
	public static class ShadowSdrRoot extends ShadowBroadcastReceiver {
		@Implementation protected static void onCreate(SdrActivity context, Root rootUI) { call("onCreate", context, rootUI); }
		@Implementation protected static void initPaths(String packagePath, String remotePath, String localPath) { call("initPaths", packagePath, remotePath, localPath); }
		@Implementation protected static void onTokenReceived(String token, String gcmDeviceToken) { call("onTokenReceived", token, gcmDeviceToken); }
		/**
		 * Only the message, the payload and the run state code are recorded; the context and
		 * intent are dropped.
		 */
		@Implementation protected static void pushNotificationReceived(String message, String payload, int runningState, Context context, Intent intent) { call("push", message, payload, runningState); }
		@Implementation protected static void notifyAudioChange(boolean on) { call("notifyAudioChange", on); }
		@Implementation protected static void onGamePause() { call("onGamePause"); }
		@Implementation protected static void onGameResume() { call("onGameResume"); }
		/**
		 * Robolectric runs resetters after each test. This shadow and the proxy shadow clear the
		 * same list, so either one being configured is enough.
		 */
		@Resetter public static void reset() { calls.clear(); }
	}
	
	@Implements(TextField.class)
	public static class ShadowTextField extends ShadowTextView {
		@Implementation protected void valueChanged(long nativeListenerPointer) { call("valueChanged", nativeListenerPointer); }
		@Implementation protected void focusLost() { call("focusLost"); }
	}
	
	@Implements(MessageBox.class)
	public static class ShadowMessageBox {
		/**
		 * Fixed names, so the dialog's buttons read Button0, Button1 and Button2.
		 */
		@Implementation protected String getButtonName(long buttonNames, int index) { return "Button" + index; }
		@Implementation protected void buttonClicked(long nativeListenerPointer, int index) { call("buttonClicked", nativeListenerPointer, index); }
	}
	
	@Implements(BurstlyProxy.class)
	public static class ShadowBurstlyProxy {
		@Implementation protected static void adOnResume() { call("adOnResume"); }
		@Implementation protected void adCached(long adListener) { call("adCached", adListener); }
		@Implementation protected void adWillEnterBanner(long adListener) { call("adWillEnterBanner", adListener); }
		@Implementation protected void adWillEnterFullscreen(long adListener) { call("adWillEnterFullscreen", adListener); }
		@Implementation protected void adWillExitFullscreen(long adListener) { call("adWillExitFullscreen", adListener); }
		@Resetter public static void reset() { calls.clear(); }
	}
	
	@Implements(BurstlyIntentReceiver.class)
	public static class ShadowBurstlyIntentReceiver extends ShadowActivity {
		@Implementation protected void processUrl(String url) { call("processUrl", url); }
	}
}
