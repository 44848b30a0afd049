/*
 * Wraps the single status code returned for a registration, along with the two constants it is
 * compared against.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

public class RegisterResultInfo{
	/**
	 * registe succeed
	 */
	public static final int REGISTER_SUCCESS = 1;

	/**
	 * registe failure
	 */
	public static final int REGISTER_FAILURE = 0;

	/**
	 * Read from the LoginStatus key; if the key is absent, the field stays 0, which equals
	 * REGISTER_FAILURE.
	 */
	@SerializedName("LoginStatus")
	private int mStatus;

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}
}
