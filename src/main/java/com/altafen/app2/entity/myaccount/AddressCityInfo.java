/*
 * Flat row that Gson fills from CityId, CityName, TownId and TownName, so one object carries both
 * a town and the city it belongs to.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一个区县及其所属城市（地址选择用）。
 * One district row together with its city; callers group the rows by CityId.
 */
public class AddressCityInfo implements Serializable {

	private static final long serialVersionUID = 3257124923156905436L;

	/**
	 * Every town row of one city carries the same CityId and CityName: a city with three towns
	 * arrives as three rows sharing this id.
	 */
	@SerializedName("CityId")
	private int mCityId;

	@SerializedName("CityName")
	private String mCityName;

	@SerializedName("TownId")
	private int mTownId;

	@SerializedName("TownName")
	private String mTownName;

	public int getCityId() {
		return mCityId;
	}

	public void setCityId(int cityId) {
		mCityId = cityId;
	}

	public String getCityName() {
		return mCityName;
	}

	public void setCityName(String cityName) {
		mCityName = cityName;
	}

	public int getTownId() {
		return mTownId;
	}

	public void setTownId(int townId) {
		mTownId = townId;
	}

	public String getTownName() {
		return mTownName;
	}

	public void setTownName(String townName) {
		mTownName = townName;
	}
}
