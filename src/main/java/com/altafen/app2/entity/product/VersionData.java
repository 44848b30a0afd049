/*
 * Version code and name that Gson writes to and reads from JSON under VersionCode and VersionName;
 * a missing code reads 0.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

/**
 * 已安装的版本（HomeStart 以 JSON 保存在 SharedPreferences 中）。
 */
public class VersionData {

	@SerializedName("VersionCode")
	private int mVersionCode;

	@SerializedName("VersionName")
	private String mVersionName;

	public int getVersionCode() {
		return mVersionCode;
	}

	public void setVersionCode(int versionCode) {
		mVersionCode = versionCode;
	}

	public String getVersionName() {
		return mVersionName;
	}

	public void setVersionName(String versionName) {
		mVersionName = versionName;
	}
}
