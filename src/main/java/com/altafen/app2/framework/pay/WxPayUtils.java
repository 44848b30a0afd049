/*
 * Runs a WeChat Pay payment for an order along the same path as the UnionPay flow. startPay shows
 * a progress dialog and requests payment data from PayService through MyAsyncTask. On success
 * onLoaded parses RespMsg as JSON into WxPayInfo and passes it to doPay, which checks the
 * installed WeChat's supported API level and sends a PayReq. The activity, dialog and WeChat API
 * object are static fields shared across calls, and mActivity must be set before
 * showProgressDialog runs.
 */
package com.altafen.app2.framework.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.pay.UIPayResponseInfo;
import com.altafen.app2.entity.pay.WxPayInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.Constants;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.PayService;
import com.altafen.app2.webservice.ServiceException;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

public class WxPayUtils {

	private static ProgressDialog mProgressDialog;
	private static Activity mActivity;
	/**
	 * Replaced by a new instance on every doPay call.
	 */
	private static IWXAPI api;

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
	public static void startPay(final Activity activity, final int soID, final int payTypeID, final boolean isNormalOrder) {
		mActivity = activity;
		// Non-normal orders pass "VT" to requestPaySequence, exactly as in the UnionPay flow.
		final String s = isNormalOrder ? "" : "VT";
		showProgressDialog("正在获取交易流水号,请稍候...");
		new MyAsyncTask<UIPayResponseInfo>(activity) {

			@Override
			public UIPayResponseInfo callService() throws IOException, JsonParseException, BizException, ServiceException {
				return new PayService().requestPaySequence(soID, payTypeID, s);
			}

			@Override
			public void onLoaded(UIPayResponseInfo result) throws Exception {
				closeProgressDialog();
				String errorMsg = "";
				// On "00", RespMsg carries the payment JSON rather than an error text; if it is
				// empty, nothing is paid and no toast appears because errorMsg stays "".
				if ("00".equals(result.RespCode)) {
					if (!(StringUtil.isEmpty(result.RespMsg))) {
						Gson gson = new Gson();
						// Malformed JSON makes fromJson throw out of onLoaded.
						WxPayInfo wxPayInfo = gson.fromJson(result.RespMsg, WxPayInfo.class);
						doPay(activity, wxPayInfo);
					}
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
	 * 根据支付信息调起微信支付
	 */
	private static void doPay(final Activity activity, WxPayInfo wxPayInfo) {
		api = WXAPIFactory.createWXAPI(activity, null);
		api.registerApp("YOUR_WX_APP_ID");
		// Stores the server-supplied app id in the shared Constants.APP_ID before the support
		// check, so it changes even when payment turns out to be unsupported.
		Constants.APP_ID = wxPayInfo.getAppId();
		// 微信支付所需的最低 SDK 版本
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (isPaySupported) {
			// Every request field is copied from the server data, including sign, so no signing
			// happens on the client.
			PayReq req = new PayReq();
			req.appId = wxPayInfo.getAppId();
			req.partnerId = wxPayInfo.getPartnerId();
			req.prepayId = wxPayInfo.getPrePayId();
			req.nonceStr = wxPayInfo.getNonceStr();
			req.timeStamp = wxPayInfo.getTimeStamp();
			req.packageValue = wxPayInfo.getPackageStr();
			req.sign = wxPayInfo.getSign();
			api.sendReq(req);
			// onLoaded has already closed the dialog; this call does nothing once the dialog is no
			// longer showing.
			closeProgressDialog();
		} else {
			Toast.makeText(activity, "未安装微信或当前微信版本不支持微信支付", Toast.LENGTH_SHORT).show();
		}
	}

	private static void showProgressDialog(String message) {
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
