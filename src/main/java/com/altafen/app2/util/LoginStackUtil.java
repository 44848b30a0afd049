/*
 * Tracks the screens opened during login in a static list, in the order they were added. finishAll
 * closes them together once login completes, and removeTop drops the newest entry when that screen
 * closes itself.
 */
package com.altafen.app2.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录过程中打开的页面：登录完成后一起关闭。
 */
public class LoginStackUtil {

	private static final List<Activity> sActivities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		// Duplicates are ignored, so each screen is finished only once.
		if (!sActivities.contains(activity)) {
			sActivities.add(activity);
		}
	}

	/**
	 * 去掉最后加入的页面（它自己关闭时）。
	 */
	public static void removeTop() {
		if (!sActivities.isEmpty()) {
			sActivities.remove(sActivities.size() - 1);
		}
	}

	public static void finishAll() {
		for (Activity activity : sActivities) {
			activity.finish();
		}
		// Clearing releases the references, so the finished activities are not kept.
		sActivities.clear();
	}
}
