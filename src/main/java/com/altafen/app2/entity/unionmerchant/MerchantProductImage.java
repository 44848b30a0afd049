/*
 * Holds one image address for a product as read by Gson.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//商家商品图片实体
public class MerchantProductImage implements Serializable {
	
	private static final long serialVersionUID = 3555561504422634241L;
	public int ProductSysNo;
	@SerializedName("ResourceUrl")
	public String ResourceUrl;
	
	public int getProductSysNo() {
		return ProductSysNo;
	}
	public void setProductSysNo(int productSysNo) {
		ProductSysNo = productSysNo;
	}
	public String getResourceUrl() {
		return ResourceUrl;
	}
	public void setResourceUrl(String resourceUrl) {
		ResourceUrl = resourceUrl;
	}
	
	
	
}
