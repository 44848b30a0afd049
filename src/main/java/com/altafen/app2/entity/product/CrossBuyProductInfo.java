/*
 * Extends ProductDetailsInfo with a page of products, its CrossBuyPageInfo paging data and a
 * single CrossBuyProductCategory.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CrossBuyProductInfo extends ProductDetailsInfo{

	private static final long serialVersionUID = -56977791250186158L;

	@SerializedName("PageInfo")
	private CrossBuyPageInfo mProductPageInfo;

	@SerializedName("ProductListItems")
	private List<ProductDetailsInfo> mProductItems;
	/**
	 * The Filters key is read as one CrossBuyProductCategory object, whereas BrowseResultInfo
	 * reads the same key name as a list of ProductFilter. A JSON array under this key would make
	 * Gson fail the parse.
	 */
	@SerializedName("Filters")
	private CrossBuyProductCategory mProductCategory;
	
	
	
	
	
	public List<ProductDetailsInfo> getmProductItems() {
		return mProductItems;
	}

	public void setmProductItems(List<ProductDetailsInfo> mProductItems) {
		this.mProductItems = mProductItems;
	}

	public CrossBuyPageInfo getmProductPageInfo() {
		return mProductPageInfo;
	}

	public void setmProductPageInfo(CrossBuyPageInfo mProductPageInfo) {
		this.mProductPageInfo = mProductPageInfo;
	}

	public CrossBuyProductCategory getmProductCategory() {
		return mProductCategory;
	}

	public void setmProductCategory(CrossBuyProductCategory mProductCategory) {
		this.mProductCategory = mProductCategory;
	}
	
}
