/*
 * Gson-mapped response holder that pairs the paging block from JSON "Paging" with the list of
 * ResultListDetials from JSON "Result". It has only plain getters and setters and no logic of its
 * own.
 */
package com.altafen.app2.activity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.PageInfo;

import java.util.List;

/**
 * 查询条件与产品列表
 */
public class ResultListDetialsParent {
	/**
	 * 分页信息
	 */
	@SerializedName("Paging")
	private PageInfo paginInfo;
	/**
	 * 查询条件实体
	 */
	@SerializedName("Result")
	private List<ResultListDetials> result;

	public PageInfo getPaginInfo() {
		return paginInfo;
	}

	public void setPaginInfo(PageInfo paginInfo) {
		this.paginInfo = paginInfo;
	}

	public List<ResultListDetials> getResult() {
		return result;
	}

	public void setResult(List<ResultListDetials> result) {
		this.result = result;
	}
}
