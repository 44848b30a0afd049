/*
 * Reads the device's Wi-Fi MAC address through WifiManager, keeps it in a static field, and also
 * offers it without colons.
 */
package com.altafen.app2.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.altafen.app2.activity.base.BaseApp;

/**
 * MAC地址工具类
 *
 */
public class MACUtil {
	
	private static String MAC_ADDRESS = null;
	
	public static String getMac(){
		// The lookup is repeated while StringUtil reports the held value empty.
		if (StringUtil.isEmpty(MAC_ADDRESS)) {
			WifiManager wm = (WifiManager)BaseApp.instance().getSystemService(Context.WIFI_SERVICE);
			MAC_ADDRESS = wm.getConnectionInfo().getMacAddress();
		}
		return MAC_ADDRESS;
	}
	
	
	/**
	 * 格式化后的mac地址, 去掉冒号
	 */
	public static String formatMac(){
		String mac = getMac();
		if(!StringUtil.isEmpty(mac)){
			mac = mac.replace(":", "");
		}
		return mac;
	}
}
