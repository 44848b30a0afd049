/*
 * Holds one merchant product with its images as public fields. No field carries @SerializedName,
 * so under Gson's default naming each JSON key must equal the field name exactly, and renaming a
 * field changes which key fills it.
 */
package com.altafen.app2.entity.unionmerchant;

import java.io.Serializable;
import java.util.List;

//联盟商家商品实体
public class MerchantProductInfo implements Serializable {

	
	private static final long serialVersionUID = -6561019900910397706L;
	public String SysNo;//商品系统编号
	public String MerchantSysNo;//商家系统编号
	public String ProductName;//商品名称
	public String ProductDescription;//商品描述
	/**
	 * The price is text, not a number, so any arithmetic needs the caller to parse it and to
	 * handle a null or malformed value.
	 */
	public String ProductPrice;//商品价格
	/**
	 * Begin and end dates are kept as given text and are never compared or parsed here.
	 */
	public String BeginDateText;
	public String EndDateText;
	public boolean IsPackage;
	/**
	 * Null when the key is absent; each element is a MerchantProductImage.
	 */
	public List<MerchantProductImage> Images;
	
	public String getSysNo() {
		return SysNo;
	}
	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}
	public String getMerchantSysNo() {
		return MerchantSysNo;
	}
	public void setMerchantSysNo(String merchantSysNo) {
		MerchantSysNo = merchantSysNo;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getProductDescription() {
		return ProductDescription;
	}
	public void setProductDescription(String productDescription) {
		ProductDescription = productDescription;
	}
	public String getProductPrice() {
		return ProductPrice;
	}
	public void setProductPrice(String productPrice) {
		ProductPrice = productPrice;
	}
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
	public boolean isIsPackage() {
		return IsPackage;
	}
	public void setIsPackage(boolean isPackage) {
		IsPackage = isPackage;
	}
	public List<MerchantProductImage> getImages() {
		return Images;
	}
	public void setImages(List<MerchantProductImage> images) {
		Images = images;
	}
}
