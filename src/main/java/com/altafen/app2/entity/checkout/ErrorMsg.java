/*
 * Serializable holder for the one Description string that Gson reads from the error object; any
 * other keys in that object are ignored.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 下单/礼品卡接口返回的错误信息（JSON "ErrorMsg"）。
 */
public class ErrorMsg implements Serializable {

	private static final long serialVersionUID = -3160016478379866250L;

	@SerializedName("Description")
	private String mDescription;

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}
}
