/*
 * Holds one customer review as Gson reads it from JSON. That covers the author's avatar, name,
 * rank and region, plus the title, score, creation time, and the pros, cons and service text. It
 * also has a ReviewEggCount value, the reviewed product's basic info and a list of image URLs.
 * Every field is private with a plain getter and setter and no checks, so missing JSON keys leave
 * Java defaults.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductReviewItemInfo {

	/**
	 * The JSON key is spelled AvtarImage and the accessors keep that spelling; Gson matches keys
	 * exactly, so changing it would stop this field being filled.
	 */
	@SerializedName("AvtarImage")
	private String mAvtarImage;

	@SerializedName("ReviewEggCount")
	private int mReviewEggCount;

	@SerializedName("Title")
	private String mTitle;

	@SerializedName("Score")
	private float mScore;

	@SerializedName("CustomerName")
	private String mCustomerName;

	/**
	 * The creation time stays the raw string from JSON; no date parsing happens here.
	 */
	@SerializedName("CreateTime")
	private String mCreateTime;

	@SerializedName("RegionName")
	private String mRegionName;

	/**
	 * Prons maps to a JSON key with the same spelling, matching the field of that name in
	 * ProductReviewSubmitInfo.
	 */
	@SerializedName("Prons")
	private String mProns;

	@SerializedName("Cons")
	private String mCons;

	@SerializedName("Service")
	private String mService;

	@SerializedName("CustomerRank")
	private String mCustomerRank;

	@SerializedName("ProductBaseInfo")
	private ProductInfo mProductBaseInfo;
	
	/**
	 * Image list from UIImageList; the getter returns the stored list itself, or null when the key
	 * is absent.
	 */
	@SerializedName("UIImageList")
	private List<String> mUIImageList;	

	public String getAvtarImage() {
		return mAvtarImage;
	}

	public void setAvtarImage(String avtarImage) {
		this.mAvtarImage = avtarImage;
	}

	public int getReviewEggCount() {
		return mReviewEggCount;
	}

	public void setReviewEggCount(int reviewEggCount) {
		this.mReviewEggCount = reviewEggCount;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public float getScore() {
		return mScore;
	}

	public void setScore(float socre) {
		this.mScore = socre;
	}

	public String getCustomerName() {
		return mCustomerName;
	}

	public void setCustomerName(String customerName) {
		this.mCustomerName = customerName;
	}

	public String getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(String createTime) {
		this.mCreateTime = createTime;
	}

	public String getRegionName() {
		return mRegionName;
	}

	public void setRegionName(String regionName) {
		this.mRegionName = regionName;
	}

	public String getProns() {
		return mProns;
	}

	public void setProns(String prons) {
		this.mProns = prons;
	}

	public String getCons() {
		return mCons;
	}

	public void setCons(String cons) {
		this.mCons = cons;
	}

	public String getService() {
		return mService;
	}

	public void setService(String service) {
		this.mService = service;
	}

	public String getCustomerRank() {
		return mCustomerRank;
	}

	public void setCustomerRank(String customerRank) {
		this.mCustomerRank = customerRank;
	}

	public ProductInfo getProductBaseInfo() {
		return mProductBaseInfo;
	}

	public void setProductBaseInfo(ProductInfo productBaseInfo) {
		this.mProductBaseInfo = productBaseInfo;
	}

	public List<String> getUIImageList() {
		return mUIImageList;
	}

	public void setUIImageList(List<String> uIImageList) {
		this.mUIImageList = uIImageList;
	}

}
