/*
 * Pairs a customer id with a single SysNo, mapped to the JSON keys CustomerID and SysNo; the
 * accessors keep the m prefix in their names.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FastPayOrderCommonPost implements Serializable {

	private static final long serialVersionUID = -608421738268755609L;

	/**
	 * Explicit no-argument constructor; the fields start as null and 0.
	 */
	public FastPayOrderCommonPost() {
	}

	@SerializedName("CustomerID")
	private String mCustomerID;
	@SerializedName("SysNo")
	private int mSysNo;

	public String getmCustomerID() {
		return mCustomerID;
	}

	public void setmCustomerID(String mCustomerID) {
		this.mCustomerID = mCustomerID;
	}

	public int getmSysNo() {
		return mSysNo;
	}

	public void setmSysNo(int mSysNo) {
		this.mSysNo = mSysNo;
	}
}
