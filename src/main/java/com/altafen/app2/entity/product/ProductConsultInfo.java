/*
 * One page of product consults from JSON: paging data plus the consult list. Both are exposed
 * through HasPageInfo and HasCollection, so generic paging code can read them.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class ProductConsultInfo implements HasPageInfo, HasCollection<ProductConsultItemInfo> {
	@SerializedName("PagingInfo")
	private PageInfo mPagingInfo;

	public void setPageInfo(PageInfo pageInfo) {
		mPagingInfo = pageInfo;
	}

	@Override
	public PageInfo getPageInfo() {
		return mPagingInfo;
	}

	@SerializedName("ConsultDataList")
	private List<ProductConsultItemInfo> mConsultDataList;

	public void setConsultDataList(List<ProductConsultItemInfo> mConsultDataList) {
		this.mConsultDataList = mConsultDataList;
	}

	public List<ProductConsultItemInfo> getConsultDataList() {
		return mConsultDataList;
	}

	@Override
	public Collection<ProductConsultItemInfo> getList() {
		return mConsultDataList;
	}

}
