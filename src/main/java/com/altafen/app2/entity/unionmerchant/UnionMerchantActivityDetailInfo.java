/*
 * Holds one merchant activity detail as Gson reads it: the merchant's name, phone, address and
 * number, and the promotion's name, time, image link and description. Every field is a String
 * bound to a JSON key of the same name, and the accessors store and return values unchanged.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnionMerchantActivityDetailInfo implements Serializable {

	private static final long serialVersionUID = -453176130081541651L;

	@SerializedName("MerchantName")
	private String MerchantName;

	@SerializedName("MerchantPhone")
	private String MerchantPhone;

	@SerializedName("MerchantAddress")
	private String MerchantAddress;

	@SerializedName("PromotionName")
	private String PromotionName;

	/**
	 * PromotionTime is kept as raw text, and this class does no date parsing or format check on
	 * it.
	 */
	@SerializedName("PromotionTime")
	private String PromotionTime;

	/**
	 * MerchantSysNo is a String here, unlike the int merchant ids in the booking classes, so
	 * compare or parse it as text.
	 */
	@SerializedName("MerchantSysNo")
	private String MerchantSysNo;

	@SerializedName("PromotionImageUrl")
	private String PromotionImageUrl;

	@SerializedName("PromotionDesc")
	private String PromotionDesc;

	/**
	 * Any getter returns null for a key that was missing from the response, since no field has a
	 * default.
	 */
	public String getPromotionTime() {
		return PromotionTime;
	}

	public void setPromotionTime(String promotionTime) {
		this.PromotionTime = promotionTime;
	}

	public String getPromotionName() {
		return PromotionName;
	}

	public void setPromotionName(String promotionName) {
		this.PromotionName = promotionName;
	}

	public String getMerchantName() {
		return MerchantName;
	}

	public void setMerchantName(String merchantName) {
		MerchantName = merchantName;
	}

	public String getMerchantAddress() {
		return MerchantAddress;
	}

	public void setMerchantAddress(String merchantAddress) {
		MerchantAddress = merchantAddress;
	}

	public String getMerchantPhone() {
		return MerchantPhone;
	}

	public void setMerchantPhone(String merchantPhone) {
		MerchantPhone = merchantPhone;
	}

	public String getPromotionImageUrl() {
		return PromotionImageUrl;
	}

	public void setPromotionImageUrl(String promotionImageUrl) {
		PromotionImageUrl = promotionImageUrl;
	}

	public String getPromotionDesc() {
		return PromotionDesc;
	}

	public void setPromotionDesc(String promotionDesc) {
		PromotionDesc = promotionDesc;
	}

	public String getMerchantSysNo() {
		return MerchantSysNo;
	}

	public void setMerchantSysNo(String merchantSysNo) {
		MerchantSysNo = merchantSysNo;
	}

}
