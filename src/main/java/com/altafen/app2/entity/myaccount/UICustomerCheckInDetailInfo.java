/*
 * Holds a customer's check-in and point totals, which Gson fills from a JSON response by matching
 * each @SerializedName key to its field. Through CommonResultInfo the same object also carries
 * that class's fields, and Serializable lets it pass through Java serialization.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.CommonResultInfo;

import java.io.Serializable;

/**
 * 积分的签到信息
 * 
 */
public class UICustomerCheckInDetailInfo extends CommonResultInfo implements
		Serializable {
	private static final long serialVersionUID = 7069589964701113262L;

	/**
	 * Gson matches keys case-sensitively, so this lowercase key must match the payload exactly. A
	 * key that is absent leaves this and the other int fields at 0.
	 */
	@SerializedName("sumPoints")
	private int mSumPoints;

	@SerializedName("SumEarnPoints")
	private int mSumEarnPoints;

	@SerializedName("MaxConsecutiveDays")
	private int mMaxConsecutiveDays;

	@SerializedName("MonthCheckIn")
	private int mMonthCheckIn;

	@SerializedName("ConsecutiveDays")
	private int mConsecutiveDays;

	public int getmSumPoints() {
		return mSumPoints;
	}

	public void setmSumPoints(int mSumPoints) {
		this.mSumPoints = mSumPoints;
	}

	public int getmSumEarnPoints() {
		return mSumEarnPoints;
	}

	public void setmSumEarnPoints(int mSumEarnPoints) {
		this.mSumEarnPoints = mSumEarnPoints;
	}

	public int getmMaxConsecutiveDays() {
		return mMaxConsecutiveDays;
	}

	public void setmMaxConsecutiveDays(int mMaxConsecutiveDays) {
		this.mMaxConsecutiveDays = mMaxConsecutiveDays;
	}

	public int getmMonthCheckIn() {
		return mMonthCheckIn;
	}

	public void setmMonthCheckIn(int mMonthCheckIn) {
		this.mMonthCheckIn = mMonthCheckIn;
	}

	public int getmConsecutiveDays() {
		return mConsecutiveDays;
	}

	public void setmConsecutiveDays(int mConsecutiveDays) {
		this.mConsecutiveDays = mConsecutiveDays;
	}

}
