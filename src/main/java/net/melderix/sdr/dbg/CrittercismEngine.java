/*
 * Initializes crash reporting once the activity exists. The app id is looked up by resource name
 * and passed to the library with the application context.
 */
package net.melderix.sdr.dbg;

import android.app.Activity;
import android.util.Log;

import com.crittercism.app.Crittercism;

/**
 * Starts crash reporting with the app id of the string resource crittercism_app_id, which ships
 * empty for the owner to fill. Crittercism refuses an id that is not one of its app ids, and crash
 * reporting then stays off.
 */
public class CrittercismEngine {
	
	public static void onCreate(Activity activity) {
		// The id is resolved by name at run time, so it is found in whichever package the activity
		// belongs to.
		int resIdAppId = activity.getResources().getIdentifier("crittercism_app_id", "string", activity.getPackageName());
		try {
			Crittercism.initialize(activity.getApplicationContext(), activity.getString(resIdAppId));
		}
		catch (IllegalArgumentException e) {
			Log.w("SDR", "Crash reporting is off: " + e.getMessage());
		}
	}
}
