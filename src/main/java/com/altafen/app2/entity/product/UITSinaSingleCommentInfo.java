/*
 * Read-only comment that Gson fills from UserScreenName, CreateTime and Content; the getters keep
 * the field's m prefix, as in getmContent.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

/**
 * 微博的一条评论（UITSinaCommentInfo "Comments" 的元素）。
 */
public class UITSinaSingleCommentInfo {

	@SerializedName("UserScreenName")
	private String mUserScreenName;

	@SerializedName("CreateTime")
	private String mCreateTime;

	@SerializedName("Content")
	private String mContent;

	public String getmUserScreenName() {
		return mUserScreenName;
	}

	public String getmCreateTime() {
		return mCreateTime;
	}

	public String getmContent() {
		return mContent;
	}
}
