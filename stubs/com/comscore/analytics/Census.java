// Stand-in for the comScore analytics SDK, which no registry serves in this API. The start hit is
// written to android.util.Log under the tag comScore in place of the send to comScore's server.
package com.comscore.analytics;

import android.content.Context;
import android.util.Log;

public class Census {
	
	private static Census instance;
	
	public static Census getInstance() {
		if (instance == null) {
			instance = new Census();
		}
		return instance;
	}
	
	public void notifyStart(Context context, String customerId, String publisherSecret) {
		Log.i("comScore", "start app=" + DAx.getInstance().getAppName() + " package=" + context.getPackageName()
				+ " c2=" + customerId + " secret=" + publisherSecret);
	}
}
