/*
 * Holds one named score line with a float score and an EggCount, read by Gson and Serializable for
 * Java serialization.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductReviewScoreInfo implements Serializable {

	private static final long serialVersionUID = -8758557224331113702L;

	/**
	 * The score is a float, so values like 4.5 keep their fraction; a missing key leaves 0.0.
	 */
	@SerializedName("Score")
	private float mScore;

	@SerializedName("EggCount")
	private int mEggCount;

	@SerializedName("Name")
	private String mName;

	public float getScore() {
		return mScore;
	}

	public void setScore(float score) {
		this.mScore = score;
	}

	public int getEggCount() {
		return mEggCount;
	}

	public void setEggCount(int eggCount) {
		this.mEggCount = eggCount;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

}
