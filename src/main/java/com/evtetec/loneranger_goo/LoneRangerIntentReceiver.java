/*
 * Push receiver bound to LoneRangerActivity: after the inherited handling it passes any referrer
 * extra to analytics and shows a received push alert as a long toast.
 */
package com.evtetec.loneranger_goo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import net.melderix.sdr.anl.GoogleAnalyticsEngine;
import net.melderix.sdr.push.IntentReceiver;

/***
 * Class: LoneRangerIntentReceiver
 */
public class LoneRangerIntentReceiver extends IntentReceiver {
    @SuppressWarnings("rawtypes")
	public LoneRangerIntentReceiver() {
    	super(LoneRangerActivity.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	super.onReceive(context, intent);

		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Runs whenever extras exist, so the referrer is set to null when the intent has no
			// such key.
			GoogleAnalyticsEngine.setReferrer(extras.getString("referrer"));
		}
    	
        if (intent.getAction().equals("com.urbanairship.push.PUSH_RECEIVED")){
            String alert = intent.getStringExtra("com.urbanairship.push.ALERT");
            Toast.makeText(context, alert, Toast.LENGTH_LONG).show();
    	}

    }
}
