/*
 * A single reply to a product consult, mapped from JSON: its own number, the consult number it
 * belongs to, the replying customer, text, type and status codes, a top flag and a date. It is the
 * element type of the reply lists and single-reply fields in ProductConsultItemInfo.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.myaccount.CustomerInfo;

public class ProductConsultReplyInfo {
	@SerializedName("SysNo")
	private int mSysNo;

	/**
	 * Stored as sent; nothing here checks it against a consult's SysNo.
	 */
	@SerializedName("ConsultSysNo")
	private int mConsultSysNo;

	@SerializedName("Customer")
	private CustomerInfo mCustomer;

	@SerializedName("Content")
	private String mContent;

	@SerializedName("Status")
	private String mStatus;

	@SerializedName("Type")
	private String mType;

	/**
	 * A flag kept as a String, so callers compare text rather than test a boolean.
	 */
	@SerializedName("IsTop")
	private String mIsTop;

	/**
	 * Raw JSON date text, not parsed here.
	 */
	@SerializedName("InDate")
	private String mInDate;

	@SerializedName("CustomerSysNo")
	private int mCustomerSysNo;
	/**
	 * Also a String flag, read and written unchanged.
	 */
	@SerializedName("NeedAdditionalText")
	private String mNeedAdditionalText;

	public void setSysNo(int mSysNo) {
		this.mSysNo = mSysNo;
	}

	public int getSysNo() {
		return mSysNo;
	}

	public void setConsultSysNo(int mConsultSysNo) {
		this.mConsultSysNo = mConsultSysNo;
	}

	public int getConsultSysNo() {
		return mConsultSysNo;
	}

	public void setCustomer(CustomerInfo mCustomer) {
		this.mCustomer = mCustomer;
	}

	public CustomerInfo getCustomer() {
		return mCustomer;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public String getContent() {
		return mContent;
	}

	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public String getType() {
		return mType;
	}

	public void setIsTop(String mIsTop) {
		this.mIsTop = mIsTop;
	}

	public String getIsTop() {
		return mIsTop;
	}

	public void setInDate(String mInDate) {
		this.mInDate = mInDate;
	}

	public String getInDate() {
		return mInDate;
	}

	public void setCustomerSysNo(int mCustomerSysNo) {
		this.mCustomerSysNo = mCustomerSysNo;
	}

	public int getCustomerSysNo() {
		return mCustomerSysNo;
	}

	public void setNeedAdditionalText(String mNeedAdditionalText) {
		this.mNeedAdditionalText = mNeedAdditionalText;
	}

	public String getNeedAdditionalText() {
		return mNeedAdditionalText;
	}

}
