/*
 * Profile of one vendor: system number, brief and full names, seller type, logo, banner list,
 * phone and email, review and product counts, and three integer scores. The fields carry no
 * @SerializedName, so a Gson mapping uses the capitalized field names, such as VendorSysno and
 * ScoreOfAttritude, as keys. Every accessor reads or writes a single field with no checks.
 */
package com.altafen.app2.entity.product;

import java.io.Serializable;
import java.util.List;

public class VendorInfo implements Serializable {
	private static final long serialVersionUID = 7450010533801866831L;
	private int VendorSysno;
	private String VendorBriefName;
	private int SellerType;
	private String Name;
	private String Logo;
	/**
	 * The list is stored and returned as the same object, so changes a caller makes through
	 * getBanners alter this vendor.
	 */
	private List<BannerInfo> Banners;
	private String Phone;
	private String Email;
	/**
	 * Counts default to 0, so an unset count cannot be told apart from a real zero.
	 */
	private int ReviewCount;
	private int TotalProductsCount;
	/**
	 * The three scores are plain ints with no range enforced here; unset scores read as 0.
	 */
	private int ScoreOfAttritude;
	private int ScoreOfDelivery;
	private int ScoreOfQuality;

	public int getVendorSysno() {
		return VendorSysno;
	}

	public void setVendorSysno(int vendorSysno) {
		VendorSysno = vendorSysno;
	}

	public String getVendorBriefName() {
		return VendorBriefName;
	}

	public void setVendorBriefName(String vendorBriefName) {
		VendorBriefName = vendorBriefName;
	}

	public int getSellerType() {
		return SellerType;
	}

	public void setSellerType(int sellerType) {
		SellerType = sellerType;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public List<BannerInfo> getBanners() {
		return Banners;
	}

	public void setBanners(List<BannerInfo> banners) {
		Banners = banners;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setPhone(String mPhone) {
		this.Phone = mPhone;
	}

	public String getPhone() {
		return Phone;
	}

	public void setEmail(String value) {
		this.Email = value;
	}

	public String getEmail() {
		return Email;
	}

	public void setReviewCount(int value) {
		this.ReviewCount = value;
	}

	public int getReviewCount() {
		return ReviewCount;
	}

	public void setTotalProductsCount(int value) {
		this.TotalProductsCount = value;
	}

	public int getTotalProductsCount() {
		return TotalProductsCount;
	}

	public void setScoreOfAttritude(int value) {
		this.ScoreOfAttritude = value;
	}

	public int getScoreOfAttritude() {
		return ScoreOfAttritude;
	}

	public void setScoreOfDelivery(int value) {
		this.ScoreOfDelivery = value;
	}

	public int getScoreOfDelivery() {
		return ScoreOfDelivery;
	}

	public void setScoreOfQuality(int value) {
		this.ScoreOfQuality = value;
	}

	public int getScoreOfQuality() {
		return ScoreOfQuality;
	}

}
