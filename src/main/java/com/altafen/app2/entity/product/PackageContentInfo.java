/*
 * Holds a bundled-package price summary that Gson fills from JSON through the @SerializedName
 * keys. The package's member items are nested as PackageItemInfo objects in one list. The three
 * prices and the rule type are stored exactly as sent. Nothing here derives the total from the
 * items or the discount from the other prices, so callers must keep them consistent themselves.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PackageContentInfo implements Serializable {
	/**
	 * Fixed, so Java-serialized copies still read back after compatible edits to this class.
	 */
	private static final long serialVersionUID = 1311824487950630339L;

	@SerializedName("OriginalPrice")
	private double mOriginalPrice;

	@SerializedName("DiscountPrice")
	private double mDiscountPrice;

	@SerializedName("TotalPrice")
	private double mTotalPrice;

	@SerializedName("RuleType")
	private int mRuleType;

	/**
	 * Null when the JSON lacks this key, since the field has no initializer.
	 */
	@SerializedName("UIPackageItemInfoList")
	private List<PackageItemInfo> mPackageItemInfos;

	@SerializedName("SaleRuleName")
	private String mSaleRuleName;

	public double getOriginalPrice() {
		return mOriginalPrice;
	}

	public void setOriginalPrice(double mOriginalPrice) {
		this.mOriginalPrice = mOriginalPrice;
	}

	public double getDiscountPrice() {
		return mDiscountPrice;
	}

	public void setDiscountPrice(double mDiscountPrice) {
		this.mDiscountPrice = mDiscountPrice;
	}

	public double getTotalPrice() {
		return mTotalPrice;
	}

	public void setTotalPrice(double mTotalPrice) {
		this.mTotalPrice = mTotalPrice;
	}

	public int getRuleType() {
		return mRuleType;
	}

	public void setRuleType(int mRuleType) {
		this.mRuleType = mRuleType;
	}

	public List<PackageItemInfo> getPackageItemInfos() {
		return mPackageItemInfos;
	}

	public void setPackageItemInfos(List<PackageItemInfo> mPackageItemInfos) {
		this.mPackageItemInfos = mPackageItemInfos;
	}

	public void setSaleRuleName(String mSaleRuleName) {
		this.mSaleRuleName = mSaleRuleName;
	}

	public String getSaleRuleName() {
		return mSaleRuleName;
	}
}
