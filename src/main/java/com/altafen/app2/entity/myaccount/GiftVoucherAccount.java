/*
 * One gift voucher balance row: the voucher name, the available amount and the end date, each kept
 * as a string from JSON.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftVoucherAccount implements Serializable {
	@SerializedName("GiftVoucherName")
	private String mGiftVoucherName;
	/**
	 * The amount is read from the key AvailableMount and kept as text, so callers must parse it
	 * before any arithmetic.
	 */
	@SerializedName("AvailableMount")
	private String mAvailableMount;
	@SerializedName("EndDate")
	private String mEndDate;
	private static final long serialVersionUID = 9026587464841500195L;
	public String getmAvailableMount() {
		return mAvailableMount;
	}
	public void setmAvailableMount(String mAvailableMount) {
		this.mAvailableMount = mAvailableMount;
	}
	public String getmEndDate() {
		return mEndDate;
	}
	public void setmEndDate(String mEndDate) {
		this.mEndDate = mEndDate;
	}
	public String getmGiftVoucherName() {
		return mGiftVoucherName;
	}
	public void setmGiftVoucherName(String mGiftVoucherName) {
		this.mGiftVoucherName = mGiftVoucherName;
	}

}
