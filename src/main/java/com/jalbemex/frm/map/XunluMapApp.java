/*
 * Application subclass that, in onCreate, publishes itself as instance, registers itself as
 * XunluMap's context and gets the TelephonyManager.
 */
package com.jalbemex.frm.map;

import android.app.Application;
import android.telephony.TelephonyManager;

public class XunluMapApp extends Application{
	
	private TelephonyManager telephonyManager;
	public static XunluMapApp instance;
	
	@Override
	public void onCreate() {
		instance = this;
		XunluMap.getInstance().setContext(this);
		// 获取TelephonyManager实例
		telephonyManager = (TelephonyManager) getSystemService("phone");
	}
	
	public String getDeviceId_2() {
		// Returns null until onCreate has stored the TelephonyManager.
		return telephonyManager == null ? null : telephonyManager.getDeviceId();
	}
	
	public String getAppPackageName() {
		return getPackageName();
	}
}
