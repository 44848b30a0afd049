/*
 * Wraps the system WifiManager, taken from the application context, to switch WiFi on, read scan
 * results and join a network. A caller builds a configuration with CreateWifiInfo for one of the
 * three TYPE_ constants, then passes it to addNetwork, which registers it and connects.
 */
package com.altafen.app2.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * WiFi连接工具类: turn WiFi on, list the networks in range, join one.
 *
 */
public class WifiConnect {

	/** Network types of CreateWifiInfo. */
	public static final int TYPE_NO_PASSWORD = 1;
	public static final int TYPE_WEP = 2;
	public static final int TYPE_WPA = 3;

	private final WifiManager mWifiManager;

	public WifiConnect(Context context) {
		// The application context keeps the manager from holding on to the activity that was
		// passed in.
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			// Only requests the change; WiFi may not be on yet when the call returns.
			mWifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * The networks of the last scan (a new scan is started for the next call).
	 */
	public List<ScanResult> getWifiList() {
		mWifiManager.startScan();
		return mWifiManager.getScanResults();
	}

	/**
	 * A configuration for ssid; type is TYPE_NO_PASSWORD, TYPE_WEP or TYPE_WPA.
	 */
	public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// Quoted values are read as text; without the quotes the system would read SSID and keys
		// as hex.
		config.SSID = "\"" + ssid + "\"";
		if (type == TYPE_WEP) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			// WEP uses no key management plus shared-key authentication, with slot 0 as the
			// transmit key.
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else if (type == TYPE_WPA) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		return config;
	}

	/**
	 * Adds the network and connects to it; false when the system refuses it.
	 */
	public boolean addNetwork(WifiConfiguration config) {
		int networkId = mWifiManager.addNetwork(config);
		// addNetwork returns -1 when the system rejects the configuration. enableNetwork with true
		// disables the other networks, so the device connects to this one.
		return networkId != -1 && mWifiManager.enableNetwork(networkId, true);
	}
}
