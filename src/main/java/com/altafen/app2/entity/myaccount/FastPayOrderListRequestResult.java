/*
 * Reply envelope that Gson fills from Code, Description and Data, parsing Data into one
 * FastPayOrderData; the payload has a getter only, and a missing Data key leaves it null.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 快捷支付订单列表的回复：Code/Description 及数据 "Data"（订单列表）。
 */
public class FastPayOrderListRequestResult implements Serializable {

	private static final long serialVersionUID = -5377311699562800831L;

	@SerializedName("Code")
	private int mCode;

	@SerializedName("Description")
	private String mDescription;

	@SerializedName("Data")
	private FastPayOrderData mFastPayOrderData;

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

	public FastPayOrderData getFastPayOrderData() {
		return mFastPayOrderData;
	}
}
