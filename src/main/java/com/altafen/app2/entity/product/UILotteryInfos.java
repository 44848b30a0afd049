/*
 * Holds one page of winning records, the LotteryList array and its PagingInfo, and exposes both to
 * generic code through HasCollection and HasPageInfo.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class UILotteryInfos implements HasCollection<WiningInfo>, HasPageInfo {

	@SerializedName("LotteryList")
	private List<WiningInfo> lotteryList;

	@SerializedName("PagingInfo")
	private PageInfo pagingInfo;

	public List<WiningInfo> getLotteryList() {
		return lotteryList;
	}

	public void setLotteryList(List<WiningInfo> lotteryList) {
		this.lotteryList = lotteryList;
	}

	/**
	 * Serves HasPageInfo; its matching setter is named setPagingInfo after the JSON key.
	 */
	@Override
	public PageInfo getPageInfo() {
		return pagingInfo;
	}

	public void setPagingInfo(PageInfo pagingInfo) {
		this.pagingInfo = pagingInfo;
	}

	/**
	 * Returns the same list object as getLotteryList, so interface-based and typed callers share
	 * one list.
	 */
	@Override
	public Collection<WiningInfo> getList() {
		return lotteryList;
	}
}
