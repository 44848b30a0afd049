/*
 * Static registry of activities that can all be finished at once: screens register themselves with
 * addActivity, and removeAll finishes each one and empties the list.
 */
package com.altafen.app2.activity.gift;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the login and gift mall flows that are closed together (same shape as
 * RMAActivityManager and PromotionActivityManager, with its own list).
 */
public class ActivityManager {

	public static List<Activity> activitiyList = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		// Adding the same activity twice keeps a single entry.
		if (!activitiyList.contains(activity)) {
			activitiyList.add(activity);
		}
	}

	/**
	 * Finishes every remembered activity and forgets them.
	 */
	public static void removeAll() {
		for (Activity activity : activitiyList) {
			if (activity != null) {
				activity.finish();
			}
		}
		activitiyList.clear();
	}
}
