/*
 * Holds the processing details of one return request, all kept as text exactly as Gson reads them
 * from the @SerializedName keys. These are the check, receive, response and revert times, status,
 * revert address, shipping type and revert id. Nothing here parses dates or flags, so callers
 * format or compare these strings themselves.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UIRMADetailContentInfo implements Serializable {

	private static final long serialVersionUID = 4395380667050701408L;

	/**
	 * Times stay as strings, so their format is whatever the response sends.
	 */
	@SerializedName("CheckTime")
	private String mCheckTime;

	/**
	 * These three flags are Strings too. Gson's string adapter turns a JSON true or 5 into the
	 * text "true" or "5", so a check must compare text rather than test a boolean.
	 */
	@SerializedName("IsFullPackage")
	private String mIsFullPackage;

	@SerializedName("IsFullAccessory")
	private String mIsFullAccessory;

	@SerializedName("IsHaveInvoice")
	private String mIsHaveInvoice;

	@SerializedName("ReceiveTime")
	private String mReceiveTime;

	@SerializedName("ResponseTime")
	private String mResponseTime;

	/**
	 * Any key absent from the JSON leaves its field null, so each getter here can return null.
	 */
	@SerializedName("Status")
	private String mStatus;

	@SerializedName("RevertTime")
	private String mRevertTime;

	@SerializedName("RevertAddress")
	private String mRevertAddress;

	@SerializedName("ShipType")
	private String mShipType;

	@SerializedName("RevertID")
	private String mRevertID;

	public String getmReceiveTime() {
		return mReceiveTime;
	}

	public void setmReceiveTime(String mReceiveTime) {
		this.mReceiveTime = mReceiveTime;
	}

	public String getmIsHaveInvoice() {
		return mIsHaveInvoice;
	}

	public void setmIsHaveInvoice(String mIsHaveInvoice) {
		this.mIsHaveInvoice = mIsHaveInvoice;
	}

	public String getmIsFullAccessory() {
		return mIsFullAccessory;
	}

	public void setmIsFullAccessory(String mIsFullAccessory) {
		this.mIsFullAccessory = mIsFullAccessory;
	}

	public String getmIsFullPackage() {
		return mIsFullPackage;
	}

	public void setmIsFullPackage(String mIsFullPackage) {
		this.mIsFullPackage = mIsFullPackage;
	}

	public String getmCheckTime() {
		return mCheckTime;
	}

	public void setmCheckTime(String mCheckTime) {
		this.mCheckTime = mCheckTime;
	}

	public String getmResponseTime() {
		return mResponseTime;
	}

	public void setmResponseTime(String mResponseTime) {
		this.mResponseTime = mResponseTime;
	}

	public String getmStatus() {
		return mStatus;
	}

	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getmRevertTime() {
		return mRevertTime;
	}

	public void setmRevertTime(String mRevertTime) {
		this.mRevertTime = mRevertTime;
	}

	public String getmRevertAddress() {
		return mRevertAddress;
	}

	public void setmRevertAddress(String mRevertAddress) {
		this.mRevertAddress = mRevertAddress;
	}

	public String getmShipType() {
		return mShipType;
	}

	public void setmShipType(String mShipType) {
		this.mShipType = mShipType;
	}

	public String getmRevertID() {
		return mRevertID;
	}

	public void setmRevertID(String mRevertID) {
		this.mRevertID = mRevertID;
	}

}
