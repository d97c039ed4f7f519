/*
 * Logs each received broadcast's action and data, then hands the same context and intent to every
 * receiver in its list, which holds only CampaignTrackingReceiver.
 */
package com.evtetec.loneranger_goo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.analytics.tracking.android.CampaignTrackingReceiver;

import java.util.ArrayList;

public class SdrInstallRefererReceiver extends BroadcastReceiver {
	
	/**
	 * Filled in the constructor for each instance; any receiver added here gets every broadcast,
	 * in list order.
	 */
	ArrayList<BroadcastReceiver> _receivers = new ArrayList<BroadcastReceiver>();

	public SdrInstallRefererReceiver() {
		_receivers.add(new CampaignTrackingReceiver());		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("SDR", "SdrInstallRefererReceiver: received intend: " + intent.toString());
		Log.d("SDR", "Intent action: " + intent.getAction());
		Log.d("SDR", "Intent data: " + intent.getDataString());
		// forward the referrer broadcast to every registered receiver
		for (BroadcastReceiver r : _receivers) {
			r.onReceive(context, intent);
		}
	}

}
