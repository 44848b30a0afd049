/*
 * Reads device identity through the static context, which must be set before the identity getters
 * are called, and keeps the screen density for scaling. The singleton holds no state of its own:
 * context and density are static, so setDensity on the instance changes what the static getDensity
 * returns.
 */
package com.jalbemex.frm.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息，XunluMap.setContext 设置 context
 */
public class DeviceInfo {

	public static Context context;

	private static DeviceInfo instance;

	/**
	 * Stays 1 until setDensity is called.
	 */
	private static float density = 1;

	public static synchronized DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	private DeviceInfo() {
	}

	/**
	 * The id sent as id_phone and imei: the device's ANDROID_ID (the IMEI is not readable by apps
	 * since Android 10).
	 */
	public String getDeviceId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// An unset ANDROID_ID becomes "", so callers never see null.
		return id == null ? "" : id;
	}

	/** "" when the app may not read the number. */
	public String getPhoneNumber() {
		try {
			String number = telephony().getLine1Number();
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getOperatorName() {
		return telephony().getNetworkOperatorName();
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public void setDensity(float d) {
		density = d;
	}

	public static float getDensity() {
		return density;
	}
}
