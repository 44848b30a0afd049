/*
 * Holds one store's details and address as read from JSON by Gson, where each @SerializedName
 * string names the JSON key copied into the field below it, and keeps them through Java
 * serialization. Gson fills the fields directly, so the getters and setters only read and replace
 * values and do no conversion. A key absent from the JSON leaves its field at the Java default:
 * null for text and 0 for the numbers.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * 门店信息+门店地址
 * 
 */
public class VendorStoreInfo implements Serializable {
	
	/**
	 * Java serialization checks this number when reading an instance back, so changing it makes
	 * copies stored earlier fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -7133880168123685299L;

	/**
	 * The key must match the JSON exactly, case included; renaming the Java field does not change
	 * what is read, but editing this string does.
	 */
	@SerializedName("SysNo")
	private int mSysNo;
	
	/**
	 * The three identifiers are plain ints, so a missing or null value leaves 0, and a value that
	 * is not numeric makes Gson throw instead of leaving the field empty.
	 */
	@SerializedName("AreaSysNo")
	private int mAreaSysNo;
	
	@SerializedName("VendorSysNo")
    private int mVendorSysNo;
    
    @SerializedName("Address")
    private String mAddress;
    
    @SerializedName("AreaName")
    private String mAreaName;
    
    @SerializedName("CarPark")
    private String mCarPark;
    
    @SerializedName("CityBusLine")
    private String mCityBusLine;
    
    @SerializedName("FloorSetting")
    private String mFloorSetting;
    
    @SerializedName("MapAddress")
    private String mMapAddress;
    
    @SerializedName("Name")
    private String mName;
    
    /**
     * Opening hours arrive as two separate strings; nothing here parses them or checks that From
     * comes before To, so any format check is left to the caller.
     */
    @SerializedName("OpeningHoursFrom")
    private String mOpeningHoursFrom;
    
    @SerializedName("OpeningHoursTo")
    private String mOpeningHoursTo;
    
    @SerializedName("OtherContract")
    private String mOtherContract;
    
    @SerializedName("Telephone")
    private String mTelephone;
    
    @SerializedName("WorkTime")
    private String mWorkTime; 
    
    /**经度 */
    @SerializedName("Longitude")
    private float Longitude;
    /**纬度 */
    @SerializedName("Latitude")
    private float Latitude;
    
    
    @SerializedName("WifiSSID")
    private String wifiSSID;
	
    @SerializedName("WifiApiUrl")
    private String wifiApiUrl;
    
    @SerializedName("WifiDesc")
    private String wifiDesc;
    
    @SerializedName("BuildingID")
    private String buildId;
    
    /**
     * 楼层列表
     */
    @SerializedName("FloorList")
    private String floorStrs;
    
	/**
	 * Gson reads and writes the fields themselves, not these accessors, so renaming an accessor
	 * does not affect parsing.
	 */
	public int getmSysNo() {
		return mSysNo;
	}

	public void setmSysNo(int mSysNo) {
		this.mSysNo = mSysNo;
	}

	public int getmAreaSysNo() {
		return mAreaSysNo;
	}

	public void setmAreaSysNo(int mAreaSysNo) {
		this.mAreaSysNo = mAreaSysNo;
	}

	public int getmVendorSysNo() {
		return mVendorSysNo;
	}

	public void setmVendorSysNo(int mVendorSysNo) {
		this.mVendorSysNo = mVendorSysNo;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public String getmAreaName() {
		return mAreaName;
	}

	public void setmAreaName(String mAreaName) {
		this.mAreaName = mAreaName;
	}

	public String getmCarPark() {
		return mCarPark;
	}

	public void setmCarPark(String mCarPark) {
		this.mCarPark = mCarPark;
	}

	public String getmCityBusLine() {
		return mCityBusLine;
	}

	public void setmCityBusLine(String mCityBusLine) {
		this.mCityBusLine = mCityBusLine;
	}

	public String getmFloorSetting() {
		return mFloorSetting;
	}

	public void setmFloorSetting(String mFloorSetting) {
		this.mFloorSetting = mFloorSetting;
	}

	public String getmMapAddress() {
		return mMapAddress;
	}

	public void setmMapAddress(String mMapAddress) {
		this.mMapAddress = mMapAddress;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmOpeningHoursFrom() {
		return mOpeningHoursFrom;
	}

	public void setmOpeningHoursFrom(String mOpeningHoursFrom) {
		this.mOpeningHoursFrom = mOpeningHoursFrom;
	}

	public String getmOpeningHoursTo() {
		return mOpeningHoursTo;
	}

	public void setmOpeningHoursTo(String mOpeningHoursTo) {
		this.mOpeningHoursTo = mOpeningHoursTo;
	}

	public String getmOtherContract() {
		return mOtherContract;
	}

	public void setmOtherContract(String mOtherContract) {
		this.mOtherContract = mOtherContract;
	}

	public String getmTelephone() {
		return mTelephone;
	}

	public void setmTelephone(String mTelephone) {
		this.mTelephone = mTelephone;
	}

	public String getmWorkTime() {
		return mWorkTime;
	}

	public void setmWorkTime(String mWorkTime) {
		this.mWorkTime = mWorkTime;
	}

	/**
	 * Longitude and Latitude are float, which keeps about seven significant digits, so a value
	 * such as 116.397428 is held only to about five decimal places; a missing key gives 0.
	 */
	public float getLongitude() {
		return Longitude;
	}

	public void setLongitude(float longitude) {
		Longitude = longitude;
	}

	public float getLatitude() {
		return Latitude;
	}

	public void setLatitude(float latitude) {
		Latitude = latitude;
	}

	public String getWifiSSID() {
		return wifiSSID;
	}

	public void setWifiSSID(String wifiSSID) {
		this.wifiSSID = wifiSSID;
	}

	public String getWifiApiUrl() {
		return wifiApiUrl;
	}

	public void setWifiApiUrl(String wifiApiUrl) {
		this.wifiApiUrl = wifiApiUrl;
	}

	public String getWifiDesc() {
		return wifiDesc;
	}

	public void setWifiDesc(String wifiDesc) {
		this.wifiDesc = wifiDesc;
	}

	public String getBuildId() {
		return buildId;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	/**
	 * The FloorList key is read into one String, so the JSON must carry it as text; an array under
	 * that key makes Gson throw during parsing.
	 */
	public String getFloorStrs() {
		return floorStrs;
	}

	public void setFloorStrs(String floorStrs) {
		this.floorStrs = floorStrs;
	}
    
}
