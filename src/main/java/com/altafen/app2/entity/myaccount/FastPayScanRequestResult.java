/*
 * Scan reply that Gson fills from Code, Description and Data, parsing Data into one
 * FastPayOrderInfo; Code is an int, so a missing key reads 0, not the success value 1.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 扫码快捷支付的回复：Code 为 1 表示成功，Data 为扫到的订单。
 */
public class FastPayScanRequestResult implements Serializable {

	private static final long serialVersionUID = -1305121836028164399L;

	@SerializedName("Code")
	private int mCode;

	@SerializedName("Description")
	private String mDescription;

	@SerializedName("Data")
	private FastPayOrderInfo mFastPayOrderInfo;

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

	public FastPayOrderInfo getFastPayOrderInfo() {
		return mFastPayOrderInfo;
	}
}
