/*
 * Supports update notices. isRunning finds this app's process among the running ones and reports
 * whether it is in the foreground. A private preferences file, keyed by version string, records
 * which versions were already announced.
 */
package com.altafen.app2.util;

import android.app.ActivityManager;
import android.content.Context;

import com.altafen.app2.activity.base.BaseApp;

/**
 * 版本检查用：应用是否在前台运行，以及某个新版本是否已经通知过。
 */
public class RunningTaskUtil {

	private static final String PREFERENCES_NAME = "version_notified";

	/**
	 * @return 应用的进程是否在前台
	 */
	public static boolean isRunning() {
		BaseApp app = BaseApp.instance();
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningAppProcesses can return null; then, as when the process is not listed, the app
		// counts as not in the foreground.
		if (manager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
				if (process.processName.equals(app.getPackageName())) {
					// The first process whose name equals the package name decides; processes of
					// the app with other names are not considered.
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	/**
	 * @return 这个版本是否已经通知过
	 */
	public static boolean getSharedCacheCart(String version) {
		return BaseApp.instance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(version, false);
	}

	public static void setSharedCache(boolean notified, String version) {
		BaseApp.instance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(version, notified).commit();
	}
}
