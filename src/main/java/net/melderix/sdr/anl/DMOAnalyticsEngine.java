/*
 * Wraps the DMOAnalytics library in static calls. initialize stores the activity and credentials
 * in static fields, then on the UI thread applies an optional native-supplied proxy and turns on
 * debug logging. getAnalytics returns the shared manager and builds one from those stored fields
 * if the lookup throws, so initialize must run first. logEvent posts each event to the UI thread
 * and does nothing once stop has cleared the activity.
 */
package net.melderix.sdr.anl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.disneymobile.analytics.DMOAnalytics;
import com.disneymobile.mocha.support.Support;

import org.json.JSONException;
import org.json.JSONObject;

public class DMOAnalyticsEngine
{
	private static Activity _activity = null;
	private static String _secret;
	private static String _appKey;

	/**
	 * Implemented in native code; a null or empty result leaves the proxy settings untouched.
	 */
	private static native String getProxyHost();

	public static void initialize(final Activity activity, String appKey, String secret)
	{
		DMOAnalyticsEngine._activity = activity;
		DMOAnalyticsEngine._secret   = secret;
		DMOAnalyticsEngine._appKey   = appKey;
		
		
		_activity.runOnUiThread(new Runnable() { public void run() {
			
			String proxy = DMOAnalyticsEngine.getProxyHost();
			if (proxy != null && proxy.length() != 0) {
				Log.i("DMOAnl", "using proxy on IP " + proxy);
				Support.setProxyHost(proxy);
				Support.setProxyPort(8888);
			}
			
			Log.i("DMOAnalytics", "initialize");
			DMOAnalyticsEngine.getAnalytics().setDebugLogging(true);
		
		}});
	}
	
	public static DMOAnalytics getAnalytics() {
		DMOAnalytics sharedManager = null;
		try {
			sharedManager = DMOAnalytics.sharedAnalyticsManager();
		} catch (Exception e) {
			Context context = DMOAnalyticsEngine._activity.getApplicationContext();
			sharedManager = new DMOAnalytics(context, _appKey, _secret);
		}
		sharedManager.setDebugLogging(true);
		return sharedManager;
	}

	public static void stop()
	{
		Log.i("DMOAnalytics", "stop");
		DMOAnalyticsEngine._activity = null;
	}
	
	public static void logAppBackground()
	{
	}
	
	public static void logAppForeground()
	{
	}

	public static void logEvent(final String name, final String contextJson) {
		// Events logged before initialize or after stop are silently dropped.
		if (_activity == null) return;
		_activity.runOnUiThread(new Runnable() { public void run() {
			
			// log event with or without arbitrary data
			DMOAnalytics sharedManager = DMOAnalyticsEngine.getAnalytics();
			// An empty contextJson logs a bare event. Otherwise the JSON is parsed and the control
			// keys that GoogleAnalyticsEngine.logEvent reads are stripped before logging.
			// Malformed JSON only prints a stack trace, and the event is not logged.
			if (contextJson.length() == 0) {
				sharedManager.logAnalyticsEvent(name);
			} else {
				
				try {
					JSONObject context = new JSONObject(contextJson);
					// remove standard keys
					context.remove("trackAsPage");
					context.remove("__context__");
					context.remove("category");
					context.remove("labelVal");
					context.remove("label");
					sharedManager.logAnalyticsEventWithContext(name, context);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}		
		}});
	}

	public static boolean getCanUseNetwork() {
		return DMOAnalytics.sharedAnalyticsManager().getCanUseNetwork();
	}
	
	public static void setCanUseNetwork(boolean val) {
		DMOAnalytics.sharedAnalyticsManager().setCanUseNetwork(val);
	}
	
	public static boolean getRestrictedTracking() {
		return DMOAnalytics.sharedAnalyticsManager().isRestrictedTracking();
	}
	
	public static void setRestrictedTracking(boolean val) {
		DMOAnalytics.sharedAnalyticsManager().setRestrictedTracking(val);
	}
	
	public static void flushAnalyticsQueue() {
		DMOAnalytics.sharedAnalyticsManager().flushAnalyticsQueue();
	}

}
