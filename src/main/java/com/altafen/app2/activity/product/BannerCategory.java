/*
 * Gson fills the single field from the reply's "Data" key, and getDataInfo returns null when that
 * key is missing or null.
 */
package com.altafen.app2.activity.product;

import com.google.gson.annotations.SerializedName;

/**
 * 优惠券首页的回复（/Coupon/Home/{sysNo}）：Data 为广告图、分类筛选与排序项。
 */
public class BannerCategory {

	@SerializedName("Data")
	private BannerCategoryDataInfo mDataInfo;

	public BannerCategoryDataInfo getDataInfo() {
		return mDataInfo;
	}
}
