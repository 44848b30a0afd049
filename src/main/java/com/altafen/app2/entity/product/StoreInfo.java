/*
 * Store id and name that Gson fills from StoreID and StoreName; a missing StoreID reads 0 because
 * the field is a primitive int.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 门店（抽奖查询的门店列表元素）。
 */
public class StoreInfo implements Serializable {

	private static final long serialVersionUID = 7818004221959032374L;

	@SerializedName("StoreID")
	private int mStoreID;

	@SerializedName("StoreName")
	private String mStoreName;

	public int getStoreID() {
		return mStoreID;
	}

	public void setStoreID(int storeID) {
		mStoreID = storeID;
	}

	public String getStoreName() {
		return mStoreName;
	}

	public void setStoreName(String storeName) {
		mStoreName = storeName;
	}
}
