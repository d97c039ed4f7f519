/*
 * Routes two push actions. A received push goes to SdrPushNotification with its alert, its payload
 * and the current run state. An opened notification starts the activity class given at
 * construction.
 */
package net.melderix.sdr.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.melderix.sdr.app.SdrActivity;
import net.melderix.sdr.app.SdrPushNotification;

/**
 * Hands received pushes to SdrPushNotification and opens the activity for an opened notification.
 */
public class IntentReceiver extends BroadcastReceiver {
	
	@SuppressWarnings("rawtypes")
	private Class _activityClass;
	
	@SuppressWarnings("rawtypes")
	public IntentReceiver(Class activityClass) {
		_activityClass = activityClass;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Actions are compared as literal strings, and any other action is ignored.
		if ("com.urbanairship.push.PUSH_RECEIVED".equals(action)) {
			String message = intent.getStringExtra("com.urbanairship.push.ALERT");
			String payload = intent.getStringExtra("payload");
			SdrPushNotification.getInstance().setPush(message, payload, SdrActivity.getRunState(), context, intent);
		}
		else if ("com.urbanairship.push.NOTIFICATION_OPENED".equals(action)) {
			Intent launch = new Intent(context, _activityClass);
			// This flag is needed because the receiver's context is not an activity; without it
			// startActivity refuses the launch.
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		}
	}
}
