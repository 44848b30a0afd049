/*
 * Holds one named group of product specification entries, with the name from GroupName and the
 * items from SpecificationList, as Gson reads them.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductSpecificationInfo {
	/**
	 * 组名
	 */
	@SerializedName("GroupName")
	private String mGroupName;

	/**
	 * 组参数列表
	 */
	@SerializedName("SpecificationList")
	private List<ProductSpecificationItemInfo> mSpecificationList;

	public String getGroupName() {
		return mGroupName;
	}

	public void setGroupName(String groupName) {
		this.mGroupName = groupName;
	}

	public List<ProductSpecificationItemInfo> getSpecificationList() {
		return mSpecificationList;
	}

	/**
	 * Keeps the given list reference itself, so later edits to it show through the getter.
	 */
	public void setSpecificationList(
			List<ProductSpecificationItemInfo> specificationList) {
		this.mSpecificationList = specificationList;
	}

}
