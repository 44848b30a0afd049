/*
 * Holds one log entry of a tracked shipment, which Gson reads: its own SysNo, an
 * OrderTrackingSysNo, and an external time and memo.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrackOrderLogKuaidi100 implements Serializable{

	private static final long serialVersionUID = -5082273881810248792L;

	@SerializedName("SysNo")
	private int mSysNo;

	/**
	 * OrderTrackingSysNo is a plain int, so a missing key reads as 0 and cannot be told apart from
	 * a real 0.
	 */
	@SerializedName("OrderTrackingSysNo")
	private  int mOrderTrackingSysNo;

	/**
	 * The key is spelled ExternaTime, and Gson needs that exact spelling; the time stays a string.
	 */
	@SerializedName("ExternaTime")
	private String mExternaTime;

	@SerializedName("ExternaMemo")
	private String mExternaMemo;

	public void setSysNo(int mSysNo)
	{
		this.mSysNo = mSysNo;
	}

	public int getSysNo()
	{
		return mSysNo;
	}

	public void setOrderTrackingSysNo(int mOrderTrackingSysNo)
	{
		this.mOrderTrackingSysNo = mOrderTrackingSysNo;
	}

	public int getOrderTrackingSysNo()
	{
		return mOrderTrackingSysNo;
	}

	public void setExternaTime(String mExternaTime)
	{
		this.mExternaTime = mExternaTime;
	}

	public String getExternaTime()
	{
		return mExternaTime;
	}

	public void setExternaMemo(String mExternaMemo)
	{
		this.mExternaMemo = mExternaMemo;
	}

	public String getExternaMemo()
	{
		return mExternaMemo;
	}
}
