/*
 * Sends events and page views through EasyTracker. init records the activity, applies any referrer
 * stored earlier by setReferrer, and starts the tracker. stop ends tracking, and the next logEvent
 * starts it again; started records which state applies. logEvent reads a JSON context to choose
 * the category, label, value, and event or page view. It maps other keys to custom dimensions
 * through slot tables filled by setOptKey: one table per event name plus a shared table under "".
 */
package net.melderix.sdr.anl;

import android.app.Activity;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAnalyticsEngine
{
	private static Activity _activity = null;
	
	/**
	 * Whether the tracker has seen activityStart since the last stop.
	 */
	private static boolean started = false;
	
	/**
	 * Maps an event name to MAX_KEYS key names; a key's array index plus one is its custom
	 * dimension number.
	 */
	private static HashMap<String, String[]> optKeys = new HashMap<String, String[]>();

	public static void init(String accountUA, Activity activity, int dispatchTime)
	{
		_activity = activity;

		EasyTracker.getInstance().setContext(activity);
		
		if (referrer != null) {
			EasyTracker.getTracker().setReferrer(referrer);
		}
		
		EasyTracker.getInstance().activityStart(activity);
		started = true;
	}
	
	public static void stop()
	{
		if (_activity != null) {
			EasyTracker.getInstance().activityStop(_activity);
			started = false;
		}
	}


	public static void logEvent (final String category, final String contextJson)
	{
		// Nothing is sent before init has stored an activity.
		if (_activity == null) return;
		
		// The first event after a stop starts the tracker again.
		if (!started) {
			EasyTracker.getInstance().activityStart(_activity);
			started = true;
		}
		
		// Defaults used when the context omits the control keys: an event in category "general",
		// labelled "label", with value 0.
		boolean trackEvent = true;
		String trackCategory = "general";
		String trackLabel = "label";
		long   trackLabelVal = 0;
		
		try
		{
			JSONObject context = new JSONObject(contextJson);
			// Control keys may sit inside a nested "__context__" object, but startTime and
			// duration are read only from the top level. duration wins when both appear because it
			// is checked last: {"startTime":3,"duration":9} gives label "duration" and value 9,
			// unless label or labelVal keys override them in the loop.
			JSONObject root = context;
			
			if (root.has("__context__"))
			{
				context = root.getJSONObject("__context__");
			}
	
			if (root.has("startTime")) {
				trackLabel = "startTime";
				trackLabelVal = root.getInt("startTime");
			}
			
			if (root.has("duration")) {
				trackLabel = "duration";
				trackLabelVal = root.getInt("duration");
			}
			
			Iterator<String> keys = context.keys();
			while (keys.hasNext())
			{
				String key = keys.next();
				
				if ("category".equals(key)) {
					trackCategory = context.getString(key);
				}

				else if ("label".equals(key)) {
					trackLabel = context.getString(key);
				}
				
				else if ("labelVal".equals(key)) {
					trackLabelVal = context.getInt(key);
				}
				
				else if ("trackAsPage".equals(key))
				{
					// A true trackAsPage sends a page view named after the event instead of an
					// event.
					trackEvent = !context.getBoolean(key);
				}

				else
				{
					// For example, after setOptKey("buy", 2, "item"), the key "item" in event
					// "buy" sets custom dimension 3.
					final int k = GoogleAnalyticsEngine.getOptKeyIndex(category, key);
					if (k >= 0 && k < MAX_KEYS) {
						EasyTracker.getTracker().setCustomDimension(k+1, context.getString(key));
					} else {
						Log.d("SDR", "GoogleAnalyticsEngine: Context property '" + key + "' ingored in event '" + category + "'!");
					}
				}
			}
		} catch (JSONException e) {
			// An empty or malformed contextJson lands here. Values parsed before the error are
			// kept, and the hit is still sent.
			e.printStackTrace();
		}
		
		if (trackEvent)
		{
			EasyTracker.getTracker().sendEvent(trackCategory, category, trackLabel, trackLabelVal);
		}
		else
		{
			// send a Page track
			EasyTracker.getTracker().sendView(category);
		}
	}
	
	private static final int MAX_KEYS = 5;

	/**
	 * Creates the event's slot array on first use even when pos is out of range; out-of-range
	 * positions are otherwise ignored. Repeated calls for the same slot overwrite it.
	 */
	public static void setOptKey(String category, int pos, String key) {
		if (!GoogleAnalyticsEngine.optKeys.containsKey(category)) {
			GoogleAnalyticsEngine.optKeys.put(category, new String[GoogleAnalyticsEngine.MAX_KEYS]);
		}
		if (pos >= 0 && pos < GoogleAnalyticsEngine.MAX_KEYS) {
			GoogleAnalyticsEngine.optKeys.get(category)[pos] = key;
		}
	}
	
	/**
	 * Checks the event's own table first, then the "" table shared by every event, and returns -1
	 * when neither has the key. Empty slots never match because key.equals(null) is false.
	 */
	private static int getOptKeyIndex(String category, String key) {
		if (GoogleAnalyticsEngine.optKeys.containsKey(category)) {
			String[] keys = GoogleAnalyticsEngine.optKeys.get(category);
			for (int i=0; i<keys.length; ++i) {
				if (key.equals(keys[i])) {
					return i;
				}
			}
		}
		if (GoogleAnalyticsEngine.optKeys.containsKey("")) {
			String[] keys = GoogleAnalyticsEngine.optKeys.get("");
			for (int i=0; i<keys.length; ++i) {
				if (key.equals(keys[i])) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Only init applies this, so it must be set before init to take effect.
	 */
	private static String referrer = null; 
	
	public static void setReferrer (String referrer) {
		GoogleAnalyticsEngine.referrer = referrer;
	}

}
