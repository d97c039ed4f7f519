/*
 * Provides a response callback whose onSuccess ignores the received body string.
 */
package com.pribelix.android.library;

public class OLAndroidAsyncResponseHandler {

	public void onSuccess(String responseBody) {
	}
}
