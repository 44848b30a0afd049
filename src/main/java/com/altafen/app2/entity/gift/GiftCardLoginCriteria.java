/*
 * Request body that Gson writes under the keys Code and Password once the caller has set both; by
 * Gson's default, a field left null is left out of the JSON.
 */
package com.altafen.app2.entity.gift;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 礼品卡登录的请求体：卡号与密码。
 */
public class GiftCardLoginCriteria implements Serializable {

	private static final long serialVersionUID = -5165648414535651069L;

	@SerializedName("Code")
	private String mCode;

	@SerializedName("Password")
	private String mPassword;

	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		mCode = code;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		mPassword = password;
	}
}
