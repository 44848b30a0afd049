/*
 * Extends ProductInfo with a review score, a review count and a ReviewEggCount read by Gson, so a
 * recommended product carries these figures beside the inherited product fields.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

public class RecommendInfo extends ProductInfo{
	
	private static final long serialVersionUID = 2958505516887988918L;

	/**
	 * ReviewScore is a float, so fractional scores keep their fraction, and absent keys leave 0.
	 */
	@SerializedName("ReviewScore")
	private float mReviewScore;
	
	@SerializedName("ReviewCount")
	private int mReviewCount;
	
	@SerializedName("ReviewEggCount")
	private int mReviewEggCount;

	public float getReviewScore() {
		return mReviewScore;
	}

	public void setReviewScore(float reviewScore) {
		this.mReviewScore = reviewScore;
	}

	public int getReviewCount() {
		return mReviewCount;
	}

	public void setReviewCount(int reviewCount) {
		this.mReviewCount = reviewCount;
	}

	public int getReviewEggCount() {
		return mReviewEggCount;
	}

	public void setReviewEggCount(int reviewEggCount) {
		this.mReviewEggCount = reviewEggCount;
	}
	
}
