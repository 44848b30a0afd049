/*
 * Wraps one page of group-buy rows with its PageInfo, which Gson reads from "PageInfo" and
 * "GroupBuyingProductView".
 */
package com.altafen.app2.entity.groupbuy;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class GroupBuyQueryResult implements HasPageInfo,HasCollection<GroupBuyInfo> {

	@SerializedName("PageInfo")
	public PageInfo PageInfo;
	
	@SerializedName("GroupBuyingProductView")
	public List<GroupBuyInfo> DataList;

	@Override
	public PageInfo getPageInfo() {
		return PageInfo;
	}
	
	/**
	 * getList and getGroupBuyInfoList return the same list, typed as Collection for HasCollection
	 * and as List elsewhere; both return null if the key was absent.
	 */
	@Override
	public Collection<GroupBuyInfo> getList() {
		return DataList;
	}
	
	public List<GroupBuyInfo> getGroupBuyInfoList(){
		return DataList;
	}
}
