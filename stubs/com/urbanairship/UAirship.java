// Stand-in for the Urban Airship push SDK, which no registry serves in the API this app calls.
// Take-off gives the application a push manager of its own.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {
	
	private static UAirship sharedAirship;
	
	private final PushManager pushManager;
	
	private UAirship(Application application) {
		this.pushManager = new PushManager(application);
	}
	
	public static void takeOff(Application application, AirshipConfigOptions options) {
		sharedAirship = new UAirship(application);
	}
	
	public static UAirship shared() {
		return sharedAirship;
	}
	
	public PushManager getPushManager() {
		return pushManager;
	}
}
