/*
 * Wraps the province list found under the JSON key AddressProvinceInfoList; the list stays null,
 * not empty, when that key is missing.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressProvinceListInfo {
	@SerializedName("AddressProvinceInfoList")
	private List<AddressProvinceInfo> mAddressProvinceInfolist;

	public List<AddressProvinceInfo> getAddressProvinceInfolist() {
		return mAddressProvinceInfolist;
	}

	public void setAddressProvinceInfolist(
			List<AddressProvinceInfo> addressProvinceInfolist) {
		this.mAddressProvinceInfolist = addressProvinceInfolist;
	}
	
	
}
