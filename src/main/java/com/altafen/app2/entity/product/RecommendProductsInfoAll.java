/*
 * Holds one recommendation entry read by Gson: its number, name and priority, and the detail info
 * of the recommended products.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 系统推荐商品信息类
 *
 */

public class RecommendProductsInfoAll {
	private static final long serialVersionUID = 1L;
	/**
	 * 推荐编号
	 */
	@SerializedName("SysNo")
	private int mSysNo;
	
	/**
	 * 推荐名称
	 */
	@SerializedName("Name")
	private String mName;
	
	/**
	 * 优先级
	 */
	@SerializedName("Priority")
	private int mPriority;
	
	/**
	 * The Items key fills mItems; getmItems returns that list itself, or null when the key was
	 * absent.
	 */
	@SerializedName("Items")
	private List<ProductDetailsInfo> mItems;

	
	/**
	 * @return 推荐编号
	 */
	public int getmSysNo() {
		// The accessor names keep the m prefix of the fields, as in getmSysNo and setmSysNo,
		// unlike the other entity classes here.
		return mSysNo;
	}

	public void setmSysNo(int mSysNo) {
		this.mSysNo = mSysNo;
	}

	/**
	 * @return 推荐名称
	 */
	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	

	/**
	 * @return 优先级
	 */
	public int getmPriority() {
		return mPriority;
	}

	public void setmPriority(int mPriority) {
		this.mPriority = mPriority;
	}

	/**
	 * @return 商品列表
	 */
	public List<ProductDetailsInfo> getmItems() {
		return mItems;
	}

	public void setmItems(List<ProductDetailsInfo> mItems) {
		this.mItems = mItems;
	}

}
