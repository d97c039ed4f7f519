/*
 * Hands SdrApplication the main activity and push receiver classes; onCreate adds nothing beyond
 * the superclass.
 */
package com.evtetec.loneranger_goo;

import net.melderix.sdr.app.SdrApplication;

/***
 * Class: LoneRangerApplication
 */
public class LoneRangerApplication extends SdrApplication {
    @SuppressWarnings("rawtypes")
	public LoneRangerApplication() {
    	super(LoneRangerActivity.class, LoneRangerIntentReceiver.class);
    }

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
