// Stand-in for the DMO analytics SDK, which no registry serves. Events are queued, and a flush
// writes each to android.util.Log under the tag DMOAnalytics, one line a hit, in place of the send
// to the collection server.
package com.disneymobile.analytics;

import android.content.Context;
import android.util.Log;

import com.disneymobile.mocha.support.Support;

import java.util.ArrayList;

import org.json.JSONObject;

public class DMOAnalytics {
	
	private static final String TAG = "DMOAnalytics";
	
	private static DMOAnalytics sharedManager;
	
	private final Context context;
	private final String appKey;
	private final String secret;
	private final ArrayList<String> queue = new ArrayList<String>();
	private boolean debugLogging = false;
	private boolean canUseNetwork = true;
	private boolean restrictedTracking = false;
	
	public DMOAnalytics(Context context, String appKey, String secret) {
		this.context = context;
		this.appKey = appKey;
		this.secret = secret;
		sharedManager = this;
	}
	
	/**
	 * Throws while no manager has been constructed.
	 */
	public static DMOAnalytics sharedAnalyticsManager() {
		if (sharedManager == null) {
			throw new IllegalStateException("DMOAnalytics has not been initialized");
		}
		return sharedManager;
	}
	
	public void setDebugLogging(boolean debugLogging) {
		this.debugLogging = debugLogging;
	}
	
	public void logAnalyticsEvent(String event) {
		queue("event=" + event);
	}
	
	public void logAnalyticsEventWithContext(String event, JSONObject eventContext) {
		queue("event=" + event + " context=" + eventContext);
	}
	
	private synchronized void queue(String event) {
		queue.add(event);
		if (debugLogging) {
			Log.d(TAG, "queued " + event);
		}
	}
	
	public boolean getCanUseNetwork() {
		return canUseNetwork;
	}
	
	public void setCanUseNetwork(boolean canUseNetwork) {
		this.canUseNetwork = canUseNetwork;
	}
	
	public boolean isRestrictedTracking() {
		return restrictedTracking;
	}
	
	public void setRestrictedTracking(boolean restrictedTracking) {
		this.restrictedTracking = restrictedTracking;
	}
	
	/**
	 * Sends the queue when the network may be used; otherwise it is kept for a later flush.
	 */
	public synchronized void flushAnalyticsQueue() {
		if (!canUseNetwork) {
			return;
		}
		for (String event : queue) {
			Log.i(TAG, "send app=" + context.getPackageName() + " key=" + appKey + " secret=" + secret
					+ " restricted=" + restrictedTracking + " proxy=" + Support.getProxy() + " " + event);
		}
		queue.clear();
	}
}
