/*
 * Every navigation helper builds an explicit Intent to cls and attaches the bundle only when one
 * is given. The helpers differ in how they leave. startActivity opens a new screen.
 * startActivityForResult opens a child whose result comes back to the caller's onActivityResult
 * under requestCode. setResult followed by finish hands resultCode back to whatever started the
 * current screen.
 */
package com.altafen.app2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转：打开下一个页面、打开要返回结果的子页面、带结果返回主页面。
 */
public class IntentUtil {

	public static void redirectToNextActivity(Context context, Class<?> cls) {
		redirectToNextActivity(context, cls, null);
	}

	public static void redirectToNextActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// A context that is not an activity (the application) can only start a screen in a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void redirectToNextActivity(Context context, Class<?> cls, String key, String value) {
		Bundle bundle = new Bundle();
		// Wraps a single string extra in a new Bundle; null key or value are put as they are.
		bundle.putString(key, value);
		redirectToNextActivity(context, cls, bundle);
	}

	public static void redirectToSubActivity(Activity activity, Class<?> cls, int requestCode) {
		redirectToSubActivity(activity, cls, null, requestCode);
	}

	/**
	 * @param context 打开子页面的 Activity（列表的适配器以 Context 拿着它）
	 */
	public static void redirectToSubActivity(Context context, Class<?> cls, Bundle bundle, int requestCode) {
		// context must really be an Activity, because it is cast to one to start the child for a
		// result.
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * 带结果返回：设置结果（Intent 指向 cls，附带 bundle）并关闭当前页面。
	 */
	public static void redirectToMainActivity(Activity activity, Class<?> cls, int resultCode) {
		redirectToMainActivity(activity, cls, null, resultCode);
	}

	public static void redirectToMainActivity(Activity activity, Class<?> cls, Bundle bundle, int resultCode) {
		// Only the extras matter to the receiver; the Intent is delivered as result data to
		// onActivityResult, not started.
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// setResult must come before finish, so the result is attached when the screen closes.
		activity.setResult(resultCode, intent);
		activity.finish();
	}
}
