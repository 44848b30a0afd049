/*
 * Looks up drawable resource ids by name in the app's own package; both methods give the same
 * result.
 */
package com.jalbemex.frm.utils;

import android.content.Context;

/**
 * 按名称查找图片资源
 */
public class ResourceUtil {

	/** The drawable's id, 0 when the app has none of that name. */
	public static int getResourceId(Context context, String name) {
		return getDrawableId(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
