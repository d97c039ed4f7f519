// Stand-in for the Google Analytics v2 SDK, which no registry serves. Each hit is written to
// android.util.Log under the tag GAV2, one line a hit, with the referrer and the custom dimensions
// set since the last hit.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
	
	static final String TAG = "GAV2";
	
	private String referrer;
	private final Map<Integer, String> customDimensions = new TreeMap<Integer, String>();
	
	Tracker() {
	}
	
	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}
	
	public void setCustomDimension(int index, String value) {
		customDimensions.put(index, value);
	}
	
	public void sendEvent(String category, String action, String label, Long value) {
		send("event category=" + category + " action=" + action + " label=" + label + " value=" + value);
	}
	
	public void sendView(String appScreen) {
		send("view screen=" + appScreen);
	}
	
	private void send(String hit) {
		StringBuilder line = new StringBuilder(hit);
		for (Map.Entry<Integer, String> dimension : customDimensions.entrySet()) {
			line.append(" cd").append(dimension.getKey()).append('=').append(dimension.getValue());
		}
		if (referrer != null) {
			line.append(" referrer=").append(referrer);
		}
		customDimensions.clear();
		Log.i(TAG, line.toString());
	}
}
