/*
 * Carries the result of a request as String fields that Gson fills, one per JSON key. The public
 * fields and the getter/setter pairs are two routes to the same values. The class is Serializable,
 * so an instance can be passed on whole.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RMAResultInfo implements Serializable {

	/**
	 * Changing this number makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 3522113337437043119L;

	/**
	 * These fields are public, so code can bypass the setters; each setter simply assigns the same
	 * field that its getter returns.
	 */
	@SerializedName("RMAID")
	public String RMAID;

	/**
	 * Uses the same RequestID key name as RMARequestInfo, and both classes hold it as a String.
	 */
	@SerializedName("RequestID")
	public String RequestID;

	/**
	 * The date stays as the raw string; nothing here parses it.
	 */
	@SerializedName("RMADate")
	public String RMADate;

	@SerializedName("RMAType")
	public String RMAType;

	@SerializedName("RMAStatus")
	public String RMAStatus;

	@SerializedName("ServiceAddress")
	public String ServiceAddress;

	@SerializedName("ServicePhone")
	public String ServicePhone;

	@SerializedName("ServiceReceiver")
	public String ServiceReceiver;

	@SerializedName("ServiceZip")
	public String ServiceZip;

	public String getRMAID() {
		return RMAID;
	}

	public void setRMAID(String rMAID) {
		RMAID = rMAID;
	}

	public String getRequestID() {
		return RequestID;
	}

	public void setRequestID(String requestID) {
		RequestID = requestID;
	}

	public String getRMADate() {
		return RMADate;
	}

	public void setRMADate(String rMADate) {
		RMADate = rMADate;
	}

	public String getRMAType() {
		return RMAType;
	}

	public void setRMAType(String rMAType) {
		RMAType = rMAType;
	}

	public String getRMAStatus() {
		return RMAStatus;
	}

	public void setRMAStatus(String rMAStatus) {
		RMAStatus = rMAStatus;
	}

	public String getServiceAddress() {
		return ServiceAddress;
	}

	public void setServiceAddress(String serviceAddress) {
		ServiceAddress = serviceAddress;
	}

	public String getServicePhone() {
		return ServicePhone;
	}

	public void setServicePhone(String servicePhone) {
		ServicePhone = servicePhone;
	}

	public String getServiceReceiver() {
		return ServiceReceiver;
	}

	public void setServiceReceiver(String serviceReceiver) {
		ServiceReceiver = serviceReceiver;
	}

	public String getServiceZip() {
		return ServiceZip;
	}

	public void setServiceZip(String serviceZip) {
		ServiceZip = serviceZip;
	}
}
