/*
 * Gson reads the reply's "Data" object into a ResultListDetials; getDataInfo returns null when
 * Data is missing.
 */
package com.altafen.app2.activity.product;

import com.google.gson.annotations.SerializedName;

/**
 * 优惠券详情的回复（/Coupon/Detail/{sysNo}）：Data 为该优惠券。
 */
public class UnionMerchantPromotionDetailResultModel {

	@SerializedName("Data")
	private ResultListDetials mDataInfo;

	public ResultListDetials getDataInfo() {
		return mDataInfo;
	}
}
