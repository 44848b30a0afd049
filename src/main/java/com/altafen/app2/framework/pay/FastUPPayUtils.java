/*
 * Runs the UnionPay flow: a progress dialog is shown, PayService fetches a transaction serial for
 * the customer and order on a MyAsyncTask, and on code "1" the UnionPay plugin is started with
 * that serial. processPayResult turns the plugin's result string into a toast and a success flag.
 * The activity and dialog are held in static fields shared by the helpers, so startPay must set
 * mActivity before showing the dialog.
 */
package com.altafen.app2.framework.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.google.gson.JsonParseException;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.ServiceRequestResult;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.BaseService;
import com.altafen.app2.webservice.PayService;
import com.altafen.app2.webservice.ServiceException;
import com.unionpay.UPPayAssistEx;

import java.io.IOException;

public class FastUPPayUtils {
	private static Activity mActivity;
	private static ProgressDialog mProgressDialog;
	public static void startPay(final Activity activity, final String customerId, final String soID,
			final int payTypeID, final boolean isNormalOrder) {
		mActivity = activity;
		showProgressDialog("正在获取交易流水号,请稍候...");
		new MyAsyncTask<ServiceRequestResult>(activity) {

			@Override
			public ServiceRequestResult callService() throws IOException, JsonParseException, BizException,
					ServiceException {
				return new PayService().getUnionPayMsg(customerId, soID);
			}

			@Override
			public void onLoaded(ServiceRequestResult result) throws Exception {
				closeProgressDialog();
				// Stays empty on success, so the toast below only appears for failures, using the
				// server description or a fallback text.
				String errorMsg = "";
				if (result != null && "1".equals(result.getCode())) {
					doPay(activity, result.getData());
				} else {
					errorMsg = (result == null || StringUtil.isEmpty(result.getDescription())) ? "操作失败" : result.getDescription();
				}
				if (!StringUtil.isEmpty(errorMsg)) {
					MyToast.show(activity, errorMsg);
				}
			}
		}.executeTask();
	}

	private static void doPay(Activity activity, String sn) {
		// Only a -1 return is handled here; any other return value leaves the rest of the flow to
		// the plugin.
		int ret = UPPayAssistEx.startPay(activity, null, null, sn, BaseService.UPPay_Mode);
		// -1: payment plugin not installed
		if (ret == -1) {
			String msg = "未安装银联安全支付控件，立即安装？";
			DialogUtil.getConfirmAlertDialogWithNegativeBtn(activity, null, msg,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							UPPayAssistEx.installUPPayPlugin(activity);
						}
					}, null).show();
		}
	}

	/**
	 * Matching ignores case and payResult must be non-null; only "success" returns true, and
	 * strings other than success, cancel or fail return false with no toast.
	 */
	public static Boolean processPayResult(Activity activity, String payResult) {
		Boolean success = false;
		if (payResult.equalsIgnoreCase("success")) {
			success = true;
			MyToast.show(activity, "支付成功。");
		} else {
			if (payResult.equalsIgnoreCase("cancel"))
				MyToast.show(activity, "您取消了支付操作。");
			else if (payResult.equalsIgnoreCase("fail"))
				MyToast.show(activity, "支付失败。");
		}
		return success;
	}

	private static void showProgressDialog(String message) {
		// Exceptions from creating or showing the dialog are swallowed, so a dialog problem never
		// stops the serial request.
		try {
			mProgressDialog = DialogUtil.getProgressDialog(mActivity, message);
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}

	private static void closeProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}

	}

}
