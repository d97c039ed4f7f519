// Stand-in for the comScore analytics SDK, which no registry serves in this API. Keeps the
// application name that Census reports.
package com.comscore.analytics;

public class DAx {
	
	private static DAx instance;
	
	private String appName;
	
	public static DAx getInstance() {
		if (instance == null) {
			instance = new DAx();
		}
		return instance;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	String getAppName() {
		return appName;
	}
}
