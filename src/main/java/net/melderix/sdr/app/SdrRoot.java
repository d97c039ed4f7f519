/*
 * Bridges the app to the native sdr library and listens for headset plug broadcasts. init works
 * out the APK path and a remote and a local data directory. When external storage is available,
 * both directories move there and are created. The paths are then passed to native code, followed
 * by the window size. The constructor registers the instance for ACTION_HEADSET_PLUG, and
 * onReceive forwards later plug changes to native notifyAudioChange.
 */
package net.melderix.sdr.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;

import net.melderix.sdr.appui.Root;
import net.melderix.sdr.storage.ExternalStorage;

public class SdrRoot extends BroadcastReceiver {
	
	/**
	 * Stays false until the first broadcast arrives; that broadcast only flips it and is not
	 * forwarded.
	 */
	private boolean _headsetPlugReceived = false;
	
	/**
	 * When false, init keeps both data paths under the app's internal data directory.
	 */
	private static boolean _useExternalStorage = true;
	
	SdrRoot(Context context) {
		context.registerReceiver(this, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
	}
	
	public static native void pushNotificationReceived(String message, String payload, int runningState, Context context, Intent intent);
	public static native void onErrorMessage(String message);
	public static native void onTokenReceived(String token, String gcmDeviceToken);

	public static native boolean rendererPresetStencilBuffer();
	public static native boolean rendererPresetDepthBuffer();
	public static native int rendererPresetMSAA();
	public static native int rendererPresetRendererType();
	public static native int getAnimationFrameInterval();
	public static native int getShopId();

	public static native void onCreate(SdrActivity context, Root rootUI);
	public static native void initSoundSystem();
	public static native void onGamePause();
	public static native void onGameResume();
	public static native void notifyAudioChange(boolean on);
	public static native void notifyScreenResized(int width, int height);
	
	private static native void init(int windowWidth, int windowHeight);
	private static native void initPaths(String packagePath, String remotePath, String localPath);
	
	public static void init(SdrActivity context, int windowWidth, int windowHeight) {
		
		// These stay empty if the package lookup fails, because that exception is swallowed.
		String packagePath = "";
		String remotePath = "";
		String localPath = "";
		
		PackageManager packageManager = context.getPackageManager();
		
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			
			packagePath = appInfo.sourceDir;
			remotePath = appInfo.dataDir;
			// For example, a dataDir of /data/data/app gives a localPath of /data/data/app/.cache.
			localPath = remotePath + "/.cache";
		}
		
		catch (Exception ex) {}
		
		// Prefer external storage when it is available
		if (_useExternalStorage) {
			if (ExternalStorage.isStorageAvailable()) {
				remotePath = ExternalStorage.getAppDataPath(context.getPackageName());
				localPath = remotePath + "/.cache";
				
				try {
					// mkdirs leaves existing directories alone. The empty .nomedia file keeps
					// Android's media scanner out of the remote folder. Only createNewFile can
					// throw the ignored IOException.
					new File(remotePath).mkdirs();
					new File(localPath).mkdirs();
					new File(localPath + "/install").mkdirs();
					new File(remotePath + "/.nomedia").createNewFile();					
				}
				catch (IOException ex) {}
			}
		}
		// Populate the game file paths
		initPaths(packagePath, remotePath, localPath);

		// Initialize sdrlib with the bounds of our window
		init(windowWidth, windowHeight);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The first broadcast received is the sticky one delivered on registration; skip it
		if (_headsetPlugReceived) {
			if (intent.hasExtra("state")) {
				// Android sets the state extra to 1 when a headset is plugged in and 0 when it is
				// removed; broadcasts without it are ignored.
				boolean hasAudio = intent.getIntExtra("state", 0) == 1;
				SdrRoot.notifyAudioChange(hasAudio);
			}
		}
		else {
			_headsetPlugReceived = true;
		}
	}
}
