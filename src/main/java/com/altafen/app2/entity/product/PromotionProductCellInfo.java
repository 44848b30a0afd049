/*
 * Holds one product within a promotion, which Gson fills from JSON. It has its group's number and
 * name, an introduction text, a recommend type string and the product's detail info.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

public class PromotionProductCellInfo {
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
     * 简介
     */
    @SerializedName("Introduction")
    private String mIntroduction;

    /**
     * 推荐类型
     */
    @SerializedName("RecommendType")
    private String mRecommendType;
    
    /**
     * 商品信息
     */
    @SerializedName("uiProductDetailInfo")
    private ProductDetailsInfo mUIProductDetailInfo;

    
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

	public void setIntroduction(String Introduction) {
		this.mIntroduction = Introduction;
	}

	public String getIntroduction() {
		return mIntroduction;
	}

	/**
	 * RecommendType is kept as a string, and no values for it are defined here.
	 */
	public void setRecommendType(String RecommendType) {
		this.mRecommendType = RecommendType;
	}

	public String getRecommendType() {
		return mRecommendType;
	}

	/**
	 * The key uiProductDetailInfo is lower camel case, unlike the capitalised keys above; Gson
	 * matches keys by exact spelling, so that case must stay.
	 */
	public void setUiProductDetailInfo(ProductDetailsInfo UIProductDetailInfo) {
		this.mUIProductDetailInfo = UIProductDetailInfo;
	}

	public ProductDetailsInfo getUiProductDetailInfo() {
		return mUIProductDetailInfo;
	}
}
