/*
 * Describes one city with an id, name, code, hot-city flag and priority, as Gson reads them from
 * the annotated keys.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotCityInfo implements Serializable{
	private static final long serialVersionUID = -5836931159828878788L;

	@SerializedName("Id")
	private int mId;
	@SerializedName("Name")
	private String mName;
	@SerializedName("Code")
	private String mCode;
	/**
	 * Defaults to false when the key is absent; its getter is named isIsHotCity.
	 */
	@SerializedName("IsHotCity")
	private boolean mIsHotCity;
	/**
	 * Priority is stored only; nothing here sorts cities by it.
	 */
	@SerializedName("Priority")
	private int mPriority;

	public void setId(int mId) {
		this.mId = mId;
	}

	public int getId() {
		return mId;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getName() {
		return mName;
	}

	public void setCode(String mCode) {
		this.mCode = mCode;
	}

	public String getCode() {
		return mCode;
	}

	public void setIsHotCity(boolean mIsHotCity) {
		this.mIsHotCity = mIsHotCity;
	}

	public boolean isIsHotCity() {
		return mIsHotCity;
	}

	public void setPriority(int mPriority) {
		this.mPriority = mPriority;
	}

	public int getPriority() {
		return mPriority;
	}
}
