/*
 * Holds one short content entry with text, an optional image and recommend and unrecommend
 * counters, read from JSON by Gson.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeJokeInfo implements Serializable {
	private static final long serialVersionUID = 5115999705461037241L;

	@SerializedName("SysNo")
	private int mSysNo;
	@SerializedName("Content")
	private String mContent;
	/**
	 * Both counters are plain values from the server; no method here increments them, and only the
	 * setters change them after parsing.
	 */
	@SerializedName("RecommendTimes")
	private int mRecommendTimes;
	@SerializedName("UnRecommendTimes")
	private int mUnRecommendTimes;
	/**
	 * Null when the Image key is absent, so an entry can consist of text alone.
	 */
	@SerializedName("Image")
	private String mImage;

	public int getmSysNo() {
		return mSysNo;
	}

	public void setmSysNo(int mSysNo) {
		this.mSysNo = mSysNo;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public int getmRecommendTimes() {
		return mRecommendTimes;
	}

	public void setmRecommendTimes(int mRecommendTimes) {
		this.mRecommendTimes = mRecommendTimes;
	}

	public int getmUnRecommendTimes() {
		return mUnRecommendTimes;
	}

	public void setmUnRecommendTimes(int mUnRecommendTimes) {
		this.mUnRecommendTimes = mUnRecommendTimes;
	}

	public String getmImage() {
		return mImage;
	}

	public void setmImage(String mImage) {
		this.mImage = mImage;
	}
}
