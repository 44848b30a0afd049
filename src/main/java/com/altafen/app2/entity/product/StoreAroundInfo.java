/*
 * Pairs a list of areas with a list of stores, mapped from the JSON keys AreaList and StoreList;
 * the two lists are held independently, and nothing here links a store to an area.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreAroundInfo implements Serializable {

	private static final long serialVersionUID = -8213300344915756123L;

	@SerializedName("AreaList")
	private List<VendorAreaInfo> mAreaList;

	@SerializedName("StoreList")
	private List<VendorStoreInfo> mStoreList;

	public List<VendorAreaInfo> getAreaList() {
		return mAreaList;
	}

	public void setAreaList(List<VendorAreaInfo> areaList) {
		mAreaList = areaList;
	}

	public List<VendorStoreInfo> getStoreList() {
		return mStoreList;
	}

	public void setStoreList(List<VendorStoreInfo> storeList) {
		mStoreList = storeList;
	}

}
