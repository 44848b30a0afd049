/*
 * Holds a store id and the vendor store list read by Gson, and getOYSDSysNo derives the effective
 * id from the two together.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.VendorStoreInfo;

import java.io.Serializable;
import java.util.List;

public class UnionAllStoreInfo implements Serializable {

	private static final long serialVersionUID = -5925613619670416659L;

	@SerializedName("OYSDSysNo")
	private int mOYSDSysNo;

	@SerializedName("VendorStores")
	private List<VendorStoreInfo> mStoreList;

	/**
	 * Example: with mOYSDSysNo 0 and a first store whose getmSysNo() is 12, this returns 12; with
	 * 5 it returns 5; with 0 and an empty or null list it returns 0, so callers should treat a
	 * non-positive result as no store.
	 */
	public int getOYSDSysNo() {
		// Falls back to the first store when no valid number was given
		if (mOYSDSysNo <= 0 && mStoreList != null && mStoreList.size() > 0) {
			return mStoreList.get(0).getmSysNo();
		}
		return mOYSDSysNo;
	}

	public void setOYSDSysNo(int oYSDSysNo) {
		mOYSDSysNo = oYSDSysNo;
	}

	public List<VendorStoreInfo> getStoreList() {
		return mStoreList;
	}

	public void setStoreList(List<VendorStoreInfo> storeList) {
		mStoreList = storeList;
	}
}
