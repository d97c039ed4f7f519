// Stand-in for the Burstly ad SDK, which no registry serves: a network that always has a blank ad.
// An ad keeps its listeners; a click on its view is reported to them.
package com.burstly.lib.conveniencelayer;

import android.app.Activity;
import android.view.View;

import com.burstly.lib.conveniencelayer.events.AdClickEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class BurstlyBaseAd implements View.OnClickListener {
	
	protected final Activity activity;
	private final List<IBurstlyListener> listeners = new ArrayList<IBurstlyListener>();
	private String targetingParameters;
	
	protected BurstlyBaseAd(Activity activity) {
		this.activity = activity;
	}
	
	public void addBurstlyListener(IBurstlyListener listener) {
		listeners.add(listener);
	}
	
	public List<IBurstlyListener> getListeners() {
		return new ArrayList<IBurstlyListener>(listeners);
	}
	
	public void setTargetingParameters(String targetingParameters) {
		this.targetingParameters = targetingParameters;
	}
	
	public abstract void showAd();
	
	@Override
	public void onClick(View view) {
		for (IBurstlyListener listener : getListeners()) {
			listener.onClick(this, new AdClickEvent());
		}
	}
}
