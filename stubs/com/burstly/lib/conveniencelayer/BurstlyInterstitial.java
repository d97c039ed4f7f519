// Stand-in for the Burstly ad SDK, which no registry serves: a network that always has a blank ad.
// An interstitial is cached at once and shown in BurstlyFullscreenActivity.
package com.burstly.lib.conveniencelayer;

import android.app.Activity;
import android.content.Intent;

import com.burstly.lib.component.networkcomponent.burstly.BurstlyFullscreenActivity;
import com.burstly.lib.conveniencelayer.events.AdCacheEvent;

public class BurstlyInterstitial extends BurstlyBaseAd {
	
	public BurstlyInterstitial(Activity activity, String zoneId, String viewName, boolean cacheAd) {
		super(activity);
	}
	
	public void cacheAd() {
		for (IBurstlyListener listener : getListeners()) {
			listener.onCache(this, new AdCacheEvent());
		}
	}
	
	@Override
	public void showAd() {
		BurstlyFullscreenActivity.sShowingAd = this;
		activity.startActivity(new Intent(activity, BurstlyFullscreenActivity.class));
	}
}
