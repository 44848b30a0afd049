/*
 * Holds a prepaid amount together with one page of prepay log entries and its paging data. The log
 * list and page info can also be reached through HasCollection and HasPageInfo.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class UIPrepayResultInfo implements HasCollection<PrepayLogInfo>,
		HasPageInfo {
	/**
	 * A float keeps about seven significant digits, so large amounts lose their smallest decimals.
	 */
	@SerializedName("PrepayAmount")
	private float prepayAmount;

	@SerializedName("LogList")
	private List<PrepayLogInfo> logList;

	@SerializedName("PagingInfo")
	private PageInfo pageInfo;

	public List<PrepayLogInfo> getLogList() {
		return logList;
	}

	public void setLogList(List<PrepayLogInfo> logList) {
		this.logList = logList;
	}

	public float getPrepayAmount() {
		return prepayAmount;
	}

	public void setPrepayAmount(float prepayAmount) {
		this.prepayAmount = prepayAmount;
	}
	
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	@Override
	public PageInfo getPageInfo() {
		return this.pageInfo;
	}

	/**
	 * Hands back the same list object as getLogList.
	 */
	@Override
	public Collection<PrepayLogInfo> getList() {
		return this.logList;
	}
	
}
