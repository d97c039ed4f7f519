// Stand-in for the DMO support library, which no registry serves. Keeps the proxy that the
// analytics sends go through.
package com.disneymobile.mocha.support;

public class Support {
	
	private static String proxyHost;
	private static int proxyPort;
	
	public static void setProxyHost(String host) {
		proxyHost = host;
	}
	
	public static void setProxyPort(int port) {
		proxyPort = port;
	}
	
	/**
	 * host:port, or null when no proxy is set.
	 */
	public static String getProxy() {
		return (proxyHost == null) ? null : proxyHost + ":" + proxyPort;
	}
}
