// Stand-in for the Google Analytics v2 SDK, which no registry serves. Keeps the install
// referrer for the hits that follow.
package com.google.analytics.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			EasyTracker.getTracker().setReferrer(referrer);
		}
	}
}
