/*
 * Holds one merchant promotion as read from JSON by Gson, each field filled from the key in its
 * @SerializedName and kept through Java serialization. The accessors only read or replace fields.
 * Flags such as IsHot and IsRecommended are ints rather than booleans, so a JSON true or false
 * under those keys makes parsing fail.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商家活动
 */
public class MerchantPromotion implements Serializable {
	
	/**
	 * Changing this number makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 3442151390731381959L;
	@SerializedName("SysNo")
	private int SysNo;
	@SerializedName("StoreSysNo")
	private int StoreSysNo;
	/**
	 * PromtionName and PromtionDescription are spelled differently from the PromotionType,
	 * PromotionImage and PromotionTime keys below; the JSON must use exactly these strings, and
	 * making them match the others would leave both fields null.
	 */
	@SerializedName("PromtionName")
	private String PromtionName;
	@SerializedName("PromtionDescription")
	private String PromtionDescription;
	@SerializedName("PromotionType")
	private String PromotionType;
	@SerializedName("PromotionImage")
	private String PromotionImage;
	@SerializedName("BeginDate")
	private String BeginDate;
	@SerializedName("EndDate")
	private String EndDate;
	/**
	 * IsHot and IsRecommended are numeric flags; the code gives no meaning to particular values
	 * and only stores them.
	 */
	@SerializedName("IsHot")
	private int IsHot;
	@SerializedName("IsRecommended")
	private int IsRecommended;
	@SerializedName("DownloadCount")
	private int DownloadCount;	
	/**
	 * Status is read as a String here, while MerchantPromotionInfo reads the same key as an int,
	 * so code handling both needs a conversion between them.
	 */
	@SerializedName("Status")
	private String Status;
	@SerializedName("CompanyCode")
	private String CompanyCode;
	@SerializedName("ValidateDate")
	private String ValidateDate;
	@SerializedName("PromotionTime")
	private String PromotionTime;
	
	public int getSysNo() {
		return SysNo;
	}
	public void setSysNo(int sysNo) {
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
	public int getStoreSysNo() {
		return StoreSysNo;
	}
	public void setStoreSysNo(int storeSysNo) {
		StoreSysNo = storeSysNo;
	}
	public String getPromotionType() {
		return PromotionType;
	}
	public void setPromotionType(String promotionType) {
		PromotionType = promotionType;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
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
	public int getIsHot() {
		return IsHot;
	}
	public void setIsHot(int isHot) {
		IsHot = isHot;
	}
	public int getIsRecommended() {
		return IsRecommended;
	}
	public void setIsRecommended(int isRecommended) {
		IsRecommended = isRecommended;
	}
	public int getDownloadCount() {
		return DownloadCount;
	}
	public void setDownloadCount(int downloadCount) {
		DownloadCount = downloadCount;
	}
	public String getCompanyCode() {
		return CompanyCode;
	}
	public void setCompanyCode(String companyCode) {
		CompanyCode = companyCode;
	}
	public String getValidateDate() {
		return ValidateDate;
	}
	public void setValidateDate(String validateDate) {
		ValidateDate = validateDate;
	}
	public String getPromotionTime() {
		return PromotionTime;
	}
	public void setPromotionTime(String promotionTime) {
		PromotionTime = promotionTime;
	}
	
}
