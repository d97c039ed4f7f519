/*
 * Receives an intent in a short-lived activity that logs the intent's data string, hands it to
 * native code when it contains "lr", and then always finishes itself.
 */
package net.melderix.bu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class BurstlyIntentReceiver extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		if (intent != null) {
			String data = intent.getDataString();
			Log.i("BurstlyIntentReceiver", "Intent received:" + data);
			if (data != null) {
				if (data.contains("lr")) {
					Log.i("BurstlyIntentReceiver", "lr Intent received:" + data);
                    processUrl(data);
			    }
			}
		}


        finish();
	}
	
	private native void processUrl(String url);
}
