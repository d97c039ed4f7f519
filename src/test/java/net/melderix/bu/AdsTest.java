/*
 * Tests the Burstly ad bridge with the engine callbacks shadowed. It covers banner placement and
 * removal in the game's root layout, a cached interstitial shown as its own activity, refusal of
 * incomplete requests, error logging and link handling. A request returns 1 when accepted and 0
 * when refused. Its layout work runs on the main looper, so tests idle before checking.
 */
package net.melderix.bu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.burstly.lib.component.networkcomponent.burstly.BurstlyFullscreenActivity;
import com.burstly.lib.ui.BurstlyView;
import com.evtetec.loneranger_goo.LoneRangerActivity;

import net.melderix.sdr.Engine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Engine.ShadowBurstlyProxy.class, Engine.ShadowBurstlyIntentReceiver.class})
public class AdsTest {
	
	// JUnit builds a new instance for each test, so each test gets a fresh running game activity.
	private final ActivityController<LoneRangerActivity> game = Robolectric.buildActivity(LoneRangerActivity.class).setup();
	
	@After
	public void close() {
		game.pause().stop().destroy();
		// Cleared so that the next test starts with no activity, which the refusal test relies on.
		BurstlyProxy.setActivity(null);
	}
	
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void oneBannerIsPlacedInTheRootLayoutUntilRemoved() {
		BurstlyProxy.setActivity(game.get());
		assertEquals(1, BurstlyProxy.requestBannerAd("pub", "zone", 30, false, "", 10, 20, 300, 50, 7));
		idle();
		RelativeLayout layout = game.get().getRoot().getLayout();
		BurstlyView banner = (BurstlyView) layout.getChildAt(layout.getChildCount() - 1);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		// The x, y, width and height arguments become the banner's left margin, top margin, width
		// and height.
		assertEquals("10 20 300 50", params.leftMargin + " " + params.topMargin + " " + params.width + " " + params.height);
		assertTrue(Engine.calls.contains("adWillEnterBanner 7"));
		assertTrue(Engine.calls.contains("adOnResume"));
		// Only one banner is allowed at a time, so a second request while one is shown returns 0.
		assertEquals(0, BurstlyProxy.requestBannerAd("pub", "zone", 30, false, "", 0, 0, 300, 50, 8));
		
		BurstlyProxy.removeBannerAd();
		idle();
		assertNull(banner.getParent());
		// Once the banner is removed, a new request is accepted.
		assertEquals(1, BurstlyProxy.requestBannerAd("pub", "zone", 30, false, "", 0, 0, 300, 50, 8));
		idle();
		BurstlyProxy.removeBannerAd();
		idle();
	}
	
	@Test
	public void cachedInterstitialIsPresentedAndDismissed() {
		BurstlyProxy.setActivity(game.get());
		assertEquals(1, BurstlyProxy.requestFullSreenAd("pub", "zone", 0, true, "", 9));
		idle();
		assertTrue(Engine.calls.contains("adCached 9"));
		
		BurstlyProxy.presentFullScreenAd();
		idle();
		Intent shown = shadowOf(game.get()).getNextStartedActivity();
		// The fullscreen activity is built from the intent the proxy started. Its lifecycle then
		// drives the enter and exit callbacks for listener 9.
		ActivityController<BurstlyFullscreenActivity> ad = Robolectric.buildActivity(BurstlyFullscreenActivity.class, shown).setup();
		assertTrue(Engine.calls.contains("adWillEnterFullscreen 9"));
		ad.pause().stop().destroy();
		assertTrue(Engine.calls.contains("adWillExitFullscreen 9"));
		
		BurstlyProxy.requestFullSreenAd("pub", "zone", 0, true, "", 9);
		// A request under a different publisher makes the proxy initialize again, and it logs
		// that.
		BurstlyProxy.requestFullSreenAd("other", "zone", 0, true, "", 9);
		idle();
		assertTrue(ShadowLog.getLogsForTag("Burstly").stream().anyMatch(item -> item.msg.equals("init publisher=other")));
	}
	
	@Test
	public void requestsWithoutActivityZoneOrPublisherAreRefused() {
		// Refused before any activity is set. After that, a null zone and a blank publisher are
		// refused as well.
		assertEquals(0, BurstlyProxy.requestBannerAd("pub", "zone", 30, false, "", 0, 0, 300, 50, 1));
		BurstlyProxy.setActivity(game.get());
		assertEquals(0, BurstlyProxy.requestFullSreenAd("pub", null, 0, true, "", 1));
		assertEquals(0, BurstlyProxy.requestFullSreenAd("", "zone", 0, true, "", 1));
	}
	
	@Test
	public void bannerFailureIsReportedAsAHandledException() {
		// A plain Activity is used instead of the game activity. The request is still accepted,
		// and the failure appears only when the main looper runs, logged rather than thrown.
		BurstlyProxy.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		assertEquals(1, BurstlyProxy.requestBannerAd("pub2", "zone", 30, false, "", 0, 0, 300, 50, 1));
		idle();
		assertTrue(ShadowLog.getLogsForTag("Burstly requestBannerAd ERROR").get(0).msg.contains("ClassCastException"));
	}
	
	@Test
	public void adLinkReachesTheEngineOnlyWithLr() {
		// Both links must finish the receiver activity at once, but only the lr scheme is passed
		// on to processUrl.
		for (String link : new String[] {"lr://reward", "http://example.com/"}) {
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			assertTrue(Robolectric.buildActivity(BurstlyIntentReceiver.class, view).create().get().isFinishing());
		}
		assertTrue(Engine.calls.contains("processUrl lr://reward"));
		assertFalse(Engine.calls.contains("processUrl http://example.com/"));
	}
}
