/*
 * Runs a UnionPay payment for an order. startPay shows a progress dialog and runs
 * PayService.requestPaySequence through MyAsyncTask, and onLoaded either passes the returned
 * transaction number to doPay or toasts an error. doPay launches the UnionPay plugin and offers to
 * install it when the launch returns -1. processPayResult turns the plugin's result string into a
 * toast and a success flag. The activity and dialog live in static fields shared by every call, so
 * startPay must set mActivity before showProgressDialog builds the dialog.
 */
package com.altafen.app2.framework.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.google.gson.JsonParseException;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.pay.UIPayResponseInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.BaseService;
import com.altafen.app2.webservice.PayService;
import com.altafen.app2.webservice.ServiceException;
import com.unionpay.UPPayAssistEx;

import java.io.IOException;

/**
 * 银联支付
 * 
 */
public class UPPayUtils {

	/**
	 * Only one dialog reference exists for the class, so a second startPay before the first
	 * finishes overwrites it and only the newer dialog can be dismissed.
	 */
	private static ProgressDialog mProgressDialog;
	private static Activity mActivity;

	/**
	 * 支付
	 * 
	 * @param activity
	 * @param soID
	 *            O单ID
	 * @param payTypeID
	 *            支付方式ID
	 * @param isNormalOrder
	 *            是否是普通单
	 */
	public static void startPay(final Activity activity, final int soID,
			final int payTypeID, final boolean isNormalOrder) {
		// Set first because showProgressDialog builds its dialog from this field.
		mActivity = activity;
		// Orders that are not normal pass "VT" as the third argument of requestPaySequence, and
		// normal orders pass an empty string.
		final String s = isNormalOrder ? "" : "VT";
		showProgressDialog("正在获取交易流水号,请稍候...");
		new MyAsyncTask<UIPayResponseInfo>(activity) {

			@Override
			public UIPayResponseInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				// Its return value is handed to onLoaded below; any declared exception is left to
				// MyAsyncTask.
				return new PayService().requestPaySequence(soID, payTypeID, s);
			}

			@Override
			public void onLoaded(UIPayResponseInfo result) throws Exception {
				closeProgressDialog();
				String errorMsg = "";
				// Only RespCode "00" leads to payment, and errorMsg then stays empty, so no toast
				// is shown; for example, "01" with an empty RespMsg toasts "操作失败!".
				if ("00".equals(result.RespCode)) {
					doPay(activity, result.TransNumber);
				} else if (!StringUtil.isEmpty(result.RespMsg)) {
					errorMsg = result.RespMsg;
				} else {
					errorMsg = "操作失败!";
				}
				if (!StringUtil.isEmpty(errorMsg)) {
					MyToast.show(activity, errorMsg);
				}
			}

		}.executeTask();
	}

	/**
	 * 根据流水号去银联端支付
	 * 
	 * @param activity
	 * @param sn
	 *            银联支付交易流水号
	 */
	private static void doPay(final Activity activity, final String sn) {
		// 开始支付
		int ret = UPPayAssistEx.startPay(activity, null, null, sn,
				BaseService.UPPay_Mode);
		if (ret == -1) { // 银联安全支付控件未找到
			// 询问是否下载安装安全支付控件
			String msg = "未安装银联安全支付控件，立即安装？";
			// Only the confirm button has a listener; any return value other than -1 causes no
			// action here.
			Dialog d = DialogUtil.getConfirmAlertDialogWithNegativeBtn(activity,
					null, msg, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							UPPayAssistEx.installUPPayPlugin(activity);
						}
					}, null);
			d.show();
		}
	}

	/**
	 * 处理银联支付结果
	 * 
	 * @param activity
	 * @param payResult
	 * @return 是否支付成功
	 */
	public static Boolean processPayResult(Activity activity, String payResult) {
		// payResult must be non-null, and comparisons ignore case, so "SUCCESS" also counts as
		// success.
		if (payResult.equalsIgnoreCase("success")) {
			MyToast.show(activity, "支付成功。");
			return true;
		}

		if (payResult.equalsIgnoreCase("cancel")) {
			MyToast.show(activity, "您取消了支付操作。");
		} else if (payResult.equalsIgnoreCase("fail")) {
			MyToast.show(activity, "支付失败。");
		}
		// Any unrecognised string returns false without a toast.
		return false;
	}

	private static void showProgressDialog(String message) {
		try {
			// Exceptions are swallowed so that a failure to build or show the dialog does not stop
			// the payment request from starting.
			mProgressDialog = DialogUtil.getProgressDialog(mActivity, message);
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}

	private static void closeProgressDialog() {
		try {
			// The null check lets this run when showProgressDialog failed before assigning a
			// dialog.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
}
