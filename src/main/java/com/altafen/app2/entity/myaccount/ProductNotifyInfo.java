/*
 * Carries one page of product stock notifications parsed by Gson: the item list and the paging
 * data, reachable both through their own getters and through the generic collection and page
 * interfaces.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class ProductNotifyInfo implements HasCollection<ProductNotifyItemInfo>, HasPageInfo {
	
	@SerializedName("UIProductNotifyInfoList")
	private List<ProductNotifyItemInfo> productNotifyInfoList;
	
	@SerializedName("PageInfo")
	private PageInfo pageInfo;
	
	public List<ProductNotifyItemInfo> getNotifyInfoList() {
		return productNotifyInfoList;
	}

	public void setNotifyInfoList(List<ProductNotifyItemInfo> productNotifyInfoList) {
		this.productNotifyInfoList = productNotifyInfoList;
	}

	@Override
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	
	/**
	 * Returns the same list reference as getNotifyInfoList, so it is null when the JSON had no
	 * UIProductNotifyInfoList key, and a list passed to setNotifyInfoList shows up here too.
	 */
	@Override
	public Collection<ProductNotifyItemInfo> getList() {
		return this.productNotifyInfoList;
	}

	
	
	
}
