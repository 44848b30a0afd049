/*
 * Builds dialogs without showing them. The confirm helpers and the seven-argument form all go
 * through the nine-argument getAlertDialog, which adds only the title and buttons asked for.
 */
package com.altafen.app2.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 常用对话框：进度框、确认框、自定义按钮的提示框。调用者自己 show()。
 */
public class DialogUtil {

	public static ProgressDialog getProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Indeterminate means a spinner with no progress count.
		dialog.setIndeterminate(true);
		return dialog;
	}

	/**
	 * 只有“确定”按钮的提示框；title 可为 null。
	 */
	public static Dialog getConfirmAlertDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener) {
		// hasNegative is false, so only 确定 appears; a null okListener makes it just close the
		// dialog.
		return getAlertDialog(context, title, message, "确定", okListener, null, null, true, false);
	}

	/**
	 * 带“确定”和“取消”按钮的确认框。
	 */
	public static Dialog getConfirmAlertDialogWithNegativeBtn(Context context, String title, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		// Both buttons are shown, with the fixed texts 确定 and 取消.
		return getAlertDialog(context, title, message, "确定", okListener, "取消", cancelListener, true, true);
	}

	public static Dialog getAlertDialog(Context context, String title, String message,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener) {
		// This form always shows both buttons.
		return getAlertDialog(context, title, message, positiveText, positiveListener, negativeText,
				negativeListener, true, true);
	}

	/**
	 * @param hasPositive 是否显示确定按钮
	 * @param hasNegative 是否显示取消按钮
	 */
	public static Dialog getAlertDialog(Context context, String title, String message,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener,
			boolean hasPositive, boolean hasNegative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
		// A null or empty title leaves the dialog without a title.
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		if (hasPositive) {
			// A null listener leaves the button closing the dialog with nothing else done.
			builder.setPositiveButton(positiveText, positiveListener);
		}
		if (hasNegative) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		return builder.create();
	}
}
