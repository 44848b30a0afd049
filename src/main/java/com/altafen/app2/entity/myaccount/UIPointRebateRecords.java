/*
 * Holds one page of point rebate records with its paging data, and exposes both through
 * HasCollection and HasPageInfo so code written against those interfaces can read them.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class UIPointRebateRecords implements
		HasCollection<UIPointRebateRecordInfo>, HasPageInfo {
	@SerializedName("PointList")
	private List<UIPointRebateRecordInfo> pointList;

	@SerializedName("PagingInfo")
	private PageInfo pageInfo;

	public List<UIPointRebateRecordInfo> getPointList() {
		return pointList;
	}

	public void setPointList(List<UIPointRebateRecordInfo> pointList) {
		this.pointList = pointList;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;

	}

	@Override
	public PageInfo getPageInfo() {
		return this.pageInfo;
	}

	/**
	 * Returns the same list as getPointList, not a copy, and null if the response had no PointList
	 * key.
	 */
	@Override
	public Collection<UIPointRebateRecordInfo> getList() {
		return this.pointList;
	}
}
