/*
 * One item inside a package, mapped from JSON, that pairs a price with a cash rebate and a
 * pay-mode code compared against the three POINT_TYPE constants. The derived getters read only
 * mPrice, mCashRebate and mPointType, so those three fields fully decide what they return.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PackageItemInfo implements Serializable {
	/**
	 * Same three codes and values as in PriceInfo; only POINT_TYPE_POINT_PAY_ONLY is tested in
	 * this class.
	 */
	public static final int POINT_TYPE_MONEY_PAY_ONLY = 0;
	public static final int POINT_TYPE_MONEY_BOTH_SUPPORTED = 1;
	public static final int POINT_TYPE_POINT_PAY_ONLY = 2;
	private static final long serialVersionUID = 5132617698680308700L;

	@SerializedName("CashRebate")
	private float mCashRebate;

	public float getCashRebate() {
		return mCashRebate;
	}

	public void setCashRebate(float mCashRebate) {
		this.mCashRebate = mCashRebate;
	}

	@SerializedName("PointType")
	private int mPointType;

	public int getPointType() {
		return mPointType;
	}

	public void setPointType(int mPointType) {
		this.mPointType = mPointType;
	}

	@SerializedName("ID")
	private int mID;

	@SerializedName("Code")
	private String mCode;

	@SerializedName("ProductTitle")
	private String mProductTitle;

	@SerializedName("Price")
	private double mPrice;

	@SerializedName("Quantity")
	private int mQuantity;

	@SerializedName("ImageUrl")
	private String mImageUrl;

	public int getID() {
		return mID;
	}

	public void setID(int mID) {
		this.mID = mID;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String mCode) {
		this.mCode = mCode;
	}

	public String getProductTitle() {
		return mProductTitle;
	}

	public void setProductTitle(String mProductTitle) {
		this.mProductTitle = mProductTitle;
	}

	public double getPrice() {
		return mPrice;
	}

	public void setPrice(double mPrice) {
		this.mPrice = mPrice;
	}

	public int getQuantity() {
		return mQuantity;
	}

	public void setQuantity(int mQuantity) {
		this.mQuantity = mQuantity;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public boolean isPointOnly() {
		return mPointType == POINT_TYPE_POINT_PAY_ONLY;
	}

	public boolean hasCashRebate() {
		// A point-only item reports no rebate whatever mCashRebate holds; in other modes any
		// positive rebate counts, e.g. 0.01.
		return mPointType != POINT_TYPE_POINT_PAY_ONLY && mCashRebate > 0;
	}

	/**
	 * The float rebate is widened and added to the price with no pay-mode check, e.g. 10.0 + 2.5
	 * gives 12.5.
	 */
	public double getFinalPrice() {
		return mPrice + mCashRebate;
	}

	public int getPointExchange() {
		// The double product is cast to int, dropping the fraction, so 2.5 * 1.5 = 3.75 gives 3;
		// unlike PriceInfo, no pay-mode check is made.
		return (int) (mPrice * mCashRebate);
	}
}
