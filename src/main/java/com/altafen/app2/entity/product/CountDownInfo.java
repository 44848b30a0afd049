/*
 * Product entry extended with a remaining-seconds count and a stock percentage. Both are ints read
 * from LeftSecond and StockPercent and left at 0 when absent.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

public class CountDownInfo extends ProductInfo {

	private static final long serialVersionUID = -581095190758196656L;

	@SerializedName("LeftSecond")
	private int mLeftSecond;
	
	@SerializedName("StockPercent")
	private int mStockPercent;

	public int getLeftSecond() {
		return mLeftSecond;
	}

	public void setLeftSecond(int leftSecond) {
		mLeftSecond = leftSecond;
	}

	public void setStockPercent(int mStockPercent) {
		this.mStockPercent = mStockPercent;
	}

	public int getStockPercent() {
		return mStockPercent;
	}
}
