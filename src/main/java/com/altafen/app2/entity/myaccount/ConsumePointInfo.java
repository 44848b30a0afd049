/*
 * One point consumption entry as read from JSON: consume type, point amount, memo and creation
 * date, all kept as strings except the integer point value.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

public class ConsumePointInfo {

	@SerializedName("ConsumeType")
	private String mConsumeType;

	@SerializedName("Point")
	private int mPoint;

	@SerializedName("Memo")
	private String mMemo;

	/**
	 * The creation date is kept as the raw string from the response; this class does no date
	 * parsing.
	 */
	@SerializedName("CreateDate")
	private String mCreateDate;

	public String getConsumeType() {
		return mConsumeType;
	}

	public void setConsumeType(String consumeType) {
		this.mConsumeType = consumeType;
	}

	public int getPoint() {
		return mPoint;
	}

	public void setPoint(int point) {
		this.mPoint = point;
	}

	public String getMemo() {
		return mMemo;
	}

	public void setMemo(String memo) {
		this.mMemo = memo;
	}

	public String getCreateDate() {
		return mCreateDate;
	}

	public void setCreateDate(String createDate) {
		this.mCreateDate = createDate;
	}

}
