/*
 * Generic reply envelope that Gson fills from Code, Description and Data; because of erasure, Gson
 * learns T only from the type token used for parsing, and a missing Code reads 0, the success
 * value.
 */
package com.altafen.app2.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A reply carrying typed Data; Code 0 means success, Description tells why otherwise.
 */
public class ServiceMessage<T> {

	@SerializedName("Code")
	private int mCode;

	@SerializedName("Description")
	private String mDescription;

	@SerializedName("Data")
	private T mData;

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

	public T getData() {
		return mData;
	}

	public void setData(T data) {
		mData = data;
	}
}
