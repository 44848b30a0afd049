/*
 * Groups the parts of one return request as Gson reads them from a single JSON object: the
 * customer contact, the request header, its item list and the register list. Each part sits in its
 * own field under its own key, and the getters hand back the stored objects themselves.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RMAInfo implements Serializable {

	private static final long serialVersionUID = 1854033862016419911L;

	/**
	 * Any of the four keys missing from the JSON leaves its field null, so callers should check
	 * each list for null before iterating over it.
	 */
	@SerializedName("RmaCustomerContactInfo")
	private RMACustomerContactInfo rmaCustomerContactInfo;
	@SerializedName("RmaRegisterInfoList")
	private List<RMARegisterInfo> rmaRegisterInfoList;

	@SerializedName("RmaRequestInfo")
	private RMARequestInfo rmaRequestInfo;
	
	@SerializedName("RmaRequestItemInfoList")
	private List<RMARequestItemInfo> rmaRequestItemInfoList;
	
	public RMACustomerContactInfo getRmaCustomerContactInfo() {
		return rmaCustomerContactInfo;
	}
	public void setRmaCustomerContactInfo(
			RMACustomerContactInfo rmaCustomerContactInfo) {
		this.rmaCustomerContactInfo = rmaCustomerContactInfo;
	}
	public List<RMARegisterInfo> getRmaRegisterInfoList() {
		return rmaRegisterInfoList;
	}
	public void setRmaRegisterInfoList(
			List<RMARegisterInfo> rmaRegisterInfoList) {
		this.rmaRegisterInfoList = rmaRegisterInfoList;
	}
	public RMARequestInfo getRmaRequestInfo() {
		return rmaRequestInfo;
	}
	public void setRmaRequestInfo(RMARequestInfo rmaRequestInfo) {
		this.rmaRequestInfo = rmaRequestInfo;
	}
	public List<RMARequestItemInfo> getRmaRequestItemInfoList() {
		return rmaRequestItemInfoList;
	}
	public void setRmaRequestItemInfoList(
			List<RMARequestItemInfo> rmaRequestItemInfoList) {
		this.rmaRequestItemInfoList = rmaRequestItemInfoList;
	}
	
}
