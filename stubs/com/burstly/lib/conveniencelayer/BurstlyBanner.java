// Stand-in for the Burstly ad SDK, which no registry serves: a network that always has a blank ad.
// A banner's view is put into its container and reported shown.
package com.burstly.lib.conveniencelayer;

import android.app.Activity;
import android.view.ViewGroup;

import com.burstly.lib.conveniencelayer.events.AdShowEvent;
import com.burstly.lib.ui.BurstlyView;

public class BurstlyBanner extends BurstlyBaseAd {
	
	private final ViewGroup container;
	private final ViewGroup.LayoutParams params;
	private final BurstlyView view;
	
	public BurstlyBanner(Activity activity, ViewGroup container, ViewGroup.LayoutParams params, String zoneId, String viewName, int refreshInterval) {
		super(activity);
		this.container = container;
		this.params = params;
		this.view = new BurstlyView(activity);
		view.setOnClickListener(this);
	}
	
	public BurstlyView getBurstlyView() {
		return view;
	}
	
	@Override
	public void showAd() {
		container.addView(view, params);
		for (IBurstlyListener listener : getListeners()) {
			listener.onShow(this, new AdShowEvent());
		}
	}
}
