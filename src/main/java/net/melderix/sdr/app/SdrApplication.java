/*
 * Application subclass that loads the native "sdr" library when the class loads and registers for
 * push in onCreate. onCreate configures the push library from its default options and enables
 * push. It routes push intents to the receiver class passed in by the subclass constructor, logs
 * the push id, and hands that id with the GCM id to SdrPushNotification, which holds them until
 * the app is running. Any failure during registration is logged with its stack trace instead of
 * being thrown.
 */
package net.melderix.sdr.app;

import android.app.Application;
import android.util.Log;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

import net.melderix.sdr.push.IntentReceiver;

public class SdrApplication extends Application {
	
	static {
		System.loadLibrary("sdr");
	}

	private Class <? extends IntentReceiver> _intentReceiverClass;
	
	/**
	 * Subclasses choose the push intent receiver here; onCreate reads it later.
	 */
	protected SdrApplication(Class<? extends SdrActivity> activityClass, Class <? extends IntentReceiver> intentReceiverClass) {
		super();
		_intentReceiverClass = intentReceiverClass;
	}

	@Override
	public void onLowMemory() {
		Log.e("SDR", "------ LOW MEMORY WARNING!!!");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			final AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
	        // Take off
	        UAirship.takeOff(this, options);
	
	        PushManager.enablePush();
	        
	        PushManager.shared().setIntentReceiver(_intentReceiverClass);

            PushPreferences prefs = PushManager.shared().getPreferences();
            
	        // Print the APID so the developer can easily obtain it
	        String pushId = prefs.getPushId();
	        Log.i("SDR Push", "APID: " + pushId);
	        
	        // Get device token (for Android GCM)
	        String gcmDeviceToken = PushManager.shared().getGcmId();
	        SdrPushNotification.getInstance().setDeviceToken(getPushId(), gcmDeviceToken);

		} catch (Exception ex) {
			Log.e("SDR Push", "Registration failed with exception: " +
					ex.getLocalizedMessage());
			StringBuffer sb = new StringBuffer();
			for (StackTraceElement el : ex.getStackTrace()) {
				sb.append(el.toString()).append("\n");
			}
			Log.e("SDR Push", sb.toString());
		}
	}
	
	/**
	 * Never returns null: a missing push id becomes an empty string.
	 */
	public String getPushId() {
		String pushId = PushManager.shared().getPreferences().getPushId();
		if (pushId == null) {
			pushId = "";
		}
		return pushId;
	}
	
}
