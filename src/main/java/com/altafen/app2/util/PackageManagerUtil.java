/*
 * Tests whether a package is installed by asking the package manager for its info, and opens the
 * system uninstall screen for a package.
 */
package com.altafen.app2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 查询某个应用是否安装，卸载某个应用。
 */
public class PackageManagerUtil {

	/** 卸载页面返回时的 requestCode */
	public static final int UNINSTALL_REQUEST_CODE = 1;

	public static boolean isPackage(Context context, String packageName) {
		try {
			// Flags 0 asks for no extra data; the lookup only tests existence and throws
			// NameNotFoundException when the package is absent.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 打开系统的卸载页面；从 Activity 调用时，卸载页面关闭后回到它的 onActivityResult。
	 */
	public static void uninstallExecute(Context context, String packageName) {
		// The package: URI names the app the uninstall screen offers to remove.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, UNINSTALL_REQUEST_CODE);
		} else {
			// A context that is not an activity cannot receive a result and needs
			// FLAG_ACTIVITY_NEW_TASK to start a screen.
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
