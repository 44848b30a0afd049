/*
 * Shows a message box whose only button has no listener, so it just closes the box.
 */
package com.altafen.app2.framework.widget;

import android.content.Context;

import com.altafen.app2.util.DialogUtil;

/**
 * 只有“确定”按钮的消息框。
 */
public class MyMessageBox {

	public static void show(Context context, String message) {
		DialogUtil.getConfirmAlertDialog(context, null, message, null).show();
	}
}
