/*
 * Holds one page of promotion summaries together with a list of first-level categories, as Gson
 * decodes them. It exposes the page data through HasPageInfo and the promotions through
 * HasCollection.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * 促销实体
 * 
 */
public class UnionMerchantPromotionInfo implements Serializable, HasPageInfo, HasCollection<UnionMerchantPromotionShort> {
	private static final long serialVersionUID = -5019516003218234985L;

	/**
	 * No setter exists, so pageInfo is filled only when Gson writes the field through reflection.
	 */
	@SerializedName("PageInfo")
	private PageInfo pageInfo;

	/**
	 * @return the pageInfo
	 */
	@Override
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	@SerializedName("MerchantPromotion")
	private List<UnionMerchantPromotionShort> MerchantPromotion;

	@SerializedName("Category")
	private List<MerchantCategory1> Category;

	public List<MerchantCategory1> getCategory() {
		return Category;
	}

	public void setCategory(List<MerchantCategory1> category) {
		Category = category;
	}

	public List<UnionMerchantPromotionShort> getMerchantPromotion() {
		return MerchantPromotion;
	}

	public void setMerchantPromotion(List<UnionMerchantPromotionShort> merchantPromotion) {
		MerchantPromotion = merchantPromotion;
	}

	@Override
	public Collection<UnionMerchantPromotionShort> getList() {
		// Hands out the same list that getMerchantPromotion returns, not a copy, so edits through
		// either are seen by both; it is null when the JSON had no MerchantPromotion key.
		return MerchantPromotion;
	}

}
