/*
 * Keeps a static, ordered list of promotion activities so they can all be closed at once.
 */
package com.altafen.app2.activity.unionmerchant;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 联盟商家促销页面管理
 */
public class PromotionActivityManager {
	// 按照加入的时间顺序
	public static List<Activity> activitiyList = new ArrayList<Activity>();

	/**
	 * Skips an activity that is already in the list.
	 */
	public static void addActivity(Activity activity) {
		if (!activitiyList.contains(activity)) {
			activitiyList.add(activity);
		}
	}

	/**
	 * Finishes activities in the order they were added, then empties the list.
	 */
	public static void finishProgram() {
		for (Activity activity : activitiyList) {
			if (activity != null) {
				activity.finish();
			}
		}
		activitiyList.clear();
	}

}
