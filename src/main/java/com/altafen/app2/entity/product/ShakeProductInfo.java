/*
 * Serializable prize product with a system number, a title and an image address; ProductSysNo and
 * Title have setters, while ImageUrl only has a getter.
 */
package com.altafen.app2.entity.product;

import java.io.Serializable;

/**
 * 转盘抽中的商品（TurntableContentInfo "ProductInfo"）。
 * Gson reads the capitalised fields by name, as in TurntableContentInfo and TurntableCouponInfo.
 */
public class ShakeProductInfo implements Serializable {
	private static final long serialVersionUID = -4522840735306734395L;

	/**
	 * A missing ProductSysNo reads 0 because the field is a primitive int.
	 */
	private int ProductSysNo;
	private String Title;
	private String ImageUrl;

	public int getProductSysNo() {
		return ProductSysNo;
	}

	public void setProductSysNo(int productSysNo) {
		ProductSysNo = productSysNo;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getImageUrl() {
		return ImageUrl;
	}
}
