/*
 * Holds one coupon or promotion entry for a merchant detail view: the merchant's name, phone and
 * address, and the promotion's name, time, number, image link, description and download count.
 * There is no @SerializedName, so Gson binds each field to a JSON key of the same name under its
 * default naming policy. Every accessor passes values through unchanged.
 */
package com.altafen.app2.entity.unionmerchant;

import java.io.Serializable;

public class UnionMerchantDetailPromotionInfo implements Serializable {
	private static final long serialVersionUID = 3351397667544008814L;
	private String MerchantName;
	private String MerchantPhone;
	private String MerchantAddress;
	private String PromotionName;
	private String PromotionTime;
	private String SysNo;
	private String PromotionImageUrl;
	private String PromotionDesc;

	/**
	 * DownloadCount is a String, so counts must be parsed before sorting or comparing; as text,
	 * "10" sorts before "9".
	 */
	private String DownloadCount;

	public String getDownloadCount() {
		return DownloadCount;
	}

	public void setDownloadCount(String DownloadCount) {
		this.DownloadCount = DownloadCount;
	}

	public String getMerchantAddress() {
		return MerchantAddress;
	}

	public void setMerchantAddress(String MerchantAddress) {
		this.MerchantAddress = MerchantAddress;
	}

	public String getMerchantName() {
		return MerchantName;
	}

	public void setMerchantName(String MerchantName) {
		this.MerchantName = MerchantName;
	}

	public String getMerchantPhone() {
		return MerchantPhone;
	}

	public void setMerchantPhone(String MerchantPhone) {
		this.MerchantPhone = MerchantPhone;
	}

	public String getPromotionDesc() {
		return PromotionDesc;
	}

	public void setPromotionDesc(String PromotionDesc) {
		this.PromotionDesc = PromotionDesc;
	}

	public String getPromotionImageUrl() {
		return PromotionImageUrl;
	}

	public void setPromotionImageUrl(String PromotionImageUrl) {
		this.PromotionImageUrl = PromotionImageUrl;
	}

	public String getPromotionName() {
		return PromotionName;
	}

	public void setPromotionName(String PromotionName) {
		this.PromotionName = PromotionName;
	}

	public String getPromotionTime() {
		return PromotionTime;
	}

	public void setPromotionTime(String PromotionTime) {
		this.PromotionTime = PromotionTime;
	}

	/**
	 * Any getter returns null when its key was missing, since no defaults are set.
	 */
	public String getSysNo() {
		return SysNo;
	}

	public void setSysNo(String SysNo) {
		this.SysNo = SysNo;
	}

}
