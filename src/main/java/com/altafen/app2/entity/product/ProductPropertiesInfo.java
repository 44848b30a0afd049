/*
 * Wraps the list of selectable product properties, such as colour or size, that Gson reads from
 * the JSON key ProductPropertyInfoList, and is Serializable for Java serialization.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductPropertiesInfo implements Serializable{


	private static final long serialVersionUID = -8743116213586232035L;
	
	
	
	/**
    *产品属性对象列表
    */
	public List<ProductPropertyInfo> getListProductPropertyInfo() {
		return listProductPropertyInfo;
	}
	/**
	 * Stores the caller's list reference as is, so later changes to that list show through the
	 * getter; null is accepted.
	 */
	public void setListProductPropertyInfo(
			List<ProductPropertyInfo> listProductPropertyInfo) {
		this.listProductPropertyInfo = listProductPropertyInfo;
	}
	/**
	 * 产品属性对象列表
	 * 举例：颜色，大小
	 */
	@SerializedName("ProductPropertyInfoList") 
	private List<ProductPropertyInfo> listProductPropertyInfo;
	

}
