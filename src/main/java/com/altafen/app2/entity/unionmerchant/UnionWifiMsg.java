/*
 * Gson-mapped payload that pairs a list of banners with one store record, read from the JSON keys
 * Banners and Store. It has only plain accessors, whose names keep the fields' m prefix.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.VendorStoreInfo;

import java.io.Serializable;
import java.util.List;

public class UnionWifiMsg implements Serializable {

	/**
	 * 联盟wifi
	 */
	private static final long serialVersionUID = -1672921519106837987L;

	@SerializedName("Banners")
	private List<BannerInfo> mBannerInfos;

	@SerializedName("Store")
	private VendorStoreInfo mVendorStoreInfo;

	public VendorStoreInfo getmVendorStoreInfo() {
		return mVendorStoreInfo;
	}

	public void setmVendorStoreInfo(VendorStoreInfo mVendorStoreInfo) {
		this.mVendorStoreInfo = mVendorStoreInfo;
	}

	public List<BannerInfo> getmBannerInfos() {
		return mBannerInfos;
	}

	public void setmBannerInfos(List<BannerInfo> mBannerInfos) {
		this.mBannerInfos = mBannerInfos;
	}

}
