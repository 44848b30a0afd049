/*
 * Shows short text toasts; the second form maps a duration in milliseconds to one of the two toast
 * lengths.
 */
package com.altafen.app2.framework.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 屏幕下方的短提示。
 */
public class MyToast {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @param duration 显示时长（毫秒）；超过 2 秒的显示长提示
	 */
	public static void show(Context context, String text, int duration) {
		// e.g. 2000 stays short and 2500 is long.
		Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
