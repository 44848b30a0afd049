/*
 * Unlike CommonResultInfo, it has no Status or Description and is not Serializable. A missing Code
 * reads as 0 and a missing Data as null; the text is reached through getmData.
 */
package com.altafen.app2.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A reply whose Code is a number and whose Data is a plain text.
 */
public class CommonResultInfo2 {

	@SerializedName("Code")
	private int mCode;

	@SerializedName("Data")
	private String mData;

	public int getCode() {
		return mCode;
	}

	public void setCode(int code) {
		mCode = code;
	}

	public String getmData() {
		return mData;
	}

	public void setmData(String data) {
		mData = data;
	}
}
