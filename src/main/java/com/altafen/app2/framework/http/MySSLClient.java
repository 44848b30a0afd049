package com.altafen.app2.framework.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * 可访问 HTTPS 地址的 HttpClient（系统的证书和代理设置）。
 */
public class MySSLClient {

	public static HttpClient getNewHttpClient() {
		return HttpClients.createSystem();
	}
}
