/*
 * Carries GroupItemList as one raw string; if that key holds a JSON array or object instead, Gson
 * throws while parsing.
 */
package com.altafen.app2.entity.crossbuy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/***
 * 
 * 交叉销售实体
 */
public class CrossBuyClassify implements Serializable {

	private static final long serialVersionUID = 5329973857649792348L;
	@SerializedName(value = "GroupItemList")
	private String mGroupItemList;

	public String getmGroupItemList() {
		return mGroupItemList;
	}

	public void setmGroupItemList(String mGroupItemList) {
		this.mGroupItemList = mGroupItemList;
	}

}
