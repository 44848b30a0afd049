/*
 * Serializable point on an indoor map, holding a floor, X and Y coordinates and a shop name, all
 * set through setters rather than Gson keys.
 */
package com.altafen.app2.entity.map;

import java.io.Serializable;

/**
 * 商家在室内地图上的位置：楼层（F3 为 3，B2 为 -2）、坐标及店名。
 * Built by the merchant screens and passed to MapActivity as the "shop_location" extra.
 */
public class LocationInfo implements Serializable {

	private static final long serialVersionUID = 6910316207358170342L;

	private int mFloorId;

	/**
	 * Boxed Float, so an unset coordinate stays null and unboxing it throws NullPointerException.
	 */
	private Float mX;

	private Float mY;

	private String mShopName;

	public int getFloorId() {
		return mFloorId;
	}

	public void setFloorId(int floorId) {
		mFloorId = floorId;
	}

	public Float getX() {
		return mX;
	}

	public void setX(Float x) {
		mX = x;
	}

	public Float getY() {
		return mY;
	}

	public void setY(Float y) {
		mY = y;
	}

	public String getShopName() {
		return mShopName;
	}

	public void setShopName(String shopName) {
		mShopName = shopName;
	}
}
