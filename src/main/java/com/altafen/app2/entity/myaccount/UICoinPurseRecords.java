/*
 * Wraps one page of coin purse records together with its PageInfo. The list is exposed both under
 * its own getter name and through HasCollection.getList, for code written against that interface.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class UICoinPurseRecords implements HasCollection<UICoinPurseRecordInfo>, HasPageInfo
{

	@SerializedName("CoinList")
	private List<UICoinPurseRecordInfo> coinList;

	@SerializedName("PagingInfo")
	private PageInfo pageInfo;

	public List<UICoinPurseRecordInfo> getCoinPurseRecordInfoList()
	{
		return coinList;
	}

	public void setCoinPurseRecordInfoList(List<UICoinPurseRecordInfo> coinList)
	{
		this.coinList = coinList;
	}

	/**
	 * The paging data comes from the PagingInfo key, whose name differs from the field's name.
	 */
	@Override
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * Returns the same list object as getCoinPurseRecordInfoList, so a change made through either
	 * one is seen through the other; it is null when CoinList was absent.
	 */
	@Override
	public Collection<UICoinPurseRecordInfo> getList() {
		return coinList;
	}
}
