/*
 * Gson-mapped page of results: "Paging" fills the page info and "Result" fills the item list.
 * Implementing HasPageInfo and HasCollection lets paging code read both through getPageInfo and
 * getList. Either field stays null if its key is missing from the JSON.
 */
package com.altafen.app2.activity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class PageResult implements Serializable,
		HasPageInfo,HasCollection<ResultListDetials> {
	
	@SerializedName("Paging")
	private PageInfo pageInfo;
	
	@SerializedName("Result")
	private List<ResultListDetials> resultListDetials;

	@Override
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List<ResultListDetials> getResultListDetials() {
		return resultListDetials;
	}

	public void setResultListDetials(List<ResultListDetials> resultListDetials) {
		this.resultListDetials = resultListDetials;
	}



	/**
	 * Returns the same list object as getResultListDetials, not a copy.
	 */
	@Override
	public Collection<ResultListDetials> getList() {
		return resultListDetials;
	}
	
}
