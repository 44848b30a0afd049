/*
 * One page of score log entries plus the customer's valid point total, exposed through the
 * collection and page-info interfaces so paging code can read the entries and the PageInfo.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class CustomerScoreLogs implements HasCollection<CustomerScoreLog>, HasPageInfo {

	@SerializedName("ValidPoints")
	private String ValidPoints;

	@SerializedName("PageInfo")
	private PageInfo pageInfo;

	@SerializedName("ItemList")
	private List<CustomerScoreLog> itemList;

	public List<CustomerScoreLog> getItemList() {
		return itemList;
	}

	/**
	 * Writes the same list that getItemList and getList return; that list is null until it is set
	 * or parsed from ItemList.
	 */
	public void setPointList(List<CustomerScoreLog> itemList) {
		this.itemList = itemList;
	}

	public String getValidPoints() {
		return ValidPoints;
	}

	public void setValidPoints(String validPoints) {
		ValidPoints = validPoints;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	@Override
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	@Override
	public Collection<CustomerScoreLog> getList() {
		return itemList;
	}

}
