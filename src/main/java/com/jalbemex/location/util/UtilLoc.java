/*
 * Supplies the current time and the pieces of log file names: a device tag and a stamp.
 */
package com.jalbemex.location.util;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 定位日志用的时间与文件名
 */
public class UtilLoc {

	public static long getTimestamp() {
		return System.currentTimeMillis();
	}

	/** Names the device in log file names: the model, without spaces. */
	public static String getLogFileTag() {
		return "_" + String.valueOf(Build.MODEL).replace(" ", "");
	}

	public static String getLogFileStamp() {
		// Locale.US keeps the 14 digits ASCII whatever the device language.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}
}
