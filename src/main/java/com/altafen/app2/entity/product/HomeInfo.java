/*
 * Collects the home-screen payload in one object: several product lists, two banner lists and a
 * single Friday banner group, each filled by Gson from the JSON key in its annotation. Every
 * getter returns the stored reference, so callers see and change the same list the object holds.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeInfo implements Serializable {
	private static final long serialVersionUID = 5115999705461037241L;

	@SerializedName("ShellShocker")
	private List<ShellShockerInfo> mShellShockerList;
	@SerializedName("RecommendProducts")
	private List<RecommendInfo> mRecommendList;
	/**
	 * Items under GroupBuyProducts become GroupInfo objects, so each carries the inherited
	 * ProductInfo fields plus a participant count and seconds left.
	 */
	@SerializedName("GroupBuyProducts")
	private List<GroupInfo> mGroupList;
	@SerializedName("CountDownProducts")
	private List<CountDownInfo> mCountDownProducts;
	/**
	 * The key CrossBuys feeds the field mCrossBorderGroupList; renaming the field is harmless for
	 * parsing, but changing the annotation breaks the mapping.
	 */
	@SerializedName("CrossBuys")
	private List<ProductDetailsInfo> mCrossBorderGroupList;
	@SerializedName("TopBanners")
	private List<BannerInfo> mTopBanners;
	@SerializedName("TodayBanners")
	private List<BannerInfo> mTodayBanners;
	/**
	 * Unlike the other banner keys this is one object with its own Items list; Gson throws a
	 * JsonSyntaxException if the server sends an array here.
	 */
	@SerializedName("FridayBanners")
	private HomeFridayInfoAll mFridayBanners;
	/**
	 * Any key missing from the response leaves its field null, not an empty list.
	 */
	@SerializedName("TodayProducts")
	private List<ProductDetailsInfo> mTodayProducts;

	public List<ShellShockerInfo> getShellShocker() {
		return mShellShockerList;
	}

	public void setShellShocker(List<ShellShockerInfo> shellShockerBasicInfos) {
		this.mShellShockerList = shellShockerBasicInfos;
	}

	public List<RecommendInfo> getRecommendList() {
		return mRecommendList;
	}

	public void setRecommendList(List<RecommendInfo> recommendProducts) {
		this.mRecommendList = recommendProducts;
	}

	public List<GroupInfo> getGroupList() {
		return mGroupList;
	}

	public void setGroupList(List<GroupInfo> groupProducts) {
		this.mGroupList = groupProducts;
	}

	public void setCountDownProducts(List<CountDownInfo> mCountDownProducts) {
		this.mCountDownProducts = mCountDownProducts;
	}

	public List<CountDownInfo> getCountDownProducts() {
		return mCountDownProducts;
	}

	public List<ProductDetailsInfo> getmCrossBorderGroupList() {
		return mCrossBorderGroupList;
	}

	public void setmCrossBorderGroupList(List<ProductDetailsInfo> mCrossBorderGroupList) {
		this.mCrossBorderGroupList = mCrossBorderGroupList;
	}

	public List<BannerInfo> getmTopBanners() {
		return mTopBanners;
	}

	public void setmTopBanners(List<BannerInfo> mTopBanners) {
		this.mTopBanners = mTopBanners;
	}

	public List<BannerInfo> getmTodayBanners() {
		return mTodayBanners;
	}

	public void setmTodayBanners(List<BannerInfo> mTodayBanners) {
		this.mTodayBanners = mTodayBanners;
	}

	public HomeFridayInfoAll getmFridayBanners() {
		return mFridayBanners;
	}

	public void setmFridayBanners(HomeFridayInfoAll mFridayBanners) {
		this.mFridayBanners = mFridayBanners;
	}

	public List<ProductDetailsInfo> getmTodayProducts() {
		return mTodayProducts;
	}

	public void setmTodayProducts(List<ProductDetailsInfo> mTodayProducts) {
		this.mTodayProducts = mTodayProducts;
	}


}
