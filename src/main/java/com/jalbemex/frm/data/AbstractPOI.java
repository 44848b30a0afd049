/*
 * Base data for a point of interest: id, floor label, name with a derived sub name, x/y
 * coordinates, a style number and a title. Subclasses often fill the protected fields directly,
 * and the parcel methods are left to them.
 */
package com.jalbemex.frm.data;

import android.os.Parcelable;

import com.jalbemex.frm.utils.Utils;

/**
 * POI 抽象类
 *
 */
public abstract class AbstractPOI implements Parcelable{
	private int mId;

	private String mFloor;

	/**
	 * POI名称
	 */
	protected String mName;
	
	protected String mSubName;

	/**
	 * 横坐标
	 */
	protected float mX;

	/**
	 * 纵坐标
	 */
	protected float mY;
	
	
	protected int mstyle;

	protected String mtitle;

	public int getMstyle() {
		return mstyle;
	}
	public void setMstyle(int mstyle) {
		this.mstyle = mstyle;
	}
	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public String getName() {
		return mName;
	}

	/**
	 * The sub name is recomputed whenever the name changes. Code that assigns mName directly must
	 * also set mSubName.
	 */
	public void setName(String name) {
		mName = name;
		mSubName = Utils.getSubString(mName, 4);
	}

	public String getSubName() {
		return mSubName;
	}

	public String getFloor() {
		return mFloor;
	}

	public void setFloor(String floor) {
		mFloor = floor;
	}

	public float getX() {
		return mX;
	}

	public void setX(float x) {
		mX = x;
	}

	public float getY_abs() {
		return Math.abs(mY);
	}

	/**
	 * The result is never positive, whatever sign was stored: setY(12) and setY(-12) both give -12
	 * here and 12 from getY_abs.
	 */
	public float getY() {
		return -Math.abs(mY);
	}

	public void setY(float y) {
		mY = y;
	}
	
	

}
