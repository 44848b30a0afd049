/*
 * Holds one named, prioritised section of group-buy entries read from JSON by Gson, which fills
 * each field from the key given in its SerializedName annotation.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.groupbuy.GroupBuyInfo;

import java.util.List;

/**
 * 拼团列表信息
 */
public class GroupBuyInfoAll {
	private static final long serialVersionUID = 1L;
	@SerializedName("SysNo")
	private int mSysNo;
	@SerializedName("Name")
	private String mName;
	@SerializedName("Priority")
	private int mPriority;
	/**
	 * Gson builds one GroupBuyInfo per element of the Items array; a missing key leaves this list
	 * null rather than empty.
	 */
	@SerializedName("Items")
	private List<GroupBuyInfo> mItems;

	public int getmSysNo() {
		return mSysNo;
	}

	public void setmSysNo(int mSysNo) {
		this.mSysNo = mSysNo;
	}

	public String getmName() {
		return mName;
	}
	public void setmName(String mName) {
		this.mName = mName;
	}
	public int getmPriority() {
		return mPriority;
	}

	public void setmPriority(int mPriority) {
		this.mPriority = mPriority;
	}

	public List<GroupBuyInfo> getmItems() {
		return mItems;
	}

	public void setmItems(List<GroupBuyInfo> mItems) {
		this.mItems = mItems;
	}
}
