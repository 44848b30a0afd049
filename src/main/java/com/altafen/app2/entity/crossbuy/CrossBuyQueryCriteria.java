/*
 * Holds a category number plus the page position and size of a query, as public fields that Gson
 * writes under the same names.
 */
package com.altafen.app2.entity.crossbuy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 查询交叉数据的实体
 */
public class CrossBuyQueryCriteria implements Serializable {

	private static final long serialVersionUID = -9165030922790759031L;
	@SerializedName("CategorySysNo")
	public int CategorySysNo;
	@SerializedName("PageIndex")
	public int PageIndex;
	@SerializedName("PageSize")
	public int PageSize;

}
