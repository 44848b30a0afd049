/*
 * Holds one microblog post as mapped from JSON: text, creation time, three image addresses of
 * different sizes, review and transfer counts, an ID, a source and the poster's screen name. Every
 * field is a String with a plain get/set pair, so no parsing or validation happens in this class.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UITSinaInfo implements Serializable {

	private static final long serialVersionUID = 6547309220451496632L;

	/** 微博文本内容 */
	@SerializedName("Content")
	private String mContent;

	/**
	 * Creation time is kept as raw text, so sorting or comparing posts by time needs parsing
	 * first.
	 */
	@SerializedName("CreateTime")
	private String mCreateTime;

	/** 微博中的缩略图片地址 */
	@SerializedName("ImageUrl")
	private String mImageUrl;

	/** 微博中等尺寸的的图片地址 */
	@SerializedName("BmiddlePic")
	private String mBmiddlePic;

	/** 微博中的原始图片地址 */
	@SerializedName("OriginalPic")
	private String mOriginalPic;

	/** 评论数 */
	@SerializedName("ReviewCount")
	private String mReviewCount;

	/** 微博转发数 */
	@SerializedName("TransferCount")
	private String mTransferCount;

	/**
	 * The ID is text too, so any run of digits fits, however long.
	 */
	@SerializedName("ID")
	private String mID;

	/**
	 * Source is copied through untouched; its format is not checked.
	 */
	@SerializedName("Source")
	private String mSource;

	/**
	 * Screen name of the posting user, stored as given.
	 */
	@SerializedName("UserScreenName")
	private String mUserScreenName;

	public String getmCreateTime() {
		return mCreateTime;
	}

	public void setmCreateTime(String mCreateTime) {
		this.mCreateTime = mCreateTime;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmImageUrl() {
		return mImageUrl;
	}

	public void setmImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public String getmBmiddlePic() {
		return mBmiddlePic;
	}

	public void setmBmiddlePic(String mBmiddlePic) {
		this.mBmiddlePic = mBmiddlePic;
	}

	public String getmOriginalPic() {
		return mOriginalPic;
	}

	public void setmOriginalPic(String mOriginalPic) {
		this.mOriginalPic = mOriginalPic;
	}

	/**
	 * Review and transfer counts are strings; callers needing arithmetic must parse them and
	 * handle a null or non-numeric value.
	 */
	public String getmReviewCount() {
		return mReviewCount;
	}

	public void setmReviewCount(String mReviewCount) {
		this.mReviewCount = mReviewCount;
	}

	public String getmTransferCount() {
		return mTransferCount;
	}

	public void setmTransferCount(String mTransferCount) {
		this.mTransferCount = mTransferCount;
	}

	public String getmID() {
		return mID;
	}

	public void setmID(String mID) {
		this.mID = mID;
	}

	public String getmSource() {
		return mSource;
	}

	public void setmSource(String mSource) {
		this.mSource = mSource;
	}

	public String getmUserScreenName() {
		return mUserScreenName;
	}

	public void setmUserScreenName(String mUserScreenName) {
		this.mUserScreenName = mUserScreenName;
	}

}
