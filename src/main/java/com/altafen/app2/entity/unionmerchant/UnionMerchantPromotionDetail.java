/*
 * Wraps a single short promotion record under the JSON key MerchantPromotion. The promotion result
 * class uses the same key for a list, so the two types must not be swapped when choosing the
 * target type for Gson.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 简单的优惠券详情
 * 
 */
public class UnionMerchantPromotionDetail implements Serializable {

	private static final long serialVersionUID = 695164254233924421L;

	@SerializedName("MerchantPromotion")
	private UnionMerchantPromotionShort MerchantPromotion;

	public UnionMerchantPromotionShort getMerchantPromotion() {
		return MerchantPromotion;
	}

	public void setMerchantPromotion(UnionMerchantPromotionShort merchantPromotion) {
		MerchantPromotion = merchantPromotion;
	}

}
