/*
 * Wraps a Gson-read "Promotion" object and exposes its merchant promotion list through
 * HasCollection, so code that handles lists generically can read it via getList().
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;

import java.io.Serializable;
import java.util.Collection;

public class PromotionResult implements Serializable,HasCollection<UnionMerchantPromotionShort> {
	private static final long serialVersionUID = -8978296003598907574L;
	
	@SerializedName("Promotion")
	private UnionMerchantPromotionInfo Promotion;

	public UnionMerchantPromotionInfo getPromotion() {
		return Promotion;
	}

	public void setPromotion(UnionMerchantPromotionInfo promotion) {
		Promotion = promotion;
	}

	/**
	 * Delegates to the nested promotion without a null check, so calling this when the "Promotion"
	 * key was absent throws NullPointerException.
	 */
	@Override
	public Collection<UnionMerchantPromotionShort> getList() {
		return Promotion.getMerchantPromotion();
	}

}
