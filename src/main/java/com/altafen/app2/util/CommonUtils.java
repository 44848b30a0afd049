/*
 * Tells whether the device has a connected active network.
 */
package com.altafen.app2.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 通用工具类
 *
 */
public class CommonUtils {

	/**
	 * 判断是否有网: a network is connected.
	 */
	public static boolean isnetWorkAvilable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service or no active network, the answer is false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
