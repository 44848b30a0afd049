/*
 * Holds one menu item read by Gson, together with two fields for the item's selection state whose
 * getters fill in a default on first read.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

//联盟商家饭店菜单实体
public class MerchantRestaurantItem implements Serializable {

	private static final long serialVersionUID = -8022772725171042209L;
	@SerializedName("SysNo")
	private int SysNo;//菜单项系统编号
	@SerializedName("MerchantSysNo")
	private int MerchantSysNo;//商家系统编号
	@SerializedName("ProductName")
	private String ProductName;//菜单项名称
	@SerializedName("ProductDescription")
	private String ProductDescription;//菜单项描述
	@SerializedName("ProductPrice")
	private double ProductPrice;//菜单项价格
	
	public List<MerchantRestaurantItemImage> Images;//菜单项图片
	private Boolean isChecked;
	private int orderQuantity;//点单数量
	
	/**
	 * Clamps a zero or negative quantity to 1 and writes it back, so this getter changes state:
	 * after setOrderQuantity(0) or setOrderQuantity(-3) it returns 1 and the field then holds 1.
	 */
	public int getOrderQuantity() {
		if(orderQuantity <= 0)
			orderQuantity = 1;
		return orderQuantity;
	}
	public void setOrderQuantity(int orderQuantity) {
		this.orderQuantity = orderQuantity;
	}
	/**
	 * A null isChecked becomes false and is stored, so callers never receive null.
	 */
	public Boolean getIsChecked() {
		if(isChecked == null)
			isChecked = false;
		return isChecked;
	}
	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}
	public int getSysNo() {
		return SysNo;
	}
	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}
	public int getMerchantSysNo() {
		return MerchantSysNo;
	}
	public void setMerchantSysNo(int merchantSysNo) {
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
	public double getProductPrice() {
		return ProductPrice;
	}
	public void setProductPrice(double productPrice) {
		ProductPrice = productPrice;
	}
	public List<MerchantRestaurantItemImage> getImages() {
		return Images;
	}
	public void setImages(List<MerchantRestaurantItemImage> images) {
		Images = images;
	}
}
