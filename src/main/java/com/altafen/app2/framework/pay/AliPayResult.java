/*
 * Parses the status and memo from the payment result text and maps the status to a message for the
 * user.
 */
package com.altafen.app2.framework.pay;

/**
 * 支付宝支付结果，形如 resultStatus={9000};memo={...};result={...}：由结果码得到给用户看的文字。
 */
public class AliPayResult {

	private String mResultStatus;

	private String mMemo;

	public AliPayResult(String sdkResult) {
		mResultStatus = getValue(sdkResult, "resultStatus");
		mMemo = getValue(sdkResult, "memo");
	}

	public String getResult() {
		if ("9000".equals(mResultStatus)) {
			return "支付成功";
		}
		if ("6001".equals(mResultStatus)) {
			return "支付已取消";
		}
		// Any other status shows the memo when there is one, and a generic failure text otherwise.
		return mMemo != null && mMemo.length() > 0 ? mMemo : "支付失败";
	}

	private static String getValue(String result, String key) {
		for (String item : result.split(";")) {
			if (item.startsWith(key + "={") && item.endsWith("}")) {
				// Strips the key, "={" and the closing "}", so "memo={x}" gives "x".
				return item.substring(key.length() + 2, item.length() - 1);
			}
		}
		return null;
	}
}
