/*
 * Converts dp to whole pixels and reads the screen width in pixels, both from the context's
 * current display metrics.
 */
package com.altafen.app2.util;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 *
 */
public class DisplayUtil {

	/**
	 * dp to pixels at the screen's density, rounded.
	 */
	public static int getPxByDp(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
