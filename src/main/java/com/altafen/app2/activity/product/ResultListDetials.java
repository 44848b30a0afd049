/*
 * Gson fills every field from the reply key named in its annotation. Counts and the expiry flag
 * are kept as text, and the map coordinates are boxed so they can stay null. Implementing
 * Serializable lets a whole coupon be placed in a Bundle or Intent extra.
 */
package com.altafen.app2.activity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 门店优惠券（PageResult "Result" 的元素，也是优惠券详情）。
 * IsExpired is the text "true" or "false"; Floor is e.g. "F3"; CoordX/CoordY are indoor map coordinates (null when unknown).
 */
public class ResultListDetials implements Serializable {

	/**
	 * A fixed UID keeps serialized instances readable after compatible field changes to the class.
	 */
	private static final long serialVersionUID = -1680027134191469982L;

	@SerializedName("SysNo")
	private String mSysNo;

	@SerializedName("Name")
	private String mName;

	@SerializedName("ImageUrl")
	private String mImageUrl;

	@SerializedName("Description")
	private String mDescription;

	@SerializedName("StartTimeText")
	private String mStartTimeText;

	@SerializedName("EndTimeText")
	private String mEndTimeText;

	/**
	 * TakenCount, StockCount and PerLimit are text; any numeric use needs parsing, which fails on
	 * null or non-digit values.
	 */
	@SerializedName("TakenCount")
	private String mTakenCount;

	@SerializedName("StockCount")
	private String mStockCount;

	/**
	 * A null value is neither "true" nor "false", so a comparison such as
	 * "true".equals(getIsExpired()) treats it as not expired.
	 */
	@SerializedName("IsExpired")
	private String mIsExpired;

	@SerializedName("PerLimit")
	private String mPerLimit;

	@SerializedName("StoreName")
	private String mStoreName;

	@SerializedName("MerchantName")
	private String mMerchantName;

	@SerializedName("MerchantAddress")
	private String mMerchantAddress;

	@SerializedName("MerchantPhone")
	private String mMerchantPhone;

	@SerializedName("UserRule")
	private String mUserRule;

	@SerializedName("Floor")
	private String mFloor;

	@SerializedName("BuildingId")
	private String mBuildingId;

	/**
	 * The Float wrapper lets a missing coordinate stay null instead of 0. Unboxing a null one into
	 * a float throws a NullPointerException.
	 */
	@SerializedName("CoordX")
	private Float mCoordX;

	@SerializedName("CoordY")
	private Float mCoordY;

	/**
	 * Only SysNo, Name, Description and StoreName have setters; the other fields are set only from
	 * the reply.
	 */
	public String getSysNo() {
		return mSysNo;
	}

	public void setSysNo(String sysNo) {
		mSysNo = sysNo;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public String getStartTimeText() {
		return mStartTimeText;
	}

	public String getEndTimeText() {
		return mEndTimeText;
	}

	public String getTakenCount() {
		return mTakenCount;
	}

	public String getStockCount() {
		return mStockCount;
	}

	public String getIsExpired() {
		return mIsExpired;
	}

	public String getPerLimit() {
		return mPerLimit;
	}

	public String getStoreName() {
		return mStoreName;
	}

	public void setStoreName(String storeName) {
		mStoreName = storeName;
	}

	public String getMerchantName() {
		return mMerchantName;
	}

	public String getMerchantAddress() {
		return mMerchantAddress;
	}

	public String getMerchantPhone() {
		return mMerchantPhone;
	}

	public String getUserRule() {
		return mUserRule;
	}

	public String getFloor() {
		return mFloor;
	}

	public String getBuildingId() {
		return mBuildingId;
	}

	public Float getCoordX() {
		return mCoordX;
	}

	public Float getCoordY() {
		return mCoordY;
	}
}
