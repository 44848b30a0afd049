/*
 * Shaken-up product that Gson fills from ProductID, Title, ImageUrl and Price; unlike most
 * entities here it is not Serializable, so Bundle.putSerializable can't carry it.
 */
package com.altafen.app2.entity.home;

import com.google.gson.annotations.SerializedName;

/**
 * 摇一摇摇到的商品（UIShakeContentInfo "ProductInfo"）。
 */
public class UIShakeProductInfo {

	@SerializedName("ProductID")
	private String mProductID;

	@SerializedName("Title")
	private String mTitle;

	@SerializedName("ImageUrl")
	private String mImageUrl;

	/**
	 * Primitive, so a missing Price reads 0.0.
	 */
	@SerializedName("Price")
	private double mPrice;

	public String getProductID() {
		return mProductID;
	}

	public void setProductID(String productID) {
		mProductID = productID;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public double getPrice() {
		return mPrice;
	}
}
