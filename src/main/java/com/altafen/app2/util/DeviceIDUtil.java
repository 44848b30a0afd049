/*
 * Returns an id for the device, falling back to a random id kept in a private preferences file.
 */
package com.altafen.app2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备标识: the system's Android id, else an id made once for this installation and kept in the
 * preferences. Never null.
 *
 */
public class DeviceIDUtil {

	private static final String PREFERENCES = "device_id";
	private static final String KEY = "device_id";

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// An empty system id counts as missing.
		if (!StringUtil.isEmpty(id)) {
			return id;
		}
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		id = preferences.getString(KEY, null);
		if (StringUtil.isEmpty(id)) {
			id = UUID.randomUUID().toString();
			// Saved at once with commit, so later calls read the same id instead of making a new
			// one.
			preferences.edit().putString(KEY, id).commit();
		}
		return id;
	}
}
