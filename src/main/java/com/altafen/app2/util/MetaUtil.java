/*
 * Looks up a string meta-data value in the application's own manifest entry through the package
 * manager.
 */
package com.altafen.app2.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest.xml 中 application 下的 meta-data。
 */
public class MetaUtil {

	/**
	 * @return meta-data 的值，没有时为 null
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the application declares none; getString gives null for a
			// missing key and for a value that is not a string.
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
