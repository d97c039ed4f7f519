/*
 * Bridges native code to the Burstly ad library. Native callers invoke static request methods with
 * a publisher id, a zone and a native listener handle, and the work is posted to the UI thread of
 * the activity stored by setActivity. SDK setup is shared static state, redone whenever a request
 * names a different publisher id. One interstitial and one banner are kept in static fields, and
 * each ad gets its own BurstlyProxy instance as listener, forwarding library events to native
 * methods with its stored handle. The host activity must also forward resume, pause and destroy
 * through the static lifecycle methods.
 */
package net.melderix.bu;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.burstly.lib.component.networkcomponent.burstly.BurstlyFullscreenActivity;
import com.burstly.lib.conveniencelayer.Burstly;
import com.burstly.lib.conveniencelayer.BurstlyBaseAd;
import com.burstly.lib.conveniencelayer.BurstlyInterstitial;
import com.burstly.lib.conveniencelayer.IBurstlyListener;
import com.burstly.lib.conveniencelayer.events.AdCacheEvent;
import com.burstly.lib.conveniencelayer.events.AdClickEvent;
import com.burstly.lib.conveniencelayer.events.AdDismissFullscreenEvent;
import com.burstly.lib.conveniencelayer.events.AdFailEvent;
import com.burstly.lib.conveniencelayer.events.AdHideEvent;
import com.burstly.lib.conveniencelayer.events.AdPresentFullscreenEvent;
import com.burstly.lib.conveniencelayer.events.AdShowEvent;
import com.crittercism.app.Crittercism;

import net.melderix.sdr.app.SdrActivity;

public class BurstlyProxy implements IBurstlyListener {
	/**
	 * Must be set through setActivity before any request; requests return 0 while it is null.
	 */
	private static Activity activity = null;
	private static String publisherId = null;
	private static String userId = null;
	/**
	 * Tracks whether Burstly.init ran; it is reset only after Burstly.deinit.
	 */
	private static boolean initialized = false;
	
	public static void setActivity(Activity _activity) {
		activity = _activity;
	}

	/**
	 * The SDK is set up once per publisher id. The currency manager starts only if a user id was
	 * stored, and the id is then cleared so a later init does not start it again.
	 */
	private static void init() {
		if (!initialized) {
			Burstly.init(activity, publisherId);
			initialized = true;
		}
		if (userId != null) {
			Burstly.getCurrencyManager().initManager(activity, publisherId, userId);
			userId = null;
		}
	}

	/**
	 * Only stores the user id, so the currency manager starts during the next init that follows a
	 * request.
	 */
	public static void initCurrencyManager(String _appId, String _userId) {
		userId = _userId;
	}

	static BurstlyInterstitial   mInterstitial   = null;
	static BurstlyCustomBanner    mBanner = null;

