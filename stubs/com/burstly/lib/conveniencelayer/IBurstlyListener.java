// Stand-in for the Burstly ad SDK, which no registry serves: a network that always has a blank ad.
package com.burstly.lib.conveniencelayer;

import com.burstly.lib.conveniencelayer.events.AdCacheEvent;
import com.burstly.lib.conveniencelayer.events.AdClickEvent;
import com.burstly.lib.conveniencelayer.events.AdDismissFullscreenEvent;
import com.burstly.lib.conveniencelayer.events.AdFailEvent;
import com.burstly.lib.conveniencelayer.events.AdHideEvent;
import com.burstly.lib.conveniencelayer.events.AdPresentFullscreenEvent;
import com.burstly.lib.conveniencelayer.events.AdShowEvent;

public interface IBurstlyListener {
	void onCache(BurstlyBaseAd ad, AdCacheEvent event);
	void onFail(BurstlyBaseAd ad, AdFailEvent event);
	void onClick(BurstlyBaseAd ad, AdClickEvent event);
	void onDismissFullscreen(BurstlyBaseAd ad, AdDismissFullscreenEvent event);
	void onPresentFullscreen(BurstlyBaseAd ad, AdPresentFullscreenEvent event);
	void onHide(BurstlyBaseAd ad, AdHideEvent event);
	void onShow(BurstlyBaseAd ad, AdShowEvent event);
}
