// Stand-in for the Urban Airship push SDK, which no registry serves in the API this app calls.
// Push is enabled locally: this install gets its push id once and keeps it. No GCM registration
// can happen here, so the GCM id stays null.
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.urbanairship.UAirship;

public class PushManager {
	
	private final PushPreferences preferences;
	
	/**
	 * The receiver that pushes go to.
	 */
	private Class<? extends BroadcastReceiver> intentReceiver;
	
	public PushManager(Context context) {
		preferences = new PushPreferences(context);
	}
	
	public static PushManager shared() {
		return UAirship.shared().getPushManager();
	}
	
	public static void enablePush() {
		shared().preferences.enablePush();
	}
	
	public void setIntentReceiver(Class<? extends BroadcastReceiver> receiver) {
		intentReceiver = receiver;
	}
	
	public PushPreferences getPreferences() {
		return preferences;
	}
	
	public String getGcmId() {
		return null;
	}
}
