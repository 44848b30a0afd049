/*
 * Voucher record read from JSON: validity bounds, a promotion code and value, a status and a
 * display name. Its m-prefixed fields are bound to unprefixed JSON keys through SerializedName.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoucherInfo implements Serializable {

	private static final long serialVersionUID = -3999467617264067906L;

	/**
	 * Both expiry bounds are kept as raw strings, so any date parsing or comparison happens
	 * outside this class.
	 */
	@SerializedName("ExpiringFrom")
	private String mExpiringFrom;
	
	@SerializedName("ExpiringTo")
	private String mExpiringTo;
	
	@SerializedName("PromotionCode")
	private String mPromotionCode;
	
	/**
	 * Stored as a double; an absent PromotionValue key leaves it at 0.0.
	 */
	@SerializedName("PromotionValue")
	private double mPromotionValue;
	
	/**
	 * Status is a free string; no set of allowed values is defined here.
	 */
	@SerializedName("Status")
	private String mStatus;
	
	@SerializedName("Name")
	private String mName;

	public String getExpiringFrom() {
		return mExpiringFrom;
	}

	public void setExpiringFrom(String expiringFrom) {
		mExpiringFrom = expiringFrom;
	}

	public String getExpiringTo() {
		return mExpiringTo;
	}

	public void setExpiringTo(String expiringTo) {
		mExpiringTo = expiringTo;
	}

	public String getPromotionCode() {
		return mPromotionCode;
	}

	public void setPromotionCode(String promotionCode) {
		mPromotionCode = promotionCode;
	}

	public double getPromotionValue() {
		return mPromotionValue;
	}

	public void setPromotionValue(double promotionValue) {
		mPromotionValue = promotionValue;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		mStatus = status;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

}
