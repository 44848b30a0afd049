/*
 * Holds one page of return requests with its paging data, exposed through HasCollection and
 * HasPageInfo.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

/**
 * 申请单列表
 * 
 */
public class UIRMAInfoView implements HasCollection<RMAInfo>, HasPageInfo {

	@SerializedName("RMAInfoList")
	private List<RMAInfo> rMAInfoList;

	/**
	 * The key here is PageInfo while the other list types read PagingInfo. Gson matches keys
	 * exactly, so the response must use this spelling.
	 */
	@SerializedName("PageInfo")
	private PageInfo pageInfo;

	public List<RMAInfo> getRMAInfoList() {
		return rMAInfoList;
	}

	public void setRMAInfoList(List<RMAInfo> rMAInfoList) {
		this.rMAInfoList = rMAInfoList;
	}

	@Override
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	@Override
	public Collection<RMAInfo> getList() {
		return this.rMAInfoList;
	}

}
