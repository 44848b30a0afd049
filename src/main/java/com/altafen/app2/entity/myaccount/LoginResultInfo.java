/*
 * Gson fills the customer and the login status from the "Customer" and "LoginStatus" JSON keys,
 * and callers compare the status with the two int constants declared here.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

public class LoginResultInfo {

    public static final int LOGIN_FAILURE = 0;

    public static final int LOGIN_SUCCESS = 1;

    @SerializedName("Customer")
    private CustomerInfo mCustomerInfo;

    /**
     * A response without "LoginStatus" leaves this at 0, which equals LOGIN_FAILURE, so a missing
     * key compares as a failed login.
     */
    @SerializedName("LoginStatus")
    private int loginStatus;

    /**
     * 获取登录用户信息。
     */
    public CustomerInfo getCustomerInfo() {
        return mCustomerInfo;
    }

    /**
     * 设置登录用户信息。
     */
    public void setCustomerInfo(CustomerInfo customerInfo) {
        mCustomerInfo = customerInfo;
    }

	public int getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(int loginStatus) {
		this.loginStatus = loginStatus;
	}
}
