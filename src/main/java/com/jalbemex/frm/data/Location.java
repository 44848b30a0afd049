/*
 * Holds a map position in metres together with its floor string. x and y can be changed later
 * through setters, but the floor is fixed by whichever constructor was used.
 */
package com.jalbemex.frm.data;

import com.jalbemex.frm.utils.Utils;

/**
 * 地图上的位置（米），楼层为 "F1"、"B1" 形式的字符串
 */
public class Location {

	private float mX;

	private float mY;

	private String mFloor;

	private String mBuildId;

	/**
	 * This constructor leaves the floor null.
	 */
	public Location(float x, float y) {
		mX = x;
		mY = y;
	}

	public Location(float x, float y, String floor) {
		this(x, y);
		mFloor = floor;
	}

	/**
	 * The floor number becomes the same string that MapConfig.getFloor() gives for it, e.g. 1 gives
	 * "F1" and -1 gives "B1".
	 */
	public Location(float x, float y, int floor) {
		this(x, y, Utils.floorToString(floor));
	}

	public float getX() {
		return mX;
	}

	public void setX(float x) {
		mX = x;
	}

	public float getY() {
		return mY;
	}

	public void setY(float y) {
		mY = y;
	}

	public String getFloor() {
		return mFloor;
	}

	public String getBuildId() {
		return mBuildId;
	}
}
