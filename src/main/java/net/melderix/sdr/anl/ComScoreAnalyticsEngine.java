/*
 * Starts comScore analytics for an activity. The app name is always set on DAx. Census is notified
 * of the start only when both the census id and the secret are non-empty.
 */
package net.melderix.sdr.anl;

import android.app.Activity;

import com.comscore.analytics.Census;
import com.comscore.analytics.DAx;

public class ComScoreAnalyticsEngine {
	
	public static void start(Activity activity, String appName, String censusId, String censusSecret) {

		// Sets application name in comScore analytics engine
		DAx.getInstance().setAppName(appName);
		
		if (!censusId.isEmpty() && !censusSecret.isEmpty()) {
			Census.getInstance().notifyStart(activity.getApplicationContext(), censusId, censusSecret);
		}
	}

}
