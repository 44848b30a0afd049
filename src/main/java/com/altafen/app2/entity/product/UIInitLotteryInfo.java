/*
 * Gson fills the two lists from Banners and StoreList; a missing key leaves its list null rather
 * than empty, so code iterating one must check for null first. Only StoreList has a setter.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 抽奖查询页的初始数据：广告图与门店列表。
 */
public class UIInitLotteryInfo implements Serializable {

	private static final long serialVersionUID = -2388410971715559999L;

	@SerializedName("Banners")
	private List<BannerInfo> mBanners;

	@SerializedName("StoreList")
	private List<StoreInfo> mStoreList;

	public List<BannerInfo> getBanners() {
		return mBanners;
	}

	public List<StoreInfo> getStoreList() {
		return mStoreList;
	}

	public void setStoreList(List<StoreInfo> storeList) {
		mStoreList = storeList;
	}
}
