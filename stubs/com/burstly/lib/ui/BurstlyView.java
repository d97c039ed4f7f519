// Stand-in for the Burstly ad SDK, which no registry serves: a network that always has a blank ad.
// The ad's view: a plain solid placeholder.
package com.burstly.lib.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class BurstlyView extends View {
	
	public BurstlyView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 200, 0));
	}
	
	public void onShowActivity() {
		setVisibility(VISIBLE);
	}
	
	public void onHideActivity() {
		setVisibility(GONE);
	}
}
