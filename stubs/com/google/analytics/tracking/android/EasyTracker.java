// Stand-in for the Google Analytics v2 SDK, which no registry serves. What would go to the
// collection server is written to android.util.Log under the tag GAV2 instead.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
	
	private static EasyTracker instance;
	
	private final Tracker tracker = new Tracker();
	private Context context;
	
	public static EasyTracker getInstance() {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}
	
	public static Tracker getTracker() {
		return getInstance().tracker;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void activityStart(Activity activity) {
		Log.i(Tracker.TAG, "activityStart " + activity.getClass().getName());
	}
	
	public void activityStop(Activity activity) {
		Log.i(Tracker.TAG, "activityStop " + activity.getClass().getName());
	}
}
