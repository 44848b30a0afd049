/*
 * Builds an RSA-signed Alipay order string from a PaySec, an order number and an amount, runs the
 * Alipay SDK pay call on a background thread, and toasts the outcome through a static Handler.
 * startPay stores the activity in the static mContext, which both the worker thread and the
 * handler read, so a later startPay replaces the context used by any payment still in flight.
 * mockPay only shows a not-supported toast.
 */
package com.altafen.app2.framework.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.common.PaySec;
import com.altafen.app2.framework.security.Rsa;
import com.altafen.app2.framework.widget.MyToast;

import java.net.URLEncoder;

public class AliPayUtils {

	/**
	 * Message code that the worker thread posts and the handler matches on.
	 */
	private static final int RQF_PAY = 1;
	private static String partnerName = "示例商城订单";
	private static BaseActivity mContext;

	public static void mockPay(Context context, int soID, double soAmt, int payTypeID) {
		MyToast.show(context, context.getResources().getString(R.string.checkout_thankyou_pay_notsupport_tip));
	}

	public static void startPay(BaseActivity context, int soID, double soAmt, int payTypeID, PaySec paySection) {
		mContext = context;
		final String orderInfo = buildSignedOrderInfo(paySection, soID, soAmt);

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				AliPay alipay = new AliPay(mContext, mHandler);

				// pay blocks this worker thread until the SDK returns a result string, or null,
				// which the handler reports as cancelled or failed.
				String result = alipay.pay(orderInfo);

				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	/**
	 * Created when the class is initialized, so it handles messages on the looper of the thread
	 * that first touched AliPayUtils; the toast in handleMessage runs there.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RQF_PAY: {
				String result = (String) msg.obj;
				String showResult=null;

				if (result == null) {
					showResult = "操作已取消或失败，请重试。";
				} else {

					AliPayResult payResult = new AliPayResult(result);
					showResult = payResult.getResult();

				}

				Toast.makeText(mContext, showResult, Toast.LENGTH_SHORT).show();

				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Fields are key="value" pairs joined by &; e.g. soNumber 42 and soAmt 9.5 give
	 * out_trade_no="42" and total_fee="9.5", while an amount of 100 gives "100.0" from
	 * Double.toString.
	 */
	private static String buildSignedOrderInfo(PaySec paySec, int soNumber, double soAmt) {
		// signup partner and seller
		String strOrderInfo = "partner" + "=" + "\"" + paySec.getPartnerID() + "\"";
		strOrderInfo += "&";
		strOrderInfo += "seller_id" + "=" + "\"" + paySec.getSellerID() + "\"";
		// add order info
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no" + "=" + "\"" + String.valueOf(soNumber) + "\"";
		strOrderInfo += "&";
		strOrderInfo += "subject" + "=" + "\"" + partnerName + "(" + String.valueOf(soNumber) + ")" + "\"";
		strOrderInfo += "&";
		strOrderInfo += "body" + "=" + "\"" + partnerName + "(" + String.valueOf(soNumber) + ")" + "\"";
		strOrderInfo += "&";
		strOrderInfo += "total_fee" + "=" + "\"" + Double.toString(soAmt) + "\"";
		strOrderInfo += "&";
		strOrderInfo += "notify_url" + "=" + "\"" + URLEncoder.encode(paySec.getCallBackUrl()) + "\"";		
		strOrderInfo += "&service=\"mobile.securitypay.pay\"";
		strOrderInfo += "&payment_type=\"1\"";
		strOrderInfo += "&_input_charset=\"utf-8\"";

		// sign the order info
		String signedStr = sign(strOrderInfo, paySec);

		// sign type
		String signType = buildSignType();

		// combine all orderInfo
		strOrderInfo += "&" + "sign" + "=" + "\"" + signedStr + "\"" + "&" + signType;

		// The sign and sign_type pairs are appended after signing, so the signature covers only
		// the fields before them.
		return strOrderInfo;
	}

	private static String sign(String orderInfo, PaySec paySec) {
		return URLEncoder.encode(Rsa.sign(orderInfo, paySec.getAsrPrivateKey()));
	}

	private static String buildSignType() {
		return "sign_type=" + "\"" + "RSA" + "\"";
	}

}
