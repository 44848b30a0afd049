/*
 * Wraps one page of coupons, each a MerchantPromotion, together with its paging data, as mapped by
 * Gson from the "Coupon" and "PageInfo" keys. getList hands the same coupon list to code that
 * works through HasCollection.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.entity.unionmerchant.MerchantPromotion;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class MyAccountCouponInfo implements Serializable,
		HasCollection<MerchantPromotion> {

	private static final long serialVersionUID = -1815110355777958639L;

	@SerializedName("PageInfo")
	private PageInfo PageInfo;

	/**
	 * Null when the response omits "Coupon", and getList then returns null as well.
	 */
	@SerializedName("Coupon")
	private List<MerchantPromotion> Coupon;

	public PageInfo getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		PageInfo = pageInfo;
	}

	public List<MerchantPromotion> getCoupon() {
		return Coupon;
	}

	public void setCoupon(List<MerchantPromotion> coupon) {
		Coupon = coupon;
	}

	/**
	 * Goes through getCoupon rather than the field, so a subclass overriding getCoupon changes
	 * this result too.
	 */
	@Override
	public Collection<MerchantPromotion> getList() {
		return this.getCoupon();
	}
}
