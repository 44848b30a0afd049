/*
 * Holds one page of product details with its paging data, exposing them through HasCollection and
 * HasPageInfo so generic list code can read any such result.
 */
package com.altafen.app2.entity.crossbuy;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.entity.product.CrossBuyProductCategory;
import com.altafen.app2.entity.product.ProductDetailsInfo;

import java.util.Collection;
import java.util.List;

public class CrossBuyQueryResult implements HasPageInfo,HasCollection<ProductDetailsInfo>{

	@SerializedName("DetailsList")
	public List<ProductDetailsInfo> DataList; 
	@SerializedName("CrossBuysCategoryList")
	private  CrossBuyProductCategory mProductCategory; //数据列表商品分类
     	
	@SerializedName("PageInfo")
	public PageInfo PageInfo;
	public List<ProductDetailsInfo> getDataList(){
		
		return DataList;
		
	}
	/**
	 * Returns the same list reference as getDataList, so a change made through one shows through
	 * the other.
	 */
	@Override
	public Collection<ProductDetailsInfo> getList() {
		return DataList;
	}

	@Override
	public PageInfo getPageInfo() {
		return PageInfo;
	}

}
