/*
 * Record fixed at construction: one constructor sets all five fields, and there are no setters and
 * no Gson keys.
 */
package com.altafen.app2.entity.product;

/**
 * 浏览记录中的一个商品（BrowseHistoryManager 从本地数据库读出的一行）。
 */
public class HistoryRecord {

	private String mCode;

	private String mImageurl;

	private double mBasePrice;

	private double mCurrentPrice;

	private String mTitle;

	/**
	 * Arguments are stored in the order given, so swapping basePrice and currentPrice at a call
	 * site compiles but mixes up the two prices.
	 */
	public HistoryRecord(String code, String imageurl, double basePrice, double currentPrice, String title) {
		mCode = code;
		mImageurl = imageurl;
		mBasePrice = basePrice;
		mCurrentPrice = currentPrice;
		mTitle = title;
	}

	public String getCode() {
		return mCode;
	}

	public String getImageurl() {
		return mImageurl;
	}

	public double getCurrentPrice() {
		return mCurrentPrice;
	}

	public String getTitle() {
		return mTitle;
	}
}
