/*
 * Groups a shipping address with its current province and city and a list of cities, all nested
 * objects that Gson fills from the matching keys. Unlike ShippingAddressInfo, this class is not
 * Serializable.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShippingAddressDetailInfo {
	/**
	 * The nested address is parsed with ShippingAddressInfo's own key mappings.
	 */
	@SerializedName("ShippingAddressInfo")
	private ShippingAddressInfo mShippingAddressInfo;

	@SerializedName("CurrentProvince")
	private AddressProvinceInfo mCurrentProvince;

	@SerializedName("CurrentCity")
	private AddressCityInfo mCurrentCity;

	/**
	 * If the JSON lacks this key or holds null, the getter returns null rather than an empty list,
	 * so callers must check before iterating.
	 */
	@SerializedName("AddressCityInfoList")
	private List<AddressCityInfo> mAddressCityInfoList;

	public ShippingAddressInfo getShippingAddressInfo() {
		return mShippingAddressInfo;
	}

	public void setShippingAddressInfo(ShippingAddressInfo shippingAddressInfo) {
		mShippingAddressInfo = shippingAddressInfo;
	}

	public AddressProvinceInfo getCurrentProvince() {
		return mCurrentProvince;
	}

	public void setCurrentProvince(AddressProvinceInfo currentProvince) {
		mCurrentProvince = currentProvince;
	}

	public AddressCityInfo getCurrentCity() {
		return mCurrentCity;
	}

	public void setCurrentCity(AddressCityInfo currentCity) {
		mCurrentCity = currentCity;
	}

	public List<AddressCityInfo> getAddressCityInfoList() {
		return mAddressCityInfoList;
	}

	public void setAddressCityInfoList(
			List<AddressCityInfo> addressCityInfoList) {
		mAddressCityInfoList = addressCityInfoList;
	}
}
