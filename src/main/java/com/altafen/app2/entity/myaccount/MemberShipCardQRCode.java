/*
 * Single-string holder that Gson fills from the Value key; it is not Serializable.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

/**
 * 会员卡二维码/条形码的内容；空字符串表示没有码。
 */
public class MemberShipCardQRCode {

	@SerializedName("Value")
	private String mValue;

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
	}
}
