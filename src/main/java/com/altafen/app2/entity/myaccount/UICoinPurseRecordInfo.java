/*
 * Holds one coin purse record as strings that Gson reads: the amounts coming in and going out, the
 * date, the operation type and a summary.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UICoinPurseRecordInfo implements Serializable{

	private static final long serialVersionUID = -8913668294684977524L;

	/**
	 * The two amounts are separate strings; nothing here derives one from the other or parses
	 * them, and either one is null when its key is missing.
	 */
	@SerializedName("IncreaseAmount")
	private String mIncreaseAmount;   //income amount

	@SerializedName("OperateDate")
	private String mOperateDate;

	@SerializedName("OperateType")
	private String mOperateType;           //operate type 

	@SerializedName("Summary")
	private String mSummary;

	@SerializedName("DecreaseAmount")
	private String mDecreaseAmount;         //expenditure amount

	/**
	 * These accessors keep the m prefix in their names, so they differ from the JSON key names
	 * such as DecreaseAmount.
	 */
	public String getmDecreaseAmount() {
		return mDecreaseAmount;
	}

	public void setmDecreaseAmount(String mDecreaseAmount) {
		this.mDecreaseAmount = mDecreaseAmount;
	}

	public String getmIncreaseAmount() {
		return mIncreaseAmount;
	}

	public void setmIncreaseAmount(String mIncreaseAmount) {
		this.mIncreaseAmount = mIncreaseAmount;
	}

	public String getmOperateDate() {
		return mOperateDate;
	}

	public void setmOperateDate(String mOperateDate) {
		this.mOperateDate = mOperateDate;
	}

	public String getmOperateType() {
		return mOperateType;
	}

	public void setmOperateType(String mOperateType) {
		this.mOperateType = mOperateType;
	}

	public String getmSummary() {
		return mSummary;
	}

	public void setmSummary(String mSummary) {
		this.mSummary = mSummary;
	}

}
