/*
 * Holds one tracked shipment: its SysNo, its SONumber and its tracking number, plus a nested list
 * of TrackOrderLogKuaidi100 entries that Gson builds from the TrackOrderLogKuaidi100List array.
 * Both classes are Serializable, so a shipment and its log entries can be serialized together.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrackOrderKuaidi100	implements Serializable
{

	private static final long serialVersionUID = 5741587366415347350L;

	@SerializedName("SysNo")
	private int mSysNo;

	/**
	 * SONumber is an int here, while the tracking number stays a string.
	 */
	@SerializedName("SONumber")
	private int mSONumber;

	@SerializedName("TrackingNumber")
	private String mTrackingNumber;

	/**
	 * By default, Gson fills this with an ArrayList of log entries; a missing key leaves it null.
	 */
	@SerializedName("TrackOrderLogKuaidi100List")
	private List<TrackOrderLogKuaidi100> mTrackOrderLogKuaidi100List;

	public void setSysNo(int mSysNo)
	{
		this.mSysNo = mSysNo;
	}

	public int getSysNo()
	{
		return mSysNo;
	}

	public void setSONumber(int mSONumber)
	{
		this.mSONumber = mSONumber;
	}

	public int getSONumber()
	{
		return mSONumber;
	}

	public void setTrackingNumber(String mTrackingNumber)
	{
		this.mTrackingNumber = mTrackingNumber;
	}

	public String getTrackingNumber()
	{
		return mTrackingNumber;
	}

	public void setTrackOrderLogKuaidi100List(List<TrackOrderLogKuaidi100> mTrackOrderLogKuaidi100List)
	{
		this.mTrackOrderLogKuaidi100List = mTrackOrderLogKuaidi100List;
	}

	public List<TrackOrderLogKuaidi100> getTrackOrderLogKuaidi100List()
	{
		return mTrackOrderLogKuaidi100List;
	}

}
