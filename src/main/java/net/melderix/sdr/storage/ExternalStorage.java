/*
 * Reports whether external storage is mounted and builds the app's folder path on it.
 */
package net.melderix.sdr.storage;

import android.os.Environment;

import java.io.File;

public class ExternalStorage {
	
	public static boolean isStorageAvailable() {
		// Only MEDIA_MOUNTED counts, so a read-only mount reports false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/**
	 * The app's own folder on external storage, for example /sdcard/Android/data/pkg/files.
	 */
	public static String getAppDataPath(String packageName) {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/files").getPath();
	}
}
