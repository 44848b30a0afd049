/*
 * Reply envelope that Gson fills from Code, Description and Data, parsing Data into a WxPayInfo; a
 * missing Code reads 0, not the success value 1.
 */
package com.altafen.app2.entity.pay;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数请求的回复：Code 为 1 表示成功，Data 为支付参数。
 */
public class WxPayRequestInfo {

	@SerializedName("Code")
	private int mCode;

	@SerializedName("Description")
	private String mDescription;

	@SerializedName("Data")
	private WxPayInfo mWxPayInfo;

	public int getCode() {
		return mCode;
	}

	public void setCode(int code) {
		mCode = code;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public WxPayInfo getWxPayInfo() {
		return mWxPayInfo;
	}
}
