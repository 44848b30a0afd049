/*
 * Bundles what a merchant detail screen reads from one Gson response: images, packages, basic
 * merchant info, reviews, promotions, coupons, group-buy offers and recommended products. Each
 * part is bound to its own JSON key and stored as returned, so any list is null when the response
 * omits it. Coupons use UnionMerchantDetailPromotionInfo while promotions use
 * MerchantPromotionInfo, so the two kinds are read through different types.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UnionMerchantDetailView implements Serializable {
	private static final long serialVersionUID = -7097637597165489311L;
	

	@SerializedName("Images")
	private List<UnionMerchantImage> Images;

	@SerializedName("PackageList")
	private List<UnionMerchantPackageInfo> PackageList;

	/**
	 * BasicInfo is a single object rather than a list, and it uses the same
	 * UnionMerchantDetailsInfo type as the items in MerchantResult.
	 */
	@SerializedName("BasicInfo")
	private UnionMerchantDetailsInfo BasicInfo;
	
	@SerializedName("MerchantReviews")
	private List<UnionMerchantReview> MerchantReviews;
	
	public List<UnionMerchantImage> getImages() {
		return Images;
	}

	public void setImages(List<UnionMerchantImage> images) {
		Images = images;
	}

	public List<UnionMerchantPackageInfo> getPackageList() {
		return PackageList;
	}

	public void setPackageList(List<UnionMerchantPackageInfo> packageList) {
		PackageList = packageList;
	}

	public UnionMerchantDetailsInfo getBasicInfo() {
		return BasicInfo;
	}

	public void setBasicInfo(UnionMerchantDetailsInfo basicInfo) {
		BasicInfo = basicInfo;
	}

	@SerializedName("Promotion")
	private List<MerchantPromotionInfo> Promotion;

	public List<MerchantPromotionInfo> getPromotion() {
		return Promotion;
	}

	public void setPromotion(List<MerchantPromotionInfo> promotion) {
		this.Promotion = promotion;
	}
	
	@SerializedName("Coupon")
	private List<UnionMerchantDetailPromotionInfo> Coupon;
	
	/**
	 * The field and its accessors are spelled Groupby, but the JSON key is "Groupbuy"; renaming
	 * the field leaves the key unchanged as long as this annotation stays.
	 */
	@SerializedName("Groupbuy")
	private List<UnionMerchantGroupBuyInfo> Groupby;
	
	@SerializedName("RecommendProducts")
	private List<RecommentProoductInfo> RecommendProducts;

	
	public List<UnionMerchantDetailPromotionInfo> getCoupon() {
		return Coupon;
	}

	public void setCoupon(List<UnionMerchantDetailPromotionInfo> coupon) {
		this.Coupon = coupon;
	}

	public List<UnionMerchantGroupBuyInfo> getGroupby() {
		return Groupby;
	}

	public void setGroupby(List<UnionMerchantGroupBuyInfo> groupby) {
		this.Groupby = groupby;
	}

	public List<RecommentProoductInfo> getRecommendProducts() {
		return RecommendProducts;
	}

	public void setRecommendProducts(List<RecommentProoductInfo> recommendProducts) {
		RecommendProducts = recommendProducts;
	}
	
	public List<UnionMerchantReview> getMerchantReviews() {
		return MerchantReviews;
	}

	public void setMerchantReviews(List<UnionMerchantReview> merchantReviews) {
		MerchantReviews = merchantReviews;
	}
	
}
