/*
 * One rebate record that Gson fills from seven keys; the year and both dates stay as strings, and
 * only Id and Store have setters.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 积分返利记录中的一条。
 */
public class UIPointRebateRecordInfo implements Serializable {

	private static final long serialVersionUID = -3116452483625686242L;

	@SerializedName("Id")
	private String mId;

	@SerializedName("RebateYear")
	private String mRebateYear;

	@SerializedName("RebateDate")
	private String mRebateDate;

	@SerializedName("Store")
	private String mStore;

	/**
	 * Primitive, so a missing Point reads 0.
	 */
	@SerializedName("Point")
	private int mPoint;

	/**
	 * Boxed Double, so a missing RebateAmount stays null and unboxing it throws
	 * NullPointerException.
	 */
	@SerializedName("RebateAmount")
	private Double mRebateAmount;

	@SerializedName("EndDate")
	private String mEndDate;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getRebateYear() {
		return mRebateYear;
	}

	public String getRebateDate() {
		return mRebateDate;
	}

	public String getStore() {
		return mStore;
	}

	public void setStore(String store) {
		mStore = store;
	}

	public int getPoint() {
		return mPoint;
	}

	public Double getRebateAmount() {
		return mRebateAmount;
	}

	public String getEndDate() {
		return mEndDate;
	}
}
