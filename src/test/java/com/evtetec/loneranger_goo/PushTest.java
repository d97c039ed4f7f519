/*
 * Tests push handling with the engine shadowed. A push that arrives before the game runs is shown
 * as a long toast and passed on once the activity starts. Later pushes go through at once, and an
 * opened notification starts the game.
 */
package com.evtetec.loneranger_goo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import net.melderix.sdr.Engine;
import net.melderix.sdr.anl.GoogleAnalyticsEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Engine.ShadowSdrRoot.class})
public class PushTest {
	
	private final Application app = RuntimeEnvironment.getApplication();
	
	// The explicit class targets the game's receiver. The referrer extra is checked later, in the
	// analytics hit.
	private void push(String alert, String payload) {
		app.sendBroadcast(new Intent("com.urbanairship.push.PUSH_RECEIVED").setClass(app, LoneRangerIntentReceiver.class)
				.putExtra("com.urbanairship.push.ALERT", alert).putExtra("payload", payload).putExtra("referrer", "utm_source=push"));
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void pushIsHeldUntilTheGameRunsThenSentAtOnce() {
		push("Ride again", "p1");
		assertEquals("Ride again", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		assertTrue(Engine.calls.stream().noneMatch(c -> c.startsWith("push")));
		
		ActivityController<LoneRangerActivity> controller = Robolectric.buildActivity(LoneRangerActivity.class).setup();
		// The held push reaches the engine with run state code 0, from before the game ran. The
		// next push, sent while active, carries 1.
		assertTrue(Engine.calls.contains("push Ride again p1 0"));
		push("Silver", "p2");
		assertTrue(Engine.calls.contains("push Silver p2 1"));
		
		// Analytics started after the push must end its event hit, the second GAV2 line, with the
		// push's referrer.
		GoogleAnalyticsEngine.init("UA-1", controller.get(), 0);
		GoogleAnalyticsEngine.logEvent("opened", "{}");
		assertTrue(ShadowLog.getLogsForTag("GAV2").get(1).msg.endsWith("referrer=utm_source=push"));
		controller.pause().stop().destroy();
	}
	
	@Test
	public void openedNotificationStartsTheActivity() {
		app.sendBroadcast(new Intent("com.urbanairship.push.NOTIFICATION_OPENED").setClass(app, LoneRangerIntentReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LoneRangerActivity.class.getName(), started.getComponent().getClassName());
		// The receiver runs outside an activity, so the launch must ask for a new task.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
