/*
 * Tests the activity's startup against the shadowed engine. It checks which calls reach native
 * code and in what order, where game data is placed for each storage state, and how headset
 * broadcasts are forwarded. SdrActivity's run state is static, so every test destroys its activity
 * to return the state to INACTIVE.
 */
package com.evtetec.loneranger_goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import net.melderix.sdr.Engine;
import net.melderix.sdr.app.SdrActivity;
import net.melderix.sdr.app.SdrView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Engine.ShadowSdrRoot.class})
public class StartTest {
	
	@Test
	public void startHandsTheActivityAndHeldTokenToTheEngine() {
		// The application has its push id before any activity exists. The engine receives it once
		// the activity starts, with a null second token.
		String pushId = ((LoneRangerApplication) RuntimeEnvironment.getApplication()).getPushId();
		assertFalse(pushId.isEmpty());
		assertEquals(SdrActivity.RunState.INACTIVE, SdrActivity.getRunState());
		
		ActivityController<LoneRangerActivity> controller = Robolectric.buildActivity(LoneRangerActivity.class).setup();
		LoneRangerActivity activity = controller.get();
		assertTrue(activity.getRoot().getLayout().getChildAt(0) instanceof SdrView);
		// Engine.call records objects by toString, so these must be the same activity and root
		// instances.
		assertTrue(Engine.calls.contains("onCreate " + activity + " " + activity.getRoot()));
		assertTrue(Engine.calls.contains("onTokenReceived " + pushId + " null"));
		assertEquals(SdrActivity.RunState.ACTIVE, SdrActivity.getRunState());
		
		controller.pause();
		assertEquals(SdrActivity.RunState.PAUSED, SdrActivity.getRunState());
		controller.resume();
		assertEquals(SdrActivity.RunState.ACTIVE, SdrActivity.getRunState());
		// The pause must reach the engine before the resume that follows it.
		assertTrue(Engine.calls.indexOf("onGamePause") < Engine.calls.lastIndexOf("onGameResume"));
		controller.pause().stop().destroy();
		assertEquals(SdrActivity.RunState.INACTIVE, SdrActivity.getRunState());
	}
	
	@Test
	public void gameDataMovesToExternalStorageWhenMounted() {
		// With storage mounted, the remote path is the app's external folder and the local path is
		// its .cache subfolder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(LoneRangerActivity.class).setup().pause().stop().destroy();
		
		String remote = new File(Environment.getExternalStorageDirectory(), "Android/data/com.evtetec.loneranger_goo/files").getPath();
		String apk = RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir;
		assertTrue(Engine.calls.contains("initPaths " + apk + " " + remote + " " + remote + "/.cache"));
		// Startup also creates .cache/install and a .nomedia file in that folder.
		assertTrue(new File(remote, ".cache/install").isDirectory());
		assertTrue(new File(remote, ".nomedia").isFile());
		
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// The list is cleared so the next check sees only the second start.
		Engine.calls.clear();
		Robolectric.buildActivity(LoneRangerActivity.class).setup().pause().stop().destroy();
		String data = RuntimeEnvironment.getApplication().getApplicationInfo().dataDir;
		// Without mounted storage, the app's private data directory takes the external folder's
		// place.
		assertTrue(Engine.calls.contains("initPaths " + apk + " " + data + " " + data + "/.cache"));
	}
	
	@Test
	public void headsetChangesReachTheEngineAfterTheFirstBroadcast() {
		ActivityController<LoneRangerActivity> controller = Robolectric.buildActivity(LoneRangerActivity.class).setup();
		for (int state : new int[] {1, 1, 0}) {
			controller.get().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The three states 1, 1, 0 must yield exactly two calls, true then false, so one of the
		// plugs is not forwarded.
		assertEquals("[notifyAudioChange true, notifyAudioChange false]", Engine.calls.stream().filter(c -> c.startsWith("notifyAudio")).toList().toString());
		
		controller.pause().stop().destroy();
		Engine.calls.clear();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		shadowOf(Looper.getMainLooper()).idle();
		// After destroy no receiver forwards the event, so a plug reaches nothing.
		assertTrue(Engine.calls.isEmpty());
	}
}
