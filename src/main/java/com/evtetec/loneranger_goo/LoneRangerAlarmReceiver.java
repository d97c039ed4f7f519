/*
 * Turns a scheduled alarm into a status-bar notification that opens LoneRangerActivity, and
 * restores alarms after a boot. On a boot broadcast it reads the title, message and time saved by
 * LoneRangerLocalNotification.schedule from shared preferences: a future time is scheduled again
 * with nothing shown, and a past time falls through to show the saved text. Any other intent
 * supplies title and message as extras. The saved title is then blanked so later boots skip it.
 */
package com.evtetec.loneranger_goo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

/**
 * Class: LoneRangerAlarmReceiver
 */
public class LoneRangerAlarmReceiver extends BroadcastReceiver {
	
	/**
	 * Every notification uses this one id, so a new notification replaces the previous one rather
	 * than stacking.
	 */
	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			SharedPreferences settings = context.getSharedPreferences(LoneRangerLocalNotification.PREFS_NAME, Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings.edit();

			String appName = "";
			String appMessage = "";
	 
			if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
				Log.e("TAG", "Boot completed");
				appName = settings.getString("title", "");
				appMessage = settings.getString("message", "");
				
				long when = settings.getLong("when", 0);
				// An empty saved title means nothing is pending, for example after the last alarm
				// was shown, so the boot does nothing.
				if ("".equals(appName)) {
					return;
				}
	            
				// alarm still in the future: re-arm it after reboot, through the application context,
				// because this receiver's context may not register the alarm receiver
				if (when > System.currentTimeMillis()) {
					LoneRangerLocalNotification.schedule(context.getApplicationContext(), appName, appMessage, when);
					return;
				}	            
			}
			else {
				Bundle b = intent.getExtras();
				appName = b.getString("title");
				appMessage = b.getString("message");
			}
			
			// Blanking only the title marks the saved alarm as handled; the message and time stay
			// but are ignored at boot by the empty-title check.
			editor.putString("title", "");
			editor.commit();

			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 			    
		    // The layout, view and icon ids are looked up by name in the context's package at
		    // runtime, not through R; a name that is not found yields 0.
		    int resIdLayout = context.getResources().getIdentifier("notification", "layout", context.getPackageName());			
			int resIdTitle = context.getResources().getIdentifier("subject", "id", context.getPackageName());
			int resIdMessage = context.getResources().getIdentifier("message", "id", context.getPackageName());
			int resIdIcon = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());

			Notification notification;

			// for older versions of Android, we initialize builder in compat
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			RemoteViews itemView = new RemoteViews(context.getPackageName(), resIdLayout);
			itemView.setTextViewText(resIdTitle, appName);
			itemView.setTextViewText(resIdMessage, appMessage);
			builder.setSmallIcon(resIdIcon);
	
	    	Intent i = new Intent(context, LoneRangerActivity.class);	        
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Honeycomb and later: custom view and auto-cancel set on the builder
				builder.setAutoCancel(true);
				builder.setContent(itemView);
				builder.setContentIntent(pendingIntent);
				notification = builder.build();						
			}
			else {
				// use compat code for older versions
				builder.setContentIntent(pendingIntent);
				notification = builder.build();
				notification.contentView = itemView;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
			}
			
	        notificationManager.notify(NOTIFICATION_ID, notification);
		}
		catch(Exception e) {
			// Every failure, such as an intent without extras, is only logged, and the broadcast
			// ends with no notification shown.
			Log.e("LocalNotification onReceive ERROR", e.toString());
		}			     
	}
}
