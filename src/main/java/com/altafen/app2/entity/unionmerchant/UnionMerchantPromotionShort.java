/*
 * Holds one promotion summary with its merchant's name, phone and address, with every value kept
 * as a String exactly as the JSON gave it. Some accessors are named differently from the fields
 * they touch, so a search by field name can miss them.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 联盟商户促销简短实体
 * 
 */
public class UnionMerchantPromotionShort implements Serializable {

	private static final long serialVersionUID = 5757129348837515017L;

	@SerializedName("SysNo")
	private String SysNo;

	/**
	 * Gson matches the keys PromtionName and PromtionDescription exactly as spelled, and the
	 * accessors reuse that spelling, so code must call getPromtionName and getPromtionDescription
	 * by those names.
	 */
	@SerializedName("PromtionName")
	private String PromtionName;

	@SerializedName("PromtionDescription")
	private String PromtionDescription;

	@SerializedName("StoreSysNo")
	private String StoreSysNo;

	/**
	 * ValidateDate, BeginDate and EndDate are plain text; this class neither parses nor compares
	 * them, so any expiry check must happen in callers.
	 */
	@SerializedName("ValidateDate")
	private String ValidateDate;

	@SerializedName("BeginDate")
	private String BeginDate;

	@SerializedName("EndDate")
	private String EndDate;

	@SerializedName("PromotionImage")
	private String PromotionImage;

	/**
	 * DownloadCount is text as well, so a count must be parsed first; for example,
	 * Integer.parseInt("5") + 1 gives 6.
	 */
	@SerializedName("DownloadCount")
	private String DownloadCount;

	@SerializedName("MerchantName")
	private String MerchantName;

	@SerializedName("MerchantPhone")
	private String MerchantPhone;

	@SerializedName("MerchantAddress")
	private String MerchantAddress;

	@SerializedName("MerchantSysNo")
	private String MerchantSysNo;

	public String getSysNo() {
		return SysNo;
	}

	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}

	public String getPromtionName() {
		return PromtionName;
	}

	public void setPromtionName(String promtionName) {
		PromtionName = promtionName;
	}

	public String getPromtionDescription() {
		return PromtionDescription;
	}

	public void setPromtionDescription(String promtionDescription) {
		PromtionDescription = promtionDescription;
	}

	public String getStoreSysNo() {
		return StoreSysNo;
	}

	public void setStoreSysNo(String storeSysNo) {
		StoreSysNo = storeSysNo;
	}

	public String getValidateDate() {
		return ValidateDate;
	}

	public void setValidateDate(String validateDate) {
		ValidateDate = validateDate;
	}

	public String getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(String beginDate) {
		BeginDate = beginDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getPromotionImage() {
		return PromotionImage;
	}

	public void setPromotionImage(String promotionImage) {
		PromotionImage = promotionImage;
	}

	public String getDownloadCount() {
		return DownloadCount;
	}

	public void setDownloadCount(String downloadCount) {
		DownloadCount = downloadCount;
	}

	/**
	 * getAddress and setAddress read and write MerchantAddress, carried under the JSON key
	 * MerchantAddress, although their names drop the Merchant prefix.
	 */
	public String getAddress() {
		return MerchantAddress;
	}

	public void setAddress(String address) {
		MerchantAddress = address;
	}

	public String getMerchantName() {
		return MerchantName;
	}

	public void setMerchantName(String merchantName) {
		MerchantName = merchantName;
	}

	/**
	 * In the same way, getPhone and setPhone work on MerchantPhone.
	 */
	public String getPhone() {
		return MerchantPhone;
	}

	public void setPhone(String phone) {
		MerchantPhone = phone;
	}

	public String getMerchantSysNo() {
		return MerchantSysNo;
	}

	public void setMerchantSysNo(String merchantSysNo) {
		MerchantSysNo = merchantSysNo;
	}

}
