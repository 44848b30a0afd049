/*
 * Result of a product browse or search: the matching product list, paging data, the available
 * filters and a separate list used when nothing matched. It implements HasPageInfo and
 * HasCollection so it can be handled like other paged results, with getList returning the main
 * product list.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class BrowseResultInfo implements HasPageInfo, HasCollection<ProductDetailsInfo> {
	
	@SerializedName("ProductListItems")
	private List<ProductDetailsInfo> mProductListItems;
	
	@SerializedName("PageInfo")
	private PageInfo mPageInfo;
	
	@SerializedName("Filters")
	private List<ProductFilter> mFilters;
	/**
	 * Filled from NoResultItemList, which is a separate list from ProductListItems; getList never
	 * returns it.
	 */
	@SerializedName("NoResultItemList")
	private List<ProductDetailsInfo> mNoResultItems;
	
	public List<ProductDetailsInfo> getProductListItems() {
		return mProductListItems;
	}

	public void setProductListItems(List<ProductDetailsInfo> productListItems) {
		mProductListItems = productListItems;
	}

	/* (non-Javadoc)
	 * @see com.altafen.app2.entity.HasPageInfo#getPageInfo()
	 */
	
	public PageInfo getPageInfo() {
		return mPageInfo;
	}
	
	public void setPageInfo(PageInfo pageInfo){
		mPageInfo = pageInfo;
	}

	/**
	 * @return the filter
	 */
	public List<ProductFilter> getFilters() {
		return mFilters;
	}

	/**
	 * @param filter the filters to set
	 */
	public void setFilters(List<ProductFilter> filter) {
		mFilters = filter;
	}

	/* (non-Javadoc)
	 * @see com.altafen.app2.entity.HasCollection#getList()
	 */
	
	public Collection<ProductDetailsInfo> getList() {
		// Returns the same reference as getProductListItems, and is null if the ProductListItems
		// key was absent.
		return mProductListItems;
	}
	
	/**
	 * 没有查询到商品的结果
	 * @param noResultItems
	 */
	
	public void setNoResultItems(List<ProductDetailsInfo> noResultItems){
		mNoResultItems = noResultItems;
	}
	
	public List<ProductDetailsInfo> getNoResultItems(){
		return mNoResultItems;
	}
}
