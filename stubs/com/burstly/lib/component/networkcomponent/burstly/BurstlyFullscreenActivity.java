// Stand-in for the Burstly ad SDK, which no registry serves: a network that always has a blank ad.
// Shows the interstitial as a solid placeholder; its opening and closing are reported to the ad's
// listeners.
package com.burstly.lib.component.networkcomponent.burstly;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.burstly.lib.conveniencelayer.BurstlyBaseAd;
import com.burstly.lib.conveniencelayer.IBurstlyListener;
import com.burstly.lib.conveniencelayer.events.AdDismissFullscreenEvent;
import com.burstly.lib.conveniencelayer.events.AdPresentFullscreenEvent;

import java.lang.ref.WeakReference;

public class BurstlyFullscreenActivity extends Activity {
	
	public static WeakReference<Activity> sActiveActivity;
	
	/**
	 * The interstitial that the next start of this activity shows.
	 */
	public static BurstlyBaseAd sShowingAd;
	
	private static boolean sBackButtonEnabled = false;
	
	private BurstlyBaseAd ad;
	
	public static void setBackButtonEnabled(boolean enabled) {
		sBackButtonEnabled = enabled;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ad = sShowingAd;
		sActiveActivity = new WeakReference<Activity>(this);
		
		View view = new View(this);
		view.setBackgroundColor(Color.rgb(0, 120, 200));
		view.setOnClickListener(ad);
		setContentView(view);
		
		for (IBurstlyListener listener : ad.getListeners()) {
			listener.onPresentFullscreen(ad, new AdPresentFullscreenEvent());
		}
	}
	
	@Override
	public void onBackPressed() {
		if (sBackButtonEnabled) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		sActiveActivity = null;
		for (IBurstlyListener listener : ad.getListeners()) {
			listener.onDismissFullscreen(ad, new AdDismissFullscreenEvent());
		}
		super.onDestroy();
	}
}
