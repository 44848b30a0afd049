/*
 * Gson reads the reply's "Data" into a PageResult; getDataInfo returns null when no Data arrives.
 */
package com.altafen.app2.activity.product;

import com.google.gson.annotations.SerializedName;

/**
 * 优惠券列表的回复（/Coupon/List/...）：Data 为分页信息与优惠券列表。
 */
public class UnionMerchantPromotionInfoNew {

	@SerializedName("Data")
	private PageResult mDataInfo;

	public PageResult getDataInfo() {
		return mDataInfo;
	}
}
