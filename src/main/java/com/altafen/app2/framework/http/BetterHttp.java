/*
 * Copies the current network's proxy into the process-wide http.proxyHost and http.proxyPort
 * system properties, which java.net connections read. setContext must run first, because
 * updateProxySettings uses the stored context.
 */
package com.altafen.app2.framework.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;

/**
 * 应用的 HTTP 设置：网络变化时（ConnectionChangedBroadcastReceiver）按当前网络的代理设置 HTTP 请求的代理。
 */
public class BetterHttp {

	private static Context sContext;

	public static void setContext(Context context) {
		// Only the application context is kept, so this static field holds no activity.
		sContext = context.getApplicationContext();
	}

	/**
	 * 当前网络有代理时 HTTP 请求走该代理，否则直连。
	 */
	public static void updateProxySettings() {
		ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		ProxyInfo proxy = manager.getDefaultProxy();
		if (proxy != null && proxy.getHost() != null) {
			System.setProperty("http.proxyHost", proxy.getHost());
			System.setProperty("http.proxyPort", String.valueOf(proxy.getPort()));
		} else {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
