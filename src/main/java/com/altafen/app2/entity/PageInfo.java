/*
 * Holds the paging block of a request or reply: Gson maps the capitalised JSON keys onto the
 * m-prefixed fields through @SerializedName, and the getters and setters only read and write them.
 */
package com.altafen.app2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One page of a list: which page, how many rows a page and in all, and the sort order.
 */
public class PageInfo implements Serializable {

	private static final long serialVersionUID = 4270551839470137806L;

	@SerializedName("PageNumber")
	private int mPageNumber;

	@SerializedName("PageSize")
	private int mPageSize;

	/**
	 * MyDecoratedAdapter expects another page while PageNumber × PageSize < TotalCount: page 2 of
	 * size 10 with 25 in all gives 20 < 25, so it loads on; page 3 gives 30 and stops.
	 */
	@SerializedName("TotalCount")
	private int mTotalCount;

	@SerializedName("SortBy")
	private String mSortBy;

	@SerializedName("SortDesc")
	private String mSortDesc;

	public int getPageNumber() {
		return mPageNumber;
	}

	public void setPageNumber(int pageNumber) {
		mPageNumber = pageNumber;
	}

	public int getPageSize() {
		return mPageSize;
	}

	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}

	public int getTotalCount() {
		return mTotalCount;
	}

	public void setTotalCount(int totalCount) {
		mTotalCount = totalCount;
	}

	public String getSortBy() {
		return mSortBy;
	}

	public void setSortBy(String sortBy) {
		mSortBy = sortBy;
	}

	public String getSortDesc() {
		return mSortDesc;
	}

	public void setSortDesc(String sortDesc) {
		mSortDesc = sortDesc;
	}
}
