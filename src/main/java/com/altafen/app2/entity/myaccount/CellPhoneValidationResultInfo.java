/*
 * Outer phone validation reply that Gson fills from Data and Description; it has no Code field, so
 * a Code key in the JSON is skipped.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 手机验证的回复外层：Data 为验证数据，Description 为错误说明。
 */
public class CellPhoneValidationResultInfo implements Serializable {

	private static final long serialVersionUID = -2003220255883752558L;

	@SerializedName("Data")
	private CellPhoneValidationDataInfo mCellPhoneValidationDataInfo;

	@SerializedName("Description")
	private String mDescription;

	public CellPhoneValidationDataInfo getCellPhoneValidationDataInfo() {
		return mCellPhoneValidationDataInfo;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}
}
