package com.evtetec.loneranger_goo;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

/**
 * Class: LoneRangerLocalNotification
 */
public class LoneRangerLocalNotification
{
	public static String ALARM_ACTION = "ALARM_ACTION";
	public static String PREFS_NAME = "LR_LOCAL_NOTIFICATION";
	
	/**
	 * Overwritten by every cancelAll or schedule call.
	 */
	private static Context context;
	
	/**
	 * The context that the alarm receiver is registered on.
	 */
	private static Context receiverContext;
		
	/**
	 * The Activity overloads pass the application context rather than the activity.
	 */
	public static void cancelAll(Activity _activity) {		
		cancelAll(_activity.getApplicationContext());
	}
	
	/**
	 * Clears every shown notification, then cancels the broadcast PendingIntent built from
	 * ALARM_ACTION with schedule's request code.
	 */
	public static void cancelAll(Context _context) {
		context = _context;
		
		try {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			notificationManager.cancelAll();

			Intent intent = new Intent(ALARM_ACTION);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 123456789, intent, 0);
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pendingIntent);				
		}
		catch(Exception e) {
		    Log.e("LocalNotification cancelAll() ERROR", e.toString());
		}
	}
	
	public static void schedule(Activity activity, String _appName, String _appMessage, long time) {
		schedule(activity.getApplicationContext(), _appName, _appMessage, time);
	}
	
	/**
	 * Reusing the same action and request code with FLAG_UPDATE_CURRENT updates the extras of the
	 * existing PendingIntent. AlarmManager.set then replaces the earlier alarm, so only one alarm
	 * is pending at a time.
	 */
	public static void schedule(Context _context, String _appName, String _appMessage, long time) {
		Log.d("LOCAL PUSH", "LocalNotification schedule() start");
		
		context = _context;

		try {
			// The alarm intent carries only an action, so this runtime registration routes it to
			// LoneRangerAlarmReceiver. It is made once per context, so each alarm reaches one receiver.
			if (receiverContext != context) {
				LoneRangerAlarmReceiver receiver = new LoneRangerAlarmReceiver();  
				IntentFilter filter = new IntentFilter(ALARM_ACTION);  
				context.registerReceiver(receiver, filter);
				receiverContext = context;
			}
			
			Intent intent = new Intent(ALARM_ACTION);
			
			Bundle extras = new Bundle();
			extras.putString("title", _appName);
			extras.putString("message", _appMessage);
			intent.putExtras(extras);
			
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 123456789, intent, PendingIntent.FLAG_UPDATE_CURRENT);		
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			// RTC means wall-clock milliseconds without waking the device. For example,
			// currentTimeMillis() + 60000 fires about a minute later.
			am.set(AlarmManager.RTC, time, pendingIntent);			
			
			// persisted so the alarm can be restored after a reboot
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings.edit();
	        editor.putString("title", _appName);
	        editor.putString("message", _appMessage);
	        editor.putLong("when", time);
	        // Written only after the alarm is set. If arming throws, the saved values are not
	        // updated.
	        editor.commit();
		}
		catch(Exception e)
		{
		    Log.e("LocalNotification schedule() ERROR", e.toString());
		}			
		
		Log.d("LOCAL PUSH", "LocalNotification schedule() done");
	}
}
