// Stand-in for the Burstly ad SDK, which no registry serves: a network that always has a blank ad.
// There is no ad server to set up, so the SDK's set-up and lifecycle calls only log.
package com.burstly.lib.conveniencelayer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Burstly {
	
	private static final String TAG = "Burstly";
	
	private static final CurrencyManager currencyManager = new CurrencyManager();
	
	public static class CurrencyManager {
		public void initManager(Context context, String publisherId, String userId) {
			Log.i(TAG, "currency manager publisher=" + publisherId + " user=" + userId);
		}
	}
	
	public static void init(Activity activity, String publisherId) {
		Log.i(TAG, "init publisher=" + publisherId);
	}
	
	public static void deinit() {
		Log.i(TAG, "deinit");
	}
	
	public static void setLoggingEnabled(boolean enabled) {
	}
	
	public static CurrencyManager getCurrencyManager() {
		return currencyManager;
	}
	
	public static void onResumeActivity(Activity activity) {
	}
	
	public static void onPauseActivity(Activity activity) {
	}
	
	public static void onDestroyActivity(Activity activity) {
	}
}
