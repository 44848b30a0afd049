/*
 * Runs the WeChat Pay flow: a progress dialog is shown, PayService fetches prepay data for the
 * customer and order on a MyAsyncTask, and on code 1 a PayReq built from that data is sent through
 * the shared IWXAPI. The api field is set only by getApi, so getApi must run before a payment
 * reaches doPay. Failures show the server description or a fallback toast.
 */
package com.altafen.app2.framework.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.pay.WxPayInfo;
import com.altafen.app2.entity.pay.WxPayRequestInfo;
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

public class FastWxPayUtils {
	private static Activity mActivity;
	private static IWXAPI api;
	private static ProgressDialog mProgressDialog;
	public static void startPay(final Activity activity,final String customerId,final String sysNo) {
		mActivity = activity;
		showProgressDialog("正在加载微信支付,请稍候...");
		new MyAsyncTask<WxPayRequestInfo>(activity) {

			@Override
			public WxPayRequestInfo callService() throws IOException, JsonParseException,
					BizException, ServiceException {
				return new PayService().getWxPayMsg(customerId, sysNo);
			}

			@Override
			public void onLoaded(WxPayRequestInfo result) throws Exception {
				closeProgressDialog();
				String errorMsg = "";
				// getCode is compared as a number here, unlike the string "1" checked in the
				// UnionPay flow.
				if (result != null && result.getCode() == 1) {
					doPay(activity, result.getWxPayInfo());
				} else {
					errorMsg = (result == null || StringUtil.isEmpty(result.getDescription())) ? "操作失败" : result
							.getDescription();
				}
				if (!StringUtil.isEmpty(errorMsg)) {
					MyToast.show(activity, errorMsg);
				}
			}
		}.executeTask();
	}

	
	private static void doPay(Activity activity,WxPayInfo wxPayInfo){
		// Stores the app ID from the server response in Constants before the request is sent.
		Constants.APP_ID=wxPayInfo.getAppId();
		// lowest WeChat API level that supports payment
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		if (isPaySupported) {
			PayReq req = new PayReq();
			req.appId = wxPayInfo.getAppId();
			req.partnerId = wxPayInfo.getPartnerId();
			req.prepayId = wxPayInfo.getPrePayId();
			req.nonceStr = wxPayInfo.getNonceStr();       
			req.timeStamp = wxPayInfo.getTimeStamp();  
			req.packageValue = wxPayInfo.getPackageStr();
			req.sign = wxPayInfo.getSign();
			api.sendReq(req);
			// The dialog was already closed in onLoaded, so this call does nothing unless another
			// dialog has been shown since.
			closeProgressDialog();
		} else 
			Toast.makeText(activity, "未安装微信或当前微信版本不支持微信支付", Toast.LENGTH_SHORT).show();
		
	}
	
	private static void showProgressDialog(String message) {
		// Dialog failures are swallowed so they cannot interrupt the prepay request.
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

	/**
	 * Creates the shared IWXAPI and registers the app ID; doPay depends on this having run.
	 */
	public static void getApi(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
		
	}

}
