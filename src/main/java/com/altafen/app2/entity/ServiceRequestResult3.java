/*
 * Reply envelope that Gson fills from Code, Description and Data, with Data parsed straight into a
 * CusLog; Code is a String here, so it is compared as text and a missing key leaves it null.
 */
package com.altafen.app2.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Like ServiceRequestResult, but its Data is the logged-in customer (CusLog) instead of a text.
 */
public class ServiceRequestResult3 {

	@SerializedName("Code")
	private String mCode;

	@SerializedName("Description")
	private String mDescription;

	@SerializedName("Data")
	private CusLog mData;

	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		mCode = code;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public CusLog getData() {
		return mData;
	}

	public void setData(CusLog data) {
		mData = data;
	}
}
