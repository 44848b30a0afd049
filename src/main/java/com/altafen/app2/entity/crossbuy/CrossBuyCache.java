/*
 * Holds one category entry, a number and a name that Gson fills from the JSON keys SysNo and Name;
 * CrossBuyCategoryInfos carries a list of these.
 */
package com.altafen.app2.entity.crossbuy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/***
 * 
 * 交叉销售实体
 */
public class CrossBuyCache implements Serializable {

	private static final long serialVersionUID = -2652516590200358166L;
	@SerializedName(value = "SysNo")
	private int cateNo;
	@SerializedName(value = "Name")
	private String cateName;

	public int getCateNo() {
		return cateNo;
	}

	public String getCateName() {
		return cateName;
	}
	
	public void setCateName(String name) {
		this.cateName =name;
	}
	
	public void setCateNo(int cateNo) {
		this.cateNo=cateNo;
	}

}
