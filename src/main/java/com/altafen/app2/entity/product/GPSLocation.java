/*
 * Location fix with province, city, district, coordinates and a time, which Gson converts to and
 * from JSON through the @SerializedName keys; it is not Serializable, so Java serialization can't
 * store it.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

/**
 * 最近一次定位结果（GPSUtil 以 JSON 缓存在 SharedPreferences 中）。
 */
public class GPSLocation {

	@SerializedName("Province")
	private String mProvince;

	@SerializedName("City")
	private String mCity;

	@SerializedName("District")
	private String mDistrict;

	/**
	 * Primitive doubles: a missing key reads 0.0, which can't be told apart from a real zero
	 * coordinate.
	 */
	@SerializedName("Latitude")
	private double mLatitude;

	@SerializedName("Longitude")
	private double mLongitude;

	/**
	 * A long, so a missing Time reads 0, which is less than any positive stamp.
	 */
	@SerializedName("Time")
	private long mTime;

	public String getProvince() {
		return mProvince;
	}

	public void setProvince(String province) {
		mProvince = province;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public void setDistrict(String district) {
		mDistrict = district;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}

	public long getTime() {
		return mTime;
	}

	public void setTime(long time) {
		mTime = time;
	}
}
