/*
 * Tests local notifications. A schedule through LoneRangerLocalNotification arms one alarm and
 * saves its title, message and time in shared preferences. The alarm posts a notification that
 * opens LoneRangerActivity, and the boot broadcast uses the saved values to rearm or show it.
 * Robolectric's shadow alarm and notification managers stand in for the system, and the main
 * looper is idled so broadcasts finish before each assertion.
 */
package com.evtetec.loneranger_goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
	
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * This is the same preferences file the scheduler writes; mode 0 is private.
	 */
	private final SharedPreferences saved = app.getSharedPreferences(LoneRangerLocalNotification.PREFS_NAME, 0);
	
	/**
	 * Idling runs the queued boot broadcast through the manifest receiver before the caller
	 * asserts.
	 */
	private void boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/**
	 * Inflates the first notification's remote content view into a throwaway FrameLayout, so the
	 * text of one view can be read.
	 */
	private String shown(int viewId) {
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		View view = notification.contentView.apply(app, new FrameLayout(app));
		return ((TextView) view.findViewById(viewId)).getText().toString();
	}
	
	@Test
	public void scheduledAlarmPostsTheNotificationThatOpensTheGame() throws Exception {
		// One minute ahead. The schedule one second earlier must be replaced by the next one,
		// which leaves a single alarm.
		long later = System.currentTimeMillis() + 60000;
		LoneRangerLocalNotification.schedule(app, "Old", "old message", later - 1000);
		LoneRangerLocalNotification.schedule(app, "Hi-yo", "Silver awaits", later);
		assertEquals(1, alarms.getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(later, alarm.triggerAtTime);
		assertEquals("Hi-yo", saved.getString("title", null));
		
		// Sending the alarm's PendingIntent stands for the alarm going off.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hi-yo", shown(R.id.subject));
		assertEquals("Silver awaits", shown(R.id.message));
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(LoneRangerActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// After delivery the saved title is blanked.
		assertEquals("", saved.getString("title", null));
		
		// cancelAll removes both the shown notification and any pending alarm.
		LoneRangerLocalNotification.cancelAll(app);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		LoneRangerLocalNotification.schedule(app, "Again", "later", later);
		LoneRangerLocalNotification.cancelAll(app);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
	
	@Test
	public void bootRearmsAFutureAlarmShowsADueOneAndSkipsADeliveredOne() {
		long later = System.currentTimeMillis() + 60000;
		// The preferences are written directly, as if a schedule had survived a reboot.
		saved.edit().putString("title", "Future").putString("message", "m").putLong("when", later).commit();
		boot();
		assertEquals(later, alarms.getNextScheduledAlarm().triggerAtTime);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		
		// On a device the boot broadcast reaches the manifest receiver with a context that may not register receivers.
		LoneRangerLocalNotification.cancelAll(app);
		// The restricted context class is hidden, so it is built by reflection around the
		// application.
		Context receiverContext = (Context) ReflectionHelpers.callConstructor((Class<?>) ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.app.ReceiverRestrictedContext"), ClassParameter.from(Context.class, app));
		new LoneRangerAlarmReceiver().onReceive(receiverContext, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(later, alarms.getNextScheduledAlarm().triggerAtTime);
		
		// A time of 1 ms is long past, so boot shows the notification at once instead of arming an
		// alarm.
		saved.edit().putString("title", "Due").putLong("when", 1).commit();
		boot();
		assertEquals("Due", shown(R.id.subject));
		
		// The due notification has been delivered and cleared from the tray, so a further boot
		// must not post it again.
		notifications.cancelAll();
		boot();
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}
}
