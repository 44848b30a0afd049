/*
 * Province id and name that Gson fills from ProvinceId and ProvinceName; a missing id reads 0
 * because the field is a primitive int.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 省份（地址选择用）。
 */
public class AddressProvinceInfo implements Serializable {

	private static final long serialVersionUID = -4250624775474827205L;

	@SerializedName("ProvinceId")
	private int mProvinceId;

	@SerializedName("ProvinceName")
	private String mProvinceName;

	public int getProvinceId() {
		return mProvinceId;
	}

	public void setProvinceId(int provinceId) {
		mProvinceId = provinceId;
	}

	public String getProvinceName() {
		return mProvinceName;
	}

	public void setProvinceName(String provinceName) {
		mProvinceName = provinceName;
	}
}