	/**
	 * Returns 1 once the work is posted to the UI thread, not when the ad loads; returns 0 if the
	 * activity, zone or publisher id is missing or the id is empty.
	 */
	public static int requestFullSreenAd(final String _publisherId, final String zoneId, final int refreshRate, final boolean preCache, final String targetingParams, final long adListener) {
        Log.d("Burstly", "requestFullSreenAd");
		if (activity != null && zoneId != null && _publisherId != null && _publisherId.length() != 0) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {                        
						Log.d("Burstly", "requestFullSreenAd _publisherId " + _publisherId);
						Log.d("Burstly", "requestFullSreenAd publisherId " + publisherId);
						Log.d("Burstly", "requestFullSreenAd publisherId==_publisherId " + _publisherId.equals(publisherId));
						// Example: the first request with "A" sets up the SDK, a second "A" skips
						// setup, and a later "B" deinits, resets initialized and sets up again
						// with "B".
						if (publisherId == null || !_publisherId.equals(publisherId)) {
							if (publisherId != null) {
								Burstly.deinit();
								initialized = false;
							}
							
							publisherId = _publisherId;
							
							init();
							
							try {
							    Burstly.setLoggingEnabled(false);
							} catch (Exception e) {
	                            Log.e("Burstly setLoggingEnabled ERROR", e.toString());                            
							}
						}
						
					// Each call replaces the previous interstitial reference, so
					// presentFullScreenAd always shows the latest one.
					mInterstitial = new BurstlyInterstitial(activity, zoneId, "interstitialBurstlyView", preCache);
					
					// Do not set targeting parameters until we have at least one string
					if (targetingParams.length() > 0) {
						mInterstitial.setTargetingParameters(targetingParams);
					}
					
					mInterstitial.addBurstlyListener(new BurstlyProxy(adListener));
						
					BurstlyFullscreenActivity.setBackButtonEnabled(true);
					
					// A cached interstitial is shown later by presentFullScreenAd; otherwise it is
					// shown right away.
					if (preCache) {
					    Log.d("Burstly", "cacheAd()");
						mInterstitial.cacheAd();
					} else {
					    Log.d("Burstly", "showAd()");
						mInterstitial.showAd();
					}
					} catch (Exception e) {
	                    Log.e("Burstly requestFullSreenAd ERROR", e.toString());
					}
				}
			});
			
			Log.d("Burstly", "requestFullSreenAd done");
			
			return 1;
		}
		return 0;
	}
	
	/**
	 * Returns 0 when a banner already exists; removeBannerAd must clear it before another banner
	 * can be requested.
	 */
	public static int requestBannerAd(final String _publisherId, final String zoneId, final int refreshRate, final boolean blockSupportedChecks, final String targetingParams, final int x, final int y, final int width, final int height, final long adListener) {
		Log.d("Burstly", "requestBannerAd");
        if (activity != null && zoneId != null && _publisherId != null && _publisherId.length() != 0) {
			Log.d("Burstly", "requestBannerAd() mBanner" + mBanner);
			if (mBanner == null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {                            
							if (publisherId == null || !_publisherId.equals(publisherId)) {
								if (publisherId != null) {
									Burstly.deinit();
									initialized = false;
								}
								
								publisherId = _publisherId;
								
								init();
								
								try {
									Burstly.setLoggingEnabled(false);
								} catch (Exception e) {
									Log.e("Burstly setLoggingEnabled ERROR", e.toString());
								}
							}
							
				// Requires the activity to be an SdrActivity; otherwise the cast throws, and the
				// exception is logged and reported below.
				RelativeLayout layout = ((SdrActivity)activity).getRoot().getLayout();
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
				// The banner is placed at x and y through margins inside the root RelativeLayout,
				// sized width by height.
				layoutParams.leftMargin = x;
				layoutParams.topMargin = y;
				
				Log.d("Burstly", "Burstly requestBannerAd() create BurstlyCustomBanner");
				
				mBanner = new BurstlyCustomBanner(activity, layout, layoutParams, zoneId, "DailyRewardBanner", refreshRate);
				
				// Do not set targeting parameters until we have at least one string
				if (targetingParams.length() > 0) {
					mBanner.setTargetingParameters(targetingParams);
				}
				
				mBanner.addBurstlyListener(new BurstlyProxy(adListener));
				
				// The view is told it is showing before the ad is shown; removeBannerAd makes the
				// matching onHideActivity call.
				mBanner.getView().onShowActivity();
				mBanner.showAd();
							} catch (Exception e) {
								Log.e("Burstly requestBannerAd ERROR", e.toString());
								Crittercism.logHandledException(e);
							}
						}
					});
				
				Log.d("Burstly", "requestBannerAd done");
				
				return 1;
			}
		}
		return 0;
	}
	
	/**
	 * Does nothing when no interstitial has been requested or after releaseObjects cleared it.
	 */
	public static void presentFullScreenAd() {
		if (mInterstitial != null) {
			Log.d("Burstly", "presentFullScreenAd()");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
					    mInterstitial.showAd();
					} catch (Exception e) {
						Log.e("Burstly presentFullScreenAd ERROR", e.toString());
					}
				}
			});
		}
	}
	
	public static void removeBannerAd() {
		Log.d("Burstly", "removeBannerAd()" + mBanner);
		if (mBanner != null) {
			Log.d("Burstly", "removeBannerAd()" + activity);
			if (activity != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							Log.d("Burstly", "removeBannerAd() removeView()");
				
							RelativeLayout layout = ((SdrActivity)activity).getRoot().getLayout();
						
							layout.removeView(mBanner.getView());
							mBanner.getView().onHideActivity();
							// Clearing the field lets requestBannerAd create a new banner.
							mBanner = null;
							Log.d("Burstly", "removeBannerAd() done");
							} catch (Exception e) {
								Log.e("Burstly removeBannerAd ERROR", e.toString());
							}
						}
					});
				}
			}
		}

	/**
	 * Native handle given with the request; it is passed back unchanged on every event callback.
	 */
	private long nativeListener;

	BurstlyProxy(long listener) {
		nativeListener = listener;
	}
	
	/**
	 * Clearing publisherId makes the next request run the setup branch again; since initialized
	 * stays true, init skips Burstly.init and only starts a pending currency manager.
	 */
	private void releaseObjects() {
		if (mInterstitial != null) {
			publisherId = null;
			mInterstitial = null;
		}
	}

	@Override
	public void onCache(BurstlyBaseAd ad, AdCacheEvent event) {
		adCached(nativeListener);
	}
	
	@Override
	public void onFail(BurstlyBaseAd ad, AdFailEvent event) {
		// Failures of the banner are not reported to native code and keep its state; other ads
		// report and release the interstitial.
		if (ad != mBanner) {
			adRequestFailed(nativeListener);
			releaseObjects();
		}
	}

	@Override
	public void onClick(BurstlyBaseAd ad, AdClickEvent event) {
		// Clicking the interstitial closes the library's fullscreen activity, if one is still
		// referenced, before the click is reported.
		if (ad == mInterstitial) {
			try {
				if (BurstlyFullscreenActivity.sActiveActivity != null) {
					Activity activity = BurstlyFullscreenActivity.sActiveActivity.get();
					if (activity != null) {
						activity.finish();
					}
				}
			} catch (Exception e) {
				Log.e("Burstly onClick ERROR", e.toString());
			}
		}
		// Every click is reported, whether from the banner or the interstitial.
		adWasClicked(nativeListener);
	}
	
	@Override
	public void onDismissFullscreen(BurstlyBaseAd ad, AdDismissFullscreenEvent event) {
		// Only collapse events count as leaving fullscreen. A banner's collapse keeps the interstitial.
		if (event.isCollapseEvent()) {
			adWillExitFullscreen(nativeListener);
			if (ad != mBanner) {
				releaseObjects();
			}
		}
	}
	
	@Override
	public void onPresentFullscreen(BurstlyBaseAd ad, AdPresentFullscreenEvent event) {
		// Only expand events are reported as entering fullscreen.
		if (event.isExpandEvent()) {
			adWillEnterFullscreen(nativeListener);
		}
	}
	
	@Override
	public void onHide(BurstlyBaseAd ad, AdHideEvent event) {
		adWillExitBanner(nativeListener);
	}
	
	@Override
	public void onShow(BurstlyBaseAd ad, AdShowEvent event) {
		adWillEnterBanner(nativeListener);
	}

	/**
	 * The library is notified first; an exception from the native resume hook is caught and
	 * logged.
	 */
	public static void onResumeActivity() {
		Burstly.onResumeActivity(activity);
		try {
			adOnResume();
		} catch (Exception e) {
			Log.e("Burstly onResumeActivity ERROR", e.toString());
		}
	}

	public static void onPauseActivity() {
		Burstly.onPauseActivity(activity);
	}
	
	public static void onDestroyActivity() {
		Burstly.onDestroyActivity(activity);
	}
	
	// Notifies native code that the activity has resumed
	private static native void adOnResume();
	private native void adCached(final long adListener);
	private native void adRequestFailed(final long adListener);
	private native void  adWasClicked(final long adListener);
	private native void  adWillEnterBanner(final long adListener);
	private native void  adWillExitBanner(final long adListener);
	private native void  adWillEnterFullscreen(final long adListener);
	private native void  adWillExitFullscreen(final long adListener);
}
