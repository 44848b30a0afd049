/*
 * Carries one group-buying offer decoded by Gson, with every field kept as a String exactly as the
 * JSON supplied it, including the prices, the sell count and the times. Getters and setters only
 * copy references, so any number or date parsing is left to callers.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 联盟商户团购实体
 * 
 */
public class UnionMerchantGroupBuyInfo implements Serializable {
	private static final long serialVersionUID = 5108143499987882598L;
	/**
	 * SysNo is a String here, although the merchant detail record keeps its SysNo as an int, so
	 * code that joins the two must convert.
	 */
	@SerializedName("SysNo")
	private String SysNo;

	@SerializedName("OriginalPrice")
	private String OriginalPrice;

	@SerializedName("GBPrice")
	private String GBPrice;

	@SerializedName("GroupBuyingTitle")
	private String GroupBuyingTitle;

	@SerializedName("GroupBuyingDesc")
	private String GroupBuyingDesc;
	
	@SerializedName("GroupBuyingSmallPicUrl")
	private String GroupBuyingSmallPicUrl;

	@SerializedName("CurrentSellCount")
	private String CurrentSellCount;

	/**
	 * Gson matches the key BegineTime exactly as spelled, and the accessors reuse that spelling;
	 * editing the annotation string would leave this field null for responses that use this key.
	 */
	@SerializedName("BegineTime")
	private String BegineTime;

	@SerializedName("EndTime")
	private String EndTime;

	@SerializedName("CouponValidTime")
	private String CouponValidTime;

	public String getBegineTime() {
		return BegineTime;
	}

	public void setBegineTime(String begineTime) {
		BegineTime = begineTime;
	}

	public String getCouponValidTime() {
		return CouponValidTime;
	}

	public void setCouponValidTime(String couponValidTime) {
		CouponValidTime = couponValidTime;
	}

	public String getCurrentSellCount() {
		return CurrentSellCount;
	}

	public void setCurrentSellCount(String currentSellCount) {
		CurrentSellCount = currentSellCount;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	/**
	 * The group price is text, so comparing it with OriginalPrice needs parsing first; for
	 * example, "99".compareTo("128") is positive, which puts 99 above 128 if the values are left
	 * as Strings.
	 */
	public String getGBPrice() {
		return GBPrice;
	}

	public void setGBPrice(String gBPrice) {
		GBPrice = gBPrice;
	}

	public String getGroupBuyingDesc() {
		return GroupBuyingDesc;
	}

	public void setGroupBuyingDesc(String groupBuyingDesc) {
		GroupBuyingDesc = groupBuyingDesc;
	}


	public String getGroupBuyingSmallPicUrl() {
		return GroupBuyingSmallPicUrl;
	}

	public void setGroupBuyingSmallPicUrl(String groupBuyingSmallPicUrl) {
		GroupBuyingSmallPicUrl = groupBuyingSmallPicUrl;
	}

	public String getGroupBuyingTitle() {
		return GroupBuyingTitle;
	}

	public void setGroupBuyingTitle(String groupBuyingTitle) {
		GroupBuyingTitle = groupBuyingTitle;
	}

	public String getOriginalPrice() {
		return OriginalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		OriginalPrice = originalPrice;
	}

	public String getSysNo() {
		return SysNo;
	}

	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}
	
	

}
