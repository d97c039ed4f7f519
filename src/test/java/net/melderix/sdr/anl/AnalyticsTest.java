/*
 * Tests the analytics bridges through their log output. It covers Google Analytics hits built from
 * logEvent parameters and context keys, the install referrer, the DMO queue that strips control
 * keys and waits for the network, and comScore startup. Each test reads the messages logged under
 * one tag through ShadowLog.
 */
package net.melderix.sdr.anl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	
	/**
	 * Returns the messages for one tag that begin with the given prefix, in log order.
	 */
	private static List<String> hits(String tag, String start) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).filter(msg -> msg.startsWith(start)).collect(Collectors.toList());
	}
	
	private static String lastHit() {
		List<String> hits = hits("GAV2", "");
		return hits.get(hits.size() - 1);
	}
	
	@Test
	public void googleAnalyticsEventsFollowTheContextRules() {
		GoogleAnalyticsEngine.init("UA-1", activity, 20);
		GoogleAnalyticsEngine.logEvent("buy", "{\"category\":\"shop\",\"label\":\"gold\",\"labelVal\":5}");
		// Category and label come from the JSON, labelVal becomes the value and the event name
		// becomes the action.
		assertTrue(lastHit().startsWith("event category=shop action=buy label=gold value=5"));
		
		// Keys set with an empty event name apply to every event, and a key set for play replaces
		// the shared one.
		GoogleAnalyticsEngine.setOptKey("", 0, "level");
		GoogleAnalyticsEngine.setOptKey("", 1, "hero");
		GoogleAnalyticsEngine.setOptKey("play", 3, "level");
		GoogleAnalyticsEngine.setOptKey("play", 9, "horse");
		GoogleAnalyticsEngine.logEvent("play", "{\"startTime\":3,\"duration\":7,\"__context__\":{\"level\":\"2\",\"hero\":\"tonto\",\"horse\":\"silver\"}}");
		// The dimension number is the index plus one: hero at 1 gives cd2, and play's level at 3
		// gives cd4 in place of the shared level at 0. Horse at 9 sends nothing, and duration, not
		// startTime, supplies the label and the value 7.
		assertTrue(lastHit().startsWith("event category=general action=play label=duration value=7 cd2=tonto cd4=2"));
		assertTrue(!lastHit().contains("silver"));
		
		// trackAsPage sends a screen view named after the event instead of an event.
		GoogleAnalyticsEngine.logEvent("map", "{\"trackAsPage\":true}");
		assertTrue(lastHit().startsWith("view screen=map"));
		// Malformed JSON throws nothing, and the hit still goes out with label=label and value 0.
		GoogleAnalyticsEngine.logEvent("broken", "{label");
		assertTrue(lastHit().startsWith("event category=general action=broken label=label value=0"));
		
		GoogleAnalyticsEngine.stop();
		assertTrue(lastHit().startsWith("activityStop"));
		// The session began once, at init; an event after stop begins a second one.
		assertEquals(1, hits("GAV2", "activityStart").size());
		GoogleAnalyticsEngine.logEvent("back", "");
		assertEquals(2, hits("GAV2", "activityStart").size());
	}
	
	@Test
	public void installReferrerReachesTheTracker() {
		// The referrer is sent before init, is kept, and ends the later event hit.
		Intent referral = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store");
		activity.sendBroadcast(referral);
		shadowOf(Looper.getMainLooper()).idle();
		GoogleAnalyticsEngine.init("UA-1", activity, 20);
		GoogleAnalyticsEngine.logEvent("open", "");
		assertTrue(lastHit().endsWith("referrer=utm_source=store"));
	}
	
	@Test
	public void dmoEventsLoseTheControlKeysAndWaitForTheNetwork() {
		DMOAnalyticsEngine.initialize(activity, "key", "secret");
		DMOAnalyticsEngine.flushAnalyticsQueue();
		ShadowLog.clear();
		DMOAnalyticsEngine.setCanUseNetwork(false);
		DMOAnalyticsEngine.setRestrictedTracking(true);
		DMOAnalyticsEngine.logEvent("plain", "");
		DMOAnalyticsEngine.logEvent("ctx", "{\"category\":\"c\",\"label\":\"l\",\"labelVal\":1,\"trackAsPage\":false,\"__context__\":{},\"gold\":3}");
		DMOAnalyticsEngine.logEvent("bad", "{gold");
		DMOAnalyticsEngine.flushAnalyticsQueue();
		// With the network off, the flush sends nothing and the events stay queued.
		assertTrue(hits("DMOAnalytics", "send").isEmpty());
		
		DMOAnalyticsEngine.setCanUseNetwork(true);
		DMOAnalyticsEngine.flushAnalyticsQueue();
		List<String> sent = hits("DMOAnalytics", "send");
		// Two of the three go out, because the event with malformed JSON is dropped.
		assertEquals(2, sent.size());
		assertTrue(sent.get(0).endsWith("key=key secret=secret restricted=true proxy=null event=plain"));
		// Category, label, labelVal, trackAsPage and __context__ are all stripped, leaving only
		// gold in the context.
		assertTrue(sent.get(1).endsWith("event=ctx context={\"gold\":3}"));
		
		DMOAnalyticsEngine.stop();
		DMOAnalyticsEngine.logEvent("late", "");
		DMOAnalyticsEngine.flushAnalyticsQueue();
		assertEquals(2, hits("DMOAnalytics", "send").size());
	}
	
	@Test
	public void comScoreStartsCensusOnlyWithBothIds() {
		ComScoreAnalyticsEngine.start(activity, "Lone Ranger", "", "secret");
		// Without a c2 id, start logs nothing. With both ids it logs the app, package, c2 and
		// secret.
		assertTrue(hits("comScore", "start").isEmpty());
		ComScoreAnalyticsEngine.start(activity, "Lone Ranger", "123", "secret");
		assertEquals("start app=Lone Ranger package=" + activity.getPackageName() + " c2=123 secret=secret", hits("comScore", "start").get(0));
	}
}
