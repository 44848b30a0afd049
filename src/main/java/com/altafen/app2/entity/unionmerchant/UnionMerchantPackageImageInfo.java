/*
 * Pairs a product number with its image address, read by Gson from the keys ProductSysNo and
 * ResourceUrl; the accessors simply store and return those two values.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 套餐商品图片实体
 * 
 */
public class UnionMerchantPackageImageInfo implements Serializable {

	private static final long serialVersionUID = -7596709458694872424L;

	@SerializedName("ProductSysNo")
	private int ProductSysNo; // 商品编号

	@SerializedName("ResourceUrl")
	private String ResourceUrl; // 商品图片地址

	public String getResourceUrl() {
		return ResourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		ResourceUrl = resourceUrl;
	}

	public int getProductSysNo() {
		return ProductSysNo;
	}

	public void setProductSysNo(int productSysNo) {
		ProductSysNo = productSysNo;
	}

}
