/*
 * Holds one page of a gift voucher's product list plus a second list of related gift products,
 * each filled by Gson from its own key. getList and getPageInfo let generic paging code treat it
 * like other paged results, while the related list is reached only through its own getter.
 */
package com.altafen.app2.entity.gift;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.entity.product.ProductDetailsInfo;

import java.util.Collection;
import java.util.List;

public class GiftVoucherListView implements HasPageInfo, HasCollection<ProductDetailsInfo>{

	@SerializedName("GiftVoucherProductList")
	private List<ProductDetailsInfo> mGiftVoucherProductList;

	@SerializedName("PageInfo")
	private PageInfo mPageInfo;
	
	/**
	 * Elements are GiftProductDetailsInfo, a ProductDetailsInfo subclass, but a List of them
	 * cannot be passed where a List of ProductDetailsInfo is expected.
	 */
	@SerializedName("GiftVoucherRelatedProductList")
	private List<GiftProductDetailsInfo> mGiftVoucherRelatedProductList;
	
	@Override
	public Collection<ProductDetailsInfo> getList() {
		return mGiftVoucherProductList;
	}

	public void setList(List<ProductDetailsInfo> mGiftVoucherProductList) {
		this.mGiftVoucherProductList = mGiftVoucherProductList;
	}
	
	
	@Override
	public PageInfo getPageInfo() {
		return mPageInfo;
	}
	
	public void setPageInfo(PageInfo mPageInfo) {
		this.mPageInfo = mPageInfo;
	}
	
	
	public List<GiftProductDetailsInfo> getGiftVoucherRelatedProductList() {
		return mGiftVoucherRelatedProductList;
	}

	public void setGiftVoucherRelatedProductList(
			List<GiftProductDetailsInfo> mGiftVoucherRelatedProductList) {
		this.mGiftVoucherRelatedProductList = mGiftVoucherRelatedProductList;
	}

	
}
