/*
 * Price data for one product, mapped from JSON, from which the sell price and the point cost are
 * derived on demand. The three POINT_TYPE codes select the pay mode, and only
 * POINT_TYPE_POINT_PAY_ONLY changes what the derived getters return.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceInfo implements Serializable {

	public static final int POINT_TYPE_MONEY_PAY_ONLY = 0;
	public static final int POINT_TYPE_MONEY_BOTH_SUPPORTED = 1;
	public static final int POINT_TYPE_POINT_PAY_ONLY = 2;

	private static final long serialVersionUID = -8147824312326952600L;

	@SerializedName("BasicPrice")
	private double mBasicPrice;

	@SerializedName("CurrentPrice")
	private double mCurrentPrice;

	@SerializedName("CashRebate")
	private double mCashRebate;

	@SerializedName("PointType")
	private int mPointType;

	public double getBasicPrice() {
		return mBasicPrice;
	}

	public void setBasicPrice(double mBasicPrice) {
		this.mBasicPrice = mBasicPrice;
	}

	public double getCurrentPrice() {
		return mCurrentPrice;
	}

	public void setCurrentPrice(double mCurrentPrice) {
		this.mCurrentPrice = mCurrentPrice;
	}

	public double getCashRebate() {
		return mCashRebate;
	}

	public void setCashRebate(double mCashRebate) {
		this.mCashRebate = mCashRebate;
	}

	public int getPointType() {
		return mPointType;
	}

	public void setPointType(int mPointType) {
		this.mPointType = mPointType;
	}

	public boolean isPointOnly() {
		return mPointType == POINT_TYPE_POINT_PAY_ONLY;
	}

	public boolean hasCashRebate() {
		// False for point-only products even when a positive rebate is stored.
		return mPointType != POINT_TYPE_POINT_PAY_ONLY && mCashRebate > 0;
	}

	public double getSellPrice() {
		// PriceInfoHelper.getSellPrice repeats this sum instead of calling it, so a change here
		// must be mirrored there.
		return mCurrentPrice + mCashRebate;
	}

	public int getPointExchange() {
		// For point-only products this is current price times rebate, truncated, e.g. 50.0 * 20.0
		// gives 1000; any other mode yields the fixed 9999.
		return mPointType == POINT_TYPE_POINT_PAY_ONLY ? (int) (mCurrentPrice * mCashRebate) : 9999;
	}

}
