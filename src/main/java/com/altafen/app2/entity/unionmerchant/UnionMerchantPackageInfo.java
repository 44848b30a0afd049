/*
 * Holds one merchant package offer decoded by Gson: its product name, price text, description, a
 * date range given as display text, and a single image address. MerchantSysNo ties the offer back
 * to its merchant, and the accessors copy values in and out with no checks.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 联盟商户套餐实体
 * 
 */
public class UnionMerchantPackageInfo implements Serializable {
	private static final long serialVersionUID = 7602638578340023507L;

	/**
	 * Begin and end dates arrive as preformatted text, so no date parsing or range check happens
	 * here.
	 */
	@SerializedName("BeginDateText")
	private String BeginDateText;

	@SerializedName("EndDateText")
	private String EndDateText;

	@SerializedName("IsPackage")
	private boolean IsPackage;

	@SerializedName("MerchantSysNo")
	private int MerchantSysNo;

	@SerializedName("ProductDescription")
	private String ProductDescription;

	@SerializedName("ProductName")
	private String ProductName;

	@SerializedName("ProductPrice")
	private String ProductPrice;

	@SerializedName("SysNo")
	private int SysNo;

	/**
	 * The JSON key ResourceUrl lands in the field named Images, so getImages returns one URL
	 * string, not a list of images.
	 */
	@SerializedName("ResourceUrl")
	private String Images;

	public String getBeginDateText() {
		return BeginDateText;
	}

	public void setBeginDateText(String beginDateText) {
		BeginDateText = beginDateText;
	}

	public String getEndDateText() {
		return EndDateText;
	}

	public void setEndDateText(String endDateText) {
		EndDateText = endDateText;
	}

	/**
	 * The getter adds the is prefix to a field that already starts with Is, which gives
	 * isIsPackage; callers must use that exact name.
	 */
	public boolean isIsPackage() {
		return IsPackage;
	}

	public void setIsPackage(boolean isPackage) {
		IsPackage = isPackage;
	}

	public int getMerchantSysNo() {
		return MerchantSysNo;
	}

	public void setMerchantSysNo(int merchantSysNo) {
		MerchantSysNo = merchantSysNo;
	}

	public String getProductDescription() {
		return ProductDescription;
	}

	public void setProductDescription(String productDescription) {
		ProductDescription = productDescription;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getProductPrice() {
		return ProductPrice;
	}

	public void setProductPrice(String productPrice) {
		ProductPrice = productPrice;
	}

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public String getImages() {
		return Images;
	}

	public void setImages(String images) {
		Images = images;
	}

}
