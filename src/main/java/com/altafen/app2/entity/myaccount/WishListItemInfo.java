/*
 * Wish-list entry that extends ProductInfo with the owning customer number, the quantity for sale
 * and review figures, each read from the JSON key named in its SerializedName annotation. Gson
 * also fills fields declared in ProductInfo, since it walks superclass fields.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.ProductInfo;

public class WishListItemInfo extends ProductInfo {

	private static final long serialVersionUID = -7133880168123685299L;

	/**
	 * CustomerID is an int here, whereas UIValidationResultInfo carries a CustomerID as a String.
	 */
	@SerializedName("CustomerID")
	private int mCustomerID;
	
	@SerializedName("QuantityForSale")
	private int mQuantityForSale;
	
	/**
	 * Float score that defaults to 0.0 when absent, which cannot be told apart from a real zero
	 * score.
	 */
	@SerializedName("ReviewScore")
	private float mReviewScore;
	
	@SerializedName("ReviewCount")
	private int mReviewCount;
	
	@SerializedName("ReviewEggCount")
	private int mReviewEggCount;

	public int getCustomerID() {
		return mCustomerID;
	}

	public void setCustomerID(int customerID) {
		mCustomerID = customerID;
	}

	public int getQuantityForSale() {
		return mQuantityForSale;
	}

	public void setQuantityForSale(int quantityForSale) {
		mQuantityForSale = quantityForSale;
	}

	public float getReviewScore() {
		return mReviewScore;
	}

	public void setReviewScore(float reviewScore) {
		mReviewScore = reviewScore;
	}

	public int getReviewCount() {
		return mReviewCount;
	}

	public void setReviewCount(int reviewCount) {
		mReviewCount = reviewCount;
	}

	public int getReviewEggCount() {
		return mReviewEggCount;
	}

	public void setReviewEggCount(int reviewEggCount) {
		mReviewEggCount = reviewEggCount;
	}

	
}
