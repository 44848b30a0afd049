/*
 * Holds the point totals for one store, which Gson reads as strings from the keys shown. The
 * accessors expose them under names that keep the m prefix.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StorePoint implements Serializable
{

	/**
	 * Changing this number breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = -6792489226632859646L;

	/**
	 * AvailablePoint
	 */
	@SerializedName("AvailablePoint")
	private String mAvailablePoint;

	/**
	 * CurrentPeriodPoint
	 */
	@SerializedName("CurrentPeriodPoint")
	private String mCurrentPeriodPoint;

	/**
	 * StoreName
	 */
	@SerializedName("StoreName")
	private String mStoreName;

	/**
	 * TotalPoint
	 */
	@SerializedName("TotalPoint")
	private String mTotalPoint;

	/**
	 * YearPoint
	 */
	@SerializedName("YearPoint")
	private String mYearPoint;

	/**
	 * Point values are strings, so any comparison or sum needs parsing first, and a missing key
	 * returns null rather than zero.
	 */
	public String getmAvailablePoint()
	{
		return mAvailablePoint;
	}

	public void setmAvailablePoint(String mAvailablePoint)
	{
		this.mAvailablePoint = mAvailablePoint;
	}

	public String getmCurrentPeriodPoint()
	{
		return mCurrentPeriodPoint;
	}

	public void setmCurrentPeriodPoint(String mCurrentPeriodPoint)
	{
		this.mCurrentPeriodPoint = mCurrentPeriodPoint;
	}

	public String getmStoreName()
	{
		return mStoreName;
	}

	public void setmStoreName(String mStoreName)
	{
		this.mStoreName = mStoreName;
	}

	public String getmTotalPoint()
	{
		return mTotalPoint;
	}

	public void setmTotalPoint(String mTotalPoint)
	{
		this.mTotalPoint = mTotalPoint;
	}

	public String getmYearPoint()
	{
		return mYearPoint;
	}

	public void setmYearPoint(String mYearPoint)
	{
		this.mYearPoint = mYearPoint;
	}
}
