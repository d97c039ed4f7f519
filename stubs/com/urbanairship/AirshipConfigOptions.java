// Stand-in for the Urban Airship push SDK, which no registry serves in the API this app calls.
// The options that the real SDK reads from its properties file; the stand-in needs none.
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {
	
	public static AirshipConfigOptions loadDefaultOptions(Context context) {
		return new AirshipConfigOptions();
	}
}
