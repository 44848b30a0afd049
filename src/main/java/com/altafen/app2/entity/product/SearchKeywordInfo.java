/*
 * Pairs a search keyword with an integer page type and page ID; @SerializedName ties each field to
 * the JSON key of the same name when Gson reads or writes it.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

public class SearchKeywordInfo {

	@SerializedName("Keyword")
	private String Keyword;
	@SerializedName("PageType")
	private int PageType;
	@SerializedName("PageID")
	private int PageID;

	public String getKeyword() {
		return Keyword;
	}

	public void setKeyword(String keyword) {
		Keyword = keyword;
	}

	public int getPageType() {
		return PageType;
	}

	public void setPageType(int pageType) {
		PageType = pageType;
	}

	public int getPageID() {
		return PageID;
	}

	public void setPageID(int pageID) {
		PageID = pageID;
	}
}
