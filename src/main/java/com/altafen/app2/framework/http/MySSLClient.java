/*
 * Hands out a new HttpClient on each call; the caller owns it and its connections.
 */
package com.altafen.app2.framework.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 可访问 HTTPS 地址的 HttpClient（系统的证书）。DefaultHttpClient, as MyAccountService builds one: it is
 * also the class that the Android runtime's own org.apache.http holds, so it works where that one
 * stands before the served httpclient.
 */
public class MySSLClient {

	public static HttpClient getNewHttpClient() {
		// No client is shared, so separate calls never share connection state.
		return new DefaultHttpClient();
	}
}
