/*
 * Banner description parsed from JSON: link, resource URL, text, title, type code, size, position
 * and page placement. It also holds several optional target identifiers such as product, group
 * buy, coupon, merchant and activity numbers. The type field can be compared against the
 * single-letter codes declared as constants here. Fields are bound to JSON keys by SerializedName,
 * so the Java names, some m-prefixed and some not, do not affect parsing.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerInfo implements Serializable {
	
	/**
	 * Single-letter codes for comparison with the BannerType string. Compare with equals, because
	 * the value parsed from JSON is a separate String instance and == would not match it.
	 */
	public final static String BANNER_TYPE_TEXT = "T";
	public final static String BANNER_TYPE_IMAGE = "I";
	public final static String BANNER_TYPE_FLASH = "F";
	public final static String BANNER_TYPE_VIDEO = "V";
	public final static String BANNER_TYPE_HTML = "H";

	private static final long serialVersionUID = -6369159635801858864L;
	
	@SerializedName("SysNo")
	private int mSysNo;
	
	@SerializedName("BannerLink")
	private String mBannerLink;
	
	@SerializedName("BannerResourceUrl")
	private String mBannerResourceUrl;
	
	@SerializedName("BannerText")
	private String mBannerText;
	
	@SerializedName("BannerTitle")
	private String mBannerTitle;
	
	/**
	 * Holds one of the BANNER_TYPE_ codes when the server sends them. Nothing here checks the
	 * value, so any other string, or null, passes through unchanged.
	 */
	@SerializedName("BannerType")
	private String mBannerType;
	
	/**
	 * Height and width are plain ints that default to 0 when their keys are missing. A caller
	 * computing an aspect ratio from them must guard against dividing by zero.
	 */
	@SerializedName("BannerHeight")
	private int mBannerHeight;
	
	@SerializedName("BannerWidth")
	private int mBannerWidth;
	
	@SerializedName("BannerPosition")
	private int mBannerPosition;
	
	@SerializedName("PageType")
	private int mPageType;
	
	@SerializedName("PageID")
	private int mPageID;
	
	/**
	 * The JSON key is PromotionSysno with a lower-case n, unlike the other SysNo keys. Changing
	 * the annotation value to match them would stop Gson from filling this field.
	 */
	@SerializedName("PromotionSysno")
	private int mPromotionSysno;
	
	/**
	 * ProductID is a String, while the other target identifiers below are ints that read 0 when
	 * their keys are absent.
	 */
	@SerializedName("ProductID")
	private String ProductID;
	
	@SerializedName("GroupBuySysNo")
	private int GroupBuySysNo;
	
	@SerializedName("Keywords")
	private String Keywords;
	
	@SerializedName("CouponSysNo")
	private int CouponSysNo;
	
	@SerializedName("MerchantSysNo")
	private int MerchantSysNo;
	
	@SerializedName("HotActivitySysNo")
	private int HotActivitySysNo;
	

	public int getSysNo() {
		return mSysNo;
	}

	public void setSysNo(int sysNo) {
		mSysNo = sysNo;
	}

	public String getBannerLink() {
		return mBannerLink;
	}

	public void setBannerLink(String bannerLink) {
		mBannerLink = bannerLink;
	}

	public String getBannerResourceUrl() {
		return mBannerResourceUrl;
	}

	public void setBannerResourceUrl(String bannerResourceUrl) {
		mBannerResourceUrl = bannerResourceUrl;
	}

	public String getBannerText() {
		return mBannerText;
	}

	public void setBannerText(String bannerText) {
		mBannerText = bannerText;
	}

	public String getBannerTitle() {
		return mBannerTitle;
	}

	public void setBannerTitle(String bannerTitle) {
		mBannerTitle = bannerTitle;
	}

	public String getBannerType() {
		return mBannerType;
	}

	public void setBannerType(String bannerType) {
		mBannerType = bannerType;
	}

	public int getBannerHeight() {
		return mBannerHeight;
	}

	public void setBannerHeight(int bannerHeight) {
		mBannerHeight = bannerHeight;
	}

	public int getBannerWidth() {
		return mBannerWidth;
	}

	public void setBannerWidth(int bannerWidth) {
		mBannerWidth = bannerWidth;
	}

	public int getBannerPosition() {
		return mBannerPosition;
	}

	public void setBannerPosition(int bannerPosition) {
		mBannerPosition = bannerPosition;
	}

	public int getPageType() {
		return mPageType;
	}

	public void setPageType(int pageType) {
		mPageType = pageType;
	}

	public int getPageID() {
		return mPageID;
	}

	public void setPageID(int pageID) {
		mPageID = pageID;
	}

	public int getPromotionSysno() {
		return mPromotionSysno;
	}

	public void setPromotionSysno(int promotionSysNo) {
		mPromotionSysno = promotionSysNo;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public int getGroupBuySysNo() {
		return GroupBuySysNo;
	}

	public void setGroupBuySysNo(int groupBuySysNo) {
		GroupBuySysNo = groupBuySysNo;
	}

	public String getKeywords() {
		return Keywords;
	}

	public void setKeywords(String keywords) {
		Keywords = keywords;
	}

	public int getCouponSysNo() {
		return CouponSysNo;
	}

	public void setCouponSysNo(int couponSysNo) {
		CouponSysNo = couponSysNo;
	}

	public int getMerchantSysNo() {
		return MerchantSysNo;
	}

	public void setMerchantSysNo(int merchantSysNo) {
		MerchantSysNo = merchantSysNo;
	}

	public int getHotActivitySysNo() {
		return HotActivitySysNo;
	}

	public void setHotActivitySysNo(int hotActivitySysNo) {
		HotActivitySysNo = hotActivitySysNo;
	}

}
