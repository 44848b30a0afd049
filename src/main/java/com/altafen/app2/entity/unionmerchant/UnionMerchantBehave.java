/*
 * Groups the data for a merchant activity screen from Gson: three promotion lists keyed
 * "LastPromotion", "HotPromotion" and "NextPromotion", and a "Banner" list of BannerInfo.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.BannerInfo;

import java.io.Serializable;
import java.util.List;

public class UnionMerchantBehave  implements Serializable {

	private static final long serialVersionUID = -3420204149383038778L;

	/**
	 * Each list is null when its key is absent, and no getter here substitutes an empty list, so
	 * callers must check before iterating.
	 */
	@SerializedName("LastPromotion")
	private List<MerchantPromotion> LastPromotion;

	@SerializedName("HotPromotion")
	private List<MerchantPromotion> HotPromotion;

	@SerializedName("NextPromotion")
	private List<MerchantPromotion> NextPromotion;

	/**
	 * The JSON key is singular but holds a whole list of banners.
	 */
	@SerializedName("Banner")
	private List<BannerInfo> Banner;

	public List<BannerInfo> getBanner() {
		return Banner;
	}

	public void setBanner(List<BannerInfo> banner) {
		Banner = banner;
	}

	public List<MerchantPromotion> getHotPromotion() {
		return HotPromotion;
	}

	public void setHotPromotion(List<MerchantPromotion> hotPromotion) {
		HotPromotion = hotPromotion;
	}

	public List<MerchantPromotion> getLastPromotion() {
		return LastPromotion;
	}

	public void setLastPromotion(List<MerchantPromotion> lastPromotion) {
		LastPromotion = lastPromotion;
	}

	public List<MerchantPromotion> getNextPromotion() {
		return NextPromotion;
	}

	public void setNextPromotion(List<MerchantPromotion> nextPromotion) {
		NextPromotion = nextPromotion;
	}
}
