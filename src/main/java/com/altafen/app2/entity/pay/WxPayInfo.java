/*
 * WeChat Pay parameters that Gson fills from seven keys and that only getters expose, so each
 * stays as the server sent it; all of them, TimeStamp included, are strings.
 */
package com.altafen.app2.entity.pay;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数，逐项填入 PayReq。
 */
public class WxPayInfo {

	@SerializedName("AppId")
	private String mAppId;

	@SerializedName("PartnerId")
	private String mPartnerId;

	@SerializedName("PrePayId")
	private String mPrePayId;

	@SerializedName("NonceStr")
	private String mNonceStr;

	@SerializedName("TimeStamp")
	private String mTimeStamp;

	@SerializedName("PackageStr")
	private String mPackageStr;

	/**
	 * Carried as received; nothing here computes or checks the signature.
	 */
	@SerializedName("Sign")
	private String mSign;

	public String getAppId() {
		return mAppId;
	}

	public String getPartnerId() {
		return mPartnerId;
	}

	public String getPrePayId() {
		return mPrePayId;
	}

	public String getNonceStr() {
		return mNonceStr;
	}

	public String getTimeStamp() {
		return mTimeStamp;
	}

	public String getPackageStr() {
		return mPackageStr;
	}

	public String getSign() {
		return mSign;
	}
}
