/*
 * Buffers push events until native code can take them. setPush, setErrorMessage and setDeviceToken
 * each store their value and forward at once if the activity run state is not INACTIVE. Otherwise
 * the values wait for a later sendStoredPushInfoIfAny call. Only the latest value of each kind is
 * kept, because each setter overwrites the previous one.
 */
package net.melderix.sdr.app;

import android.content.Context;
import android.content.Intent;

public class SdrPushNotification {
	
	/**
	 * Holds a received push together with the run state, context and intent it arrived with.
	 */
	private static class Push {
		private String message;
		private String payload;
		private SdrActivity.RunState runState;
		private Context context;
		private Intent intent;
		public Push(String message, String payload, SdrActivity.RunState runState, Context context, Intent intent) {
			this.message = message;
			this.payload = payload;
			this.runState = runState;
			this.context = context;
			this.intent = intent;
		}
		public String getMessage() { return message; }
		public String getPayload() { return payload; }
		public SdrActivity.RunState getRunState() { return runState; }
		public Context getContext() { return context; }
		public Intent getIntent() { return intent; }
	}
	
	static {
		System.loadLibrary("sdr");
	}
	private static SdrPushNotification instance = null;
	private Push storedPush = null;
	private String storedErrorMessage = null;
	private String storedDeviceToken = null;
	private String storedGcmDeviceToken = null;
	
	/**
	 * Created lazily on the first call and shared afterwards.
	 */
	public static SdrPushNotification getInstance() {
		if (instance == null) {
			instance = new SdrPushNotification();
		}
		return instance;
	}
	
	private boolean appInitialized() {
		return SdrActivity.getRunState() != SdrActivity.RunState.INACTIVE;
	}
	
	public void setPush(String message, String payload, SdrActivity.RunState runState, Context context, Intent intent) {
		storedPush = new Push(message, payload, runState, context, intent);
		if (appInitialized()) {
			sendStoredPushInfoIfAny();
		}
	}
	
	public void setErrorMessage(String message) {
		storedErrorMessage = message;
		if (appInitialized()) {
			sendStoredPushInfoIfAny();
		}
	}
	
	public void setDeviceToken(String token, String gcmDeviceToken) {
		storedDeviceToken = token;
		storedGcmDeviceToken = gcmDeviceToken;
		if (appInitialized()) {
			sendStoredPushInfoIfAny();
		}
	}
	
	/**
	 * Delivers in a fixed order: error, then device token, then push. Each is cleared after it is
	 * handed to SdrRoot, so a later call does not send it again. The GCM token is sent only
	 * together with a stored device token.
	 */
	public void sendStoredPushInfoIfAny() {
		if (storedErrorMessage != null) {
			SdrRoot.onErrorMessage(storedErrorMessage);
			storedErrorMessage = null;
		}
		if (storedDeviceToken != null) {
			SdrRoot.onTokenReceived(storedDeviceToken, storedGcmDeviceToken);
			storedDeviceToken = null;
		}
		if (storedPush != null) {
			// The run state is converted to its native code for the native callback.
			SdrRoot.pushNotificationReceived(storedPush.getMessage(), storedPush.getPayload(), storedPush.getRunState().getNativeCode(), storedPush.getContext(), storedPush.getIntent());
			storedPush = null;
		}		
	}

}
