/*
 * Collects small helpers used across the map module: string and floor formatting, unit conversion,
 * file checks and renames, a blocking form POST, and plane geometry for route guidance. The
 * methods are static and keep no state, except that getMacAddress reads DeviceInfo.context.
 */
package com.jalbemex.frm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.jalbemex.frm.network.NetworkCore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 常用工具方法
 */
public class Utils {

	/** Straight on when the path bends by less than this many degrees. */
	private static final double STRAIGHT_DEGREES = 20;

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * The first n characters, e.g. ("Coffee Bar", 4) gives "Coff"; shorter text and null are
	 * returned as they are.
	 */
	public static String getSubString(String s, int n) {
		// A negative n fails in substring with StringIndexOutOfBoundsException.
		if (s == null || s.length() <= n) {
			return s;
		}
		return s.substring(0, n);
	}

	/**
	 * Floor number to the floor string of requests, map file names and MapConfig.getFloor(): 2 gives
	 * "F2", -1 gives "B1".
	 */
	public static String formatFloor(int floor) {
		// Floor 0 gives "F0", since only negative numbers take the B prefix.
		return floor < 0 ? "B" + (-floor) : "F" + floor;
	}

	public static String floorToString(int floor) {
		return formatFloor(floor);
	}

	public static String getMacAddress() {
		try {
			WifiManager wifi = (WifiManager) DeviceInfo.context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// Any failure, such as an unset DeviceInfo.context or a missing Wi-Fi service, turns
			// into "".
			return info == null ? "" : info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest value for positive input, e.g. 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Blocking form POST; the reply body, or null when the request fails or the status is not 2xx.
	 * Must not run on the UI thread.
	 */
	public static String httpPost(String url, HashMap<String, String> form) {
		NetworkCore core = new NetworkCore();
		core.setUrl(url);
		// Each map entry becomes one pair, in the HashMap's iteration order; a null form throws.
		for (Map.Entry<String, String> e : form.entrySet()) {
			core.addParam(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		return core.getResponse();
	}

	/** Renames dir + name to dir + name + ".bak"; restoreMapFile renames it back. */
	public static void backupMapFile(String dir, String name) {
		// dir is joined to name directly, so it must end with "/", as MAP_PATH does.
		new File(dir + name).renameTo(new File(dir + name + ".bak"));
	}

	public static void restoreMapFile(String dir, String name) {
		new File(dir + name + ".bak").renameTo(new File(dir + name));
	}

	/**
	 * Turn at corner c when coming from p and going on to n, in map axes (y grows downwards, as on
	 * the screen): 1 right, -1 left, 0 when the path bends by less than 20 degrees.
	 */
	public static int getTurnDirection(float cx, float cy, float px, float py, float nx, float ny) {
		// a is the incoming leg and b the outgoing one. The sign of their cross product gives the
		// side, and atan2(cross, dot) gives the bend. For example, p (0,0), c (10,0), n (10,10)
		// gives cross 100 and dot 0, a 90 degree bend, so the result is 1, a right turn with y
		// downwards. A full reversal has cross 0 and returns -1.
		double ax = cx - px, ay = cy - py, bx = nx - cx, by = ny - cy;
		double cross = ax * by - ay * bx;
		double dot = ax * bx + ay * by;
		double bend = Math.toDegrees(Math.abs(Math.atan2(cross, dot)));
		if (bend < STRAIGHT_DEGREES) {
			return 0;
		}
		return cross > 0 ? 1 : -1;
	}

	public static float getDistance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}
}
