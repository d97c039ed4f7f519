package com.pribelix.android.library;

import org.junit.Test;

public class OLAndroidAsyncResponseHandlerTest {
	
	@Test
	public void successIgnoresTheBody() {
		new OLAndroidAsyncResponseHandler().onSuccess("{\"ok\":true}");
		new OLAndroidAsyncResponseHandler().onSuccess(null);
	}
}
