/*
 * Wraps the city list found under the JSON key AddressCityInfoList; the list is null, not empty,
 * when that key is missing.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressCityListInfo {
	@SerializedName("AddressCityInfoList")
	private List<AddressCityInfo> mAddressCityInfoList;

	public List<AddressCityInfo> getAddressCityInfoList() {
		return mAddressCityInfoList;
	}

	public void setAddressCityInfoList(List<AddressCityInfo> addressCityInfoList) {
		this.mAddressCityInfoList = addressCityInfoList;
	}
	
	
}
