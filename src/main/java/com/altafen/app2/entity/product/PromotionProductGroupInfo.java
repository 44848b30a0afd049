/*
 * Holds one group of promotion products, with its number, name and PromotionProductCellInfo
 * entries, as read by Gson; PromotionPageData and PromotionInfo hold lists of these groups.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionProductGroupInfo {

    /**
     * 分组编号
     */
    @SerializedName("GroupNo")
    private int mGroupNo;
    
    /**
     * 分组名称
     */
    @SerializedName("GroupName")
    private String mGroupName;
    
    /**
     * 商品列表
     */
    @SerializedName("GroupProductList")
    private List<PromotionProductCellInfo> mGroupProductList;

	public void setGroupNo(int GroupNo) {
		this.mGroupNo = GroupNo;
		
	}

	public int getGroupNo() {
		return mGroupNo;
	}

	public void setGroupName(String GroupName) {
		this.mGroupName = GroupName;
	}

	public String getGroupName() {
		return mGroupName;
	}

	/**
	 * Stores the given list reference as is, so the group shares it with the caller.
	 */
	public void setGroupProductList(List<PromotionProductCellInfo> GroupProductList) {
		this.mGroupProductList = GroupProductList;
	}

	public List<PromotionProductCellInfo> getGroupProductList() {
		return mGroupProductList;
	}
    
}
