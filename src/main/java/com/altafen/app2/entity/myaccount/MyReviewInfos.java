/*
 * Pairs one page of MyReviewInfo entries from "MyReviews" with "PageInfo", exposing them through
 * HasCollection and HasPageInfo. The list accessors are named getList and setList rather than
 * after the field.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

/**
 * 我的评论集
 */
public class MyReviewInfos implements HasPageInfo,
		HasCollection<MyReviewInfo> {
	// 分页
	@SerializedName("PageInfo")
	private PageInfo mPageInfo;

	@SerializedName("MyReviews")
	private List<MyReviewInfo> mMyReviews;

	/**
	 * 获得评论列表
	 */
	@Override
	public Collection<MyReviewInfo> getList() {
		// Returns the list set by Gson or by setList, or null if neither supplied one.
		return mMyReviews;
	}

	/**
	 * 设置评论列表
	 */
	public void setList(List<MyReviewInfo> myReviews) {
		mMyReviews = myReviews;
	}

	/**
	 * 获得分页
	 */
	@Override
	public PageInfo getPageInfo() {
		return mPageInfo;
	}

	/**
	 * 设置分页
	 */
	public void setPageInfo(PageInfo pageInfo) {
		mPageInfo = pageInfo;
	}

}
