/*
 * Models the union home screen payload as Gson fills it: the banner carousel, surprise sale
 * products, hot activities, recommended merchants, coupons and the current store detail, plus
 * three type strings. Some fields are public and others are private behind accessors. Only
 * getBanners substitutes a value for a missing list.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.VendorStoreInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联盟首页类
 */
public class UnionHomeInfo implements Serializable {

	private static final long serialVersionUID = -8066193824855825467L;

	public String TypeFood;
	public String TypeEntertainment;
	public String TypeBeauty;
	// 轮播图
	@SerializedName("Banners")
	public List<BannerInfo> Banners;
	// 惊喜特卖
	@SerializedName("SurprisedProducts")
	public List<ProductDetailsInfo> mSurprisedProducts;

	@SerializedName("HotActivities")
	private List<BannerInfo> merchantActivities;//热门活动
	/**
	 * Hot activities, recommended merchants and coupons all reuse BannerInfo as their element
	 * type.
	 */
	@SerializedName("RecommendedMerchants")
	private List<BannerInfo> merchantInfos;//推荐商家
	@SerializedName("Coupons")
	private List<BannerInfo> merchantCoupons;//最新优惠券

	// 当前门店详情
	@SerializedName("CurrentStoreDetail")
	public VendorStoreInfo CurrentStoreDetail;

	public List<BannerInfo> getMerchantInfos() {
		return merchantInfos;
	}

	public void setMerchantInfos(List<BannerInfo> merchantInfos) {
		this.merchantInfos = merchantInfos;
	}

	public List<BannerInfo> getMerchantActivities() {
		return merchantActivities;
	}

	public void setMerchantActivities(List<BannerInfo> merchantActivities) {
		this.merchantActivities = merchantActivities;
	}

	public List<BannerInfo> getMerchantCoupons() {
		return merchantCoupons;
	}

	public void setMerchantCoupons(List<BannerInfo> merchantCoupons) {
		this.merchantCoupons = merchantCoupons;
	}

	/**
	 * Replaces a null Banners with an empty ArrayList and stores it, so callers can iterate
	 * without a null check and later adds to the returned list stay in this object.
	 */
	public List<BannerInfo> getBanners() {
		if (Banners == null) {
			Banners = new ArrayList<BannerInfo>();
		}
		return Banners;
	}

	public void setBanners(List<BannerInfo> banners) {
		Banners = banners;
	}

	/**
	 * Unlike getBanners, this returns null when "SurprisedProducts" was missing from the response.
	 */
	public List<ProductDetailsInfo> getmSurprisedProducts() {
		return mSurprisedProducts;
	}

	public void setmSurprisedProducts(List<ProductDetailsInfo> mSurprisedProducts) {
		this.mSurprisedProducts = mSurprisedProducts;
	}

	public VendorStoreInfo getCurrentStoreDetail() {
		return CurrentStoreDetail;
	}

	public void setCurrentStoreDetail(VendorStoreInfo currentStoreDetail) {
		CurrentStoreDetail = currentStoreDetail;
	}

}
