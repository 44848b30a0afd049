/*
 * Holds one page of promotion product groups with its paging info, and exposes both through
 * HasCollection and HasPageInfo so shared code can read them.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class PromotionPageData implements HasPageInfo, HasCollection<PromotionProductGroupInfo> {

    /**
     * 商品促销列表
     */
    @SerializedName("GroupList")
    private List<PromotionProductGroupInfo> mGroupList;

    /**
     * 页面信息
     */
    @SerializedName("PageInfo")
    private PageInfo mPageInfo;

	/**
	 * Returns the stored group list itself, not a copy, or null if GroupList was missing.
	 */
	@Override
	public Collection<PromotionProductGroupInfo> getList() {
		return mGroupList;
	}

	public void setList(List<PromotionProductGroupInfo> groupList){
		mGroupList = groupList;
	}

	@Override
	public PageInfo getPageInfo() {
		return mPageInfo;
	}

	public void setPageInfo(PageInfo pageInfo){
		mPageInfo = pageInfo;
	}

    
}
