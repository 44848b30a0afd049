/*
 * Stores small values as text in a private preferences file, and on read turns them back into the
 * type of the caller's default.
 */
package com.altafen.app2.framework.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.altafen.app2.activity.base.BaseApp;

/**
 * 小的键值存储（SharedPreferences），值按文本保存。
 */
public class MySharedCache {

	private static final String PREFERENCES_NAME = "my_shared_cache";

	private static SharedPreferences preferences() {
		return BaseApp.instance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(String key, T defaultValue) {
		Object value = preferences().getAll().get(key);
		// Stored text is parsed by the default's type: after put("n", 5), get("n", 0) gives 5 and
		// get("n", "") gives "5". Values that are not text come back unchanged.
		return value != null ? (T) (value instanceof String ? convert((String) value, defaultValue) : value) : defaultValue;
	}

	private static Object convert(String s, Object defaultValue) {
		if (defaultValue instanceof Integer) return Integer.valueOf(s);
		if (defaultValue instanceof Long) return Long.valueOf(s);
		if (defaultValue instanceof Float) return Float.valueOf(s);
		if (defaultValue instanceof Double) return Double.valueOf(s);
		if (defaultValue instanceof Boolean) return Boolean.valueOf(s);
		return s;
	}

	public static <T> void put(String key, T value) {
		// A null value removes the key, so get then returns the default; commit writes
		// synchronously on the calling thread.
		preferences().edit().putString(key, value == null ? null : value.toString()).commit();
	}
}
