/*
 * One score history record as read from JSON: company, store and language codes, customer and
 * record numbers, bill and order references, a status code, a type label and the score change. The
 * fields are public and also have getters and setters, so reading or writing through either route
 * has the same effect.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerScoreLog implements Serializable {
	/**
	 * The serial ID is pinned; changing it makes records serialized earlier fail to load.
	 */
	private static final long serialVersionUID = 1579568586085387129L;
	@SerializedName("CompanyCode")
	public String mCompanyCode;
	@SerializedName("CreateDateText")
	public String mCreateDateText;
	@SerializedName("CrmServerBillID")
	public int mCrmServerBillID;
	@SerializedName("CustomerSysNo")
	public int mCustomerSysNo;
	@SerializedName("LanguageCode")
	public String mLanguageCode;
	/**
	 * OrderSysNo is a string while the other SysNo fields here are ints, so an order reference
	 * that is not numeric still parses.
	 */
	@SerializedName("OrderSysNo")
	public String mOrderSysNo;
	@SerializedName("Status")
	public int mStatus;
	@SerializedName("StoreCompanyCode")
	public String mStoreCompanyCode;
	@SerializedName("SysNo")
	public int mSysNo;
	@SerializedName("TypeText")
	public String mTypeText;
	/**
	 * The score change is a string here, unlike the int ValidScore in CustomerInfo, and is kept as
	 * received without any arithmetic.
	 */
	@SerializedName("ValidScore")
	public String mValidScore;

	public String getmCompanyCode() {
		return mCompanyCode;
	}

	public void setmCompanyCode(String mCompanyCode) {
		this.mCompanyCode = mCompanyCode;
	}

	public String getmCreateDateText() {
		return mCreateDateText;
	}

	public void setmCreateDateText(String mCreateDateText) {
		this.mCreateDateText = mCreateDateText;
	}

	public int getmCrmServerBillID() {
		return mCrmServerBillID;
	}

	public void setmCrmServerBillID(int mCrmServerBillID) {
		this.mCrmServerBillID = mCrmServerBillID;
	}

	public int getmCustomerSysNo() {
		return mCustomerSysNo;
	}

	public void setmCustomerSysNo(int mCustomerSysNo) {
		this.mCustomerSysNo = mCustomerSysNo;
	}

	public String getmLanguageCode() {
		return mLanguageCode;
	}

	public void setmLanguageCode(String mLanguageCode) {
		this.mLanguageCode = mLanguageCode;
	}

	public String getmOrderSysNo() {
		return mOrderSysNo;
	}

	public void setmOrderSysNo(String mOrderSysNo) {
		this.mOrderSysNo = mOrderSysNo;
	}

	public int getmStatus() {
		return mStatus;
	}

	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	public String getmStoreCompanyCode() {
		return mStoreCompanyCode;
	}

	public void setmStoreCompanyCode(String mStoreCompanyCode) {
		this.mStoreCompanyCode = mStoreCompanyCode;
	}

	public int getmSysNo() {
		return mSysNo;
	}

	public void setmSysNo(int mSysNo) {
		this.mSysNo = mSysNo;
	}

	public String getmTypeText() {
		return mTypeText;
	}

	public void setmTypeText(String mTypeText) {
		this.mTypeText = mTypeText;
	}

	public String getmValidScore() {
		return mValidScore;
	}

	public void setmValidScore(String mValidScore) {
		this.mValidScore = mValidScore;
	}

}
