/*
 * Hosts the main screen on SdrActivity, passing it the package name, and adds calls to
 * CrittercismEngine and BurstlyProxy around the inherited create, pause, resume and destroy
 * handling.
 */
package com.evtetec.loneranger_goo;

import android.os.Bundle;

import net.melderix.bu.BurstlyProxy;
import net.melderix.sdr.app.SdrActivity;
import net.melderix.sdr.dbg.CrittercismEngine;

/**
 * Class: LoneRangerActivity
 */
public class LoneRangerActivity extends SdrActivity {
    public LoneRangerActivity() {
        super("com.evtetec.loneranger_goo");
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	CrittercismEngine.onCreate(this);
    }
    
    @Override
    protected void onPause() {
        // BurstlyProxy is told before the superclass runs; resume and destroy keep this order.
        BurstlyProxy.onPauseActivity();
    	super.onPause();
    }

    @Override
    protected void onResume() {
        BurstlyProxy.onResumeActivity();
    	super.onResume();
    }

    @Override
    protected void onDestroy() {
        BurstlyProxy.onDestroyActivity();
    	super.onDestroy();
    }
}
