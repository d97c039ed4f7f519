// Stand-in for the Urban Airship push SDK, which no registry serves in the API this app calls.
// Push settings kept in SharedPreferences, so the push id is the same after a restart.
package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushPreferences {
	
	private final SharedPreferences prefs;
	
	PushPreferences(Context context) {
		prefs = context.getSharedPreferences("com.urbanairship.push", Context.MODE_PRIVATE);
	}
	
	void enablePush() {
		SharedPreferences.Editor editor = prefs.edit().putBoolean("enabled", true);
		if (getPushId() == null) {
			editor.putString("apid", UUID.randomUUID().toString());
		}
		editor.commit();
	}
	
	/**
	 * Null until push has been enabled once.
	 */
	public String getPushId() {
		return prefs.getString("apid", null);
	}
}
