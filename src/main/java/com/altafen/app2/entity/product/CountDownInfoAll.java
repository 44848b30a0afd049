/*
 * Group of countdown items with its own number, name and priority, parsed as one JSON object whose
 * Items array Gson turns into CountDownInfo entries.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountDownInfoAll {
	
	private static final long serialVersionUID = 1L;
	
	@SerializedName("SysNo")
	private int mSysNo;
	@SerializedName("Name")
	private String mName;
	@SerializedName("Priority")
	private int mPriority;
	/**
	 * mItems stays null when the Items key is missing, so check for null before iterating.
	 */
	@SerializedName("Items")
	private List<CountDownInfo> mItems;
	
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
	public List<CountDownInfo> getmItems() {
		return mItems;
	}
	public void setmItems(List<CountDownInfo> mItems) {
		this.mItems = mItems;
	}

}
