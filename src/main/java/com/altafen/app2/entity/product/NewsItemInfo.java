/*
 * Holds one news entry: id, title, plain and HTML content, link, creation date in two string
 * forms, a top-most flag and a red flag, all read by Gson from the annotated keys.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsItemInfo implements Serializable {

	private static final long serialVersionUID = -7133880168123685299L;

	@SerializedName("SysNo")
	private int mSysNo;
	@SerializedName("Title")
	private String mTitle;
	@SerializedName("Content")
	private String mContent;
	@SerializedName("LinkUrl")
	private String mLinkUrl;
	/**
	 * Both dates are kept as server strings; CreateDateStr is not derived from CreateDate here.
	 */
	@SerializedName("CreateDate")
	private String mCreateDate;
	@SerializedName("CreateDateStr")
	private String mCreateDateStr;
	/**
	 * TopMost and IsRed are ints, not booleans, so any value the server sends is kept as is, and a
	 * missing key gives 0.
	 */
	@SerializedName("TopMost")
	private int mTopMost;

	@SerializedName("ContentHtml")
	private String contentHtml;

	public int getIsRed() {
		return isRed;
	}

	public void setIsRed(int isRed) {
		this.isRed = isRed;
	}

	/**
	 * Declared after its accessors; Gson maps by the annotation, so placement does not matter.
	 */
	@SerializedName("IsRed")
	private int isRed;

	public String getContentHtml() {
		return contentHtml;
	}

	public void setContentHtml(String contentHtml) {
		this.contentHtml = contentHtml;
	}

	public int getmSysNo() {
		return mSysNo;
	}

	public void setmSysNo(int mSysNo) {
		this.mSysNo = mSysNo;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmLinkUrl() {
		return mLinkUrl;
	}

	public void setmLinkUrl(String mLinkUrl) {
		this.mLinkUrl = mLinkUrl;
	}

	public String getmCreateDate() {
		return mCreateDate;
	}

	public void setmCreateDate(String mCreateDate) {
		this.mCreateDate = mCreateDate;
	}

	public String getmCreateDateStr() {
		return mCreateDateStr;
	}

	public void setmCreateDateStr(String mCreateDateStr) {
		this.mCreateDateStr = mCreateDateStr;
	}

	public int getmTopMost() {
		return mTopMost;
	}

	public void setmTopMost(int mTopMost) {
		this.mTopMost = mTopMost;
	}

}
