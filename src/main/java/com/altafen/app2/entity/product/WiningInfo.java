/*
 * Holds one winning record as read from JSON by Gson, each field filled from the key in its
 * @SerializedName and kept through Java serialization. Every field is a String, identifiers, flags
 * and dates included, so values pass through exactly as the JSON gives them and the accessors
 * neither parse nor validate.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * 中奖信息
 * 
 */
public class WiningInfo implements Serializable {

	/**
	 * Changing this number makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -1998944194818050479L;

	@SerializedName("ConsumRecordID")
	private String consumRecordID;
	
	@SerializedName("EndDate")
	private String endDate;
	
	@SerializedName("EndTime")
	private String endTime;
	
	@SerializedName("MemberCardID")
	private String memberCardID;
	
	/**
	 * Held as text rather than boolean, so a check must compare against the exact string the JSON
	 * sends; it is null if the key is missing.
	 */
	@SerializedName("ReviewFlag")
    private String reviewFlag;
    
    @SerializedName("StoreID")
    private String storeID;
    
    @SerializedName("StoreName")
    private String storeName;
    
    @SerializedName("TermsID")
    private String termsID;
    
    @SerializedName("TermsName")
    private String termsName;
    
    @SerializedName("WinningDate")
    private String winningDate;
    
    @SerializedName("WinningNo")
    private String winningNo;
    
    @SerializedName("WinningProductName")
    private String winningProductName;
    
    @SerializedName("WinningRankID")
    private String winningRankID;
    
    @SerializedName("WinningRankName")
    private String winningRankName;
    
    
    /**
     * EndDate and EndDateStr come from different keys and are stored independently; setting one
     * never updates the other, so a caller that changes the date must set both if both are used.
     */
    @SerializedName("EndDateStr")
    private String endDateStr;
   
    /**
     * WinningDate and WinningDateStr are likewise separate, with no link kept between them.
     */
    @SerializedName("WinningDateStr")
    private String winningDateStr;


	/**
	 * Accessors only read or replace the field that Gson filled.
	 */
	public String getConsumRecordID() {
		return consumRecordID;
	}

	public void setConsumRecordID(String consumRecordID) {
		this.consumRecordID = consumRecordID;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getMemberCardID() {
		return memberCardID;
	}

	public void setMemberCardID(String memberCardID) {
		this.memberCardID = memberCardID;
	}

	public String getReviewFlag() {
		return reviewFlag;
	}

	public void setReviewFlag(String reviewFlag) {
		this.reviewFlag = reviewFlag;
	}

	public String getStoreID() {
		return storeID;
	}

	public void setStoreID(String storeID) {
		this.storeID = storeID;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getTermsID() {
		return termsID;
	}

	public void setTermsID(String termsID) {
		this.termsID = termsID;
	}

	public String getTermsName() {
		return termsName;
	}

	public void setTermsName(String termsName) {
		this.termsName = termsName;
	}

	public String getWinningDate() {
		return winningDate;
	}

	public void setWinningDate(String winningDate) {
		this.winningDate = winningDate;
	}

	public String getWinningNo() {
		return winningNo;
	}

	public void setWinningNo(String winningNo) {
		this.winningNo = winningNo;
	}

	public String getWinningProductName() {
		return winningProductName;
	}

	public void setWinningProductName(String winningProductName) {
		this.winningProductName = winningProductName;
	}

	public String getWinningRankID() {
		return winningRankID;
	}

	public void setWinningRankID(String winningRankID) {
		this.winningRankID = winningRankID;
	}

	public String getWinningRankName() {
		return winningRankName;
	}

	public void setWinningRankName(String winningRankName) {
		this.winningRankName = winningRankName;
	}

	public String getEndDateStr() {
		return endDateStr;
	}

	public void setEndDateStr(String endDateStr) {
		this.endDateStr = endDateStr;
	}

	public String getWinningDateStr() {
		return winningDateStr;
	}

	public void setWinningDateStr(String winningDateStr) {
		this.winningDateStr = winningDateStr;
	}

	
}
