/*
 * Holds one merchant promotion record as read by Gson, including who created, edited and audited
 * it and when, each field filled from the key in its @SerializedName and kept through Java
 * serialization. User fields are ints and all dates are plain strings, so nothing here parses
 * dates or looks up users; an absent key leaves 0 or null.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantPromotionInfo implements Serializable {
	
	/**
	 * Changing this number makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -3041622333440930060L;
	@SerializedName("SysNo")
	private int sysNo;
	/**
	 * These two keys are spelled Promtion, unlike PromotionTime and PromotionImage; the JSON must
	 * use exactly these strings.
	 */
	@SerializedName("PromtionName")
	private String promtionName;
	@SerializedName("PromtionDescription")
	private String promtionDescription;
	@SerializedName("PromotionTime")
	private String promotionTime;
	@SerializedName("MerchantSysNo")
	private int merchantSysNo;
	/**
	 * Status is an int here, so a non-numeric status in the JSON makes Gson throw.
	 */
	@SerializedName("Status")
	private int status;
	@SerializedName("BeginDate")
	private String beginDate;
	@SerializedName("EndDate")
	private String endDate;
	@SerializedName("PromotionImage")
	private String promotionImage;
	@SerializedName("IsHot")
	private int isHot;
	/**
	 * The field and its accessors use isRecommented, but the JSON key is IsRecommended; this
	 * string decides what is read, so renaming the field is harmless while editing the string is
	 * not.
	 */
	@SerializedName("IsRecommended")
	private int isRecommented;
	/**
	 * CreateUser, EditUser and AuditUser are 0 when the key is missing, which cannot be told apart
	 * from an explicit 0.
	 */
	@SerializedName("CreateUser")
	private int createUser;
	@SerializedName("CreateDate")
	private String createDate;
	@SerializedName("EditUser")
	private int editUser;
	@SerializedName("EditDate")
	private String editDate;
	@SerializedName("AuditUser")
	private int auditUser;
	@SerializedName("AuditDate")
	private String auditDate;
	
	public int getSysNo() {
		return sysNo;
	}
	public void setSysNo(int sysNo) {
		this.sysNo = sysNo;
	}
	public String getPromtionName() {
		return promtionName;
	}
	public void setPromtionName(String promtionName) {
		this.promtionName = promtionName;
	}
	public String getPromtionDescription() {
		return promtionDescription;
	}
	public void setPromtionDescription(String promtionDescription) {
		this.promtionDescription = promtionDescription;
	}
	public String getPromotionTime() {
		return promotionTime;
	}
	public void setPromotionTime(String promotionTime) {
		this.promotionTime = promotionTime;
	}
	public int getMerchantSysNo() {
		return merchantSysNo;
	}
	public void setMerchantSysNo(int merchantSysNo) {
		this.merchantSysNo = merchantSysNo;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getPromotionImage() {
		return promotionImage;
	}
	public void setPromotionImage(String promotionImage) {
		this.promotionImage = promotionImage;
	}
	public int getIsHot() {
		return isHot;
	}
	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}
	public int getIsRecommented() {
		return isRecommented;
	}
	public void setIsRecommented(int isRecommented) {
		this.isRecommented = isRecommented;
	}
	public int getCreateUser() {
		return createUser;
	}
	public void setCreateUser(int createUser) {
		this.createUser = createUser;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public int getEditUser() {
		return editUser;
	}
	public void setEditUser(int editUser) {
		this.editUser = editUser;
	}
	public String getEditDate() {
		return editDate;
	}
	public void setEditDate(String editDate) {
		this.editDate = editDate;
	}
	public int getAuditUser() {
		return auditUser;
	}
	public void setAuditUser(int auditUser) {
		this.auditUser = auditUser;
	}
	public String getAuditDate() {
		return auditDate;
	}
	public void setAuditDate(String auditDate) {
		this.auditDate = auditDate;
	}
	
}
