/*
 * Request body that Gson writes under Password, ConfirmPassword, CustomerID and Token after the
 * caller sets them; ConfirmPassword has a setter but no getter, so it is only written out through
 * Gson.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 重置密码的请求体。
 */
public class UISetNewPasswordInfo implements Serializable {

	private static final long serialVersionUID = -7809093972346020640L;

	@SerializedName("Password")
	private String mPassword;

	/**
	 * Nothing here compares it with Password; both go out exactly as set.
	 */
	@SerializedName("ConfirmPassword")
	private String mConfirmPassword;

	@SerializedName("CustomerID")
	private String mCustomerID;

	@SerializedName("Token")
	private String mToken;

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		mPassword = password;
	}

	public void setConfirmPassword(String confirmPassword) {
		mConfirmPassword = confirmPassword;
	}

	public String getCustomerID() {
		return mCustomerID;
	}

	public void setCustomerID(String customerID) {
		mCustomerID = customerID;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}
}
