/*
 * Carries what an order return form needs: the order's id and type, its returnable items, the
 * receiving and pickup addresses, and four key-to-label option maps. Gson fills the fields by
 * their @SerializedName keys. The accessors only read or replace references, so a caller who
 * changes a returned list or map changes this object's state.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class UIOrderRMAInfo implements Serializable {
	private static final long serialVersionUID = -6423073793081848346L;

	@SerializedName("SOID")
	private int mSOID;

	@SerializedName("SOType")
	private int mSOType;

	/**
	 * The list and each element in it must be serializable at runtime, or Java serialization of
	 * the whole object fails.
	 */
	@SerializedName("ItemList")
	private List<RMARegisterView> mItemList;

	@SerializedName("ReceiveAddress")
	private String mReceiveAddress;

	@SerializedName("ReceivePhone")
	private String mReceivePhone;

	@SerializedName("ReceiveZip")
	private String mReceiveZip;

	@SerializedName("GetbackAddress")
	private String mGetbackAddress;

	@SerializedName("AddressAreaID")
	private int mAddressAreaID;

	/**
	 * Declared as LinkedHashMap so Gson builds that type and the options keep the key order of the
	 * JSON object, which matters when they are shown in that order.
	 */
	@SerializedName("PostTypes")
	private LinkedHashMap<String, String> mPostTypes;

	@SerializedName("RMAReasons")
	private LinkedHashMap<String, String> mRMAReasons;

	@SerializedName("RequestTypes")
	private LinkedHashMap<String, String> mRequestTypes;
	@SerializedName("RefundTypes")
	private LinkedHashMap<String, String> mRefundTypes;

	public int getmSOType() {
		return mSOType;
	}

	public void setmSOType(int mSOType) {
		this.mSOType = mSOType;
	}

	public int getmSOID() {
		return mSOID;
	}

	public void setmSOID(int mSOID) {
		this.mSOID = mSOID;
	}

	public String getmReceiveAddress() {
		return mReceiveAddress;
	}

	public void setmReceiveAddress(String mReceiveAddress) {
		this.mReceiveAddress = mReceiveAddress;
	}

	public String getmReceivePhone() {
		return mReceivePhone;
	}

	public void setmReceivePhone(String mReceivePhone) {
		this.mReceivePhone = mReceivePhone;
	}

	public String getmReceiveZip() {
		return mReceiveZip;
	}

	public void setmReceiveZip(String mReceiveZip) {
		this.mReceiveZip = mReceiveZip;
	}

	public String getmGetbackAddress() {
		return mGetbackAddress;
	}

	public void setmGetbackAddress(String mGetbackAddress) {
		this.mGetbackAddress = mGetbackAddress;
	}

	public int getmAddressAreaID() {
		return mAddressAreaID;
	}

	public void setmAddressAreaID(int mAddressAreaID) {
		this.mAddressAreaID = mAddressAreaID;
	}

	public List<RMARegisterView> getmItemList() {
		return mItemList;
	}

	public void setmItemList(List<RMARegisterView> mItemList) {
		this.mItemList = mItemList;
	}

	/**
	 * The return type widens to HashMap, yet the object is still the LinkedHashMap, so iteration
	 * keeps insertion order. The setter accepts only a LinkedHashMap.
	 */
	public HashMap<String, String> getmPostTypes() {
		return mPostTypes;
	}

	public void setmPostTypes(LinkedHashMap<String, String> mPostTypes) {
		this.mPostTypes = mPostTypes;
	}

	public HashMap<String, String> getmRMAReasons() {
		return mRMAReasons;
	}

	public void setmRMAReasons(LinkedHashMap<String, String> mRMAReasons) {
		this.mRMAReasons = mRMAReasons;
	}

	public HashMap<String, String> getmRequestTypes() {
		return mRequestTypes;
	}

	public void setmRequestTypes(LinkedHashMap<String, String> mRequestTypes) {
		this.mRequestTypes = mRequestTypes;
	}

	/**
	 * Unlike the three other map getters, this one keeps the LinkedHashMap type.
	 */
	public LinkedHashMap<String, String> getmRefundTypes() {
		return mRefundTypes;
	}

	public void setmRefundTypes(LinkedHashMap<String, String> mRefundTypes) {
		this.mRefundTypes = mRefundTypes;
	}
}
