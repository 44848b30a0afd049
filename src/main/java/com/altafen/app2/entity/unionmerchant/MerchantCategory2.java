/*
 * Holds one second-level category as read by Gson and used as the element type of
 * MerchantCategory1's ChildCategories list; identifiers are text and only Status is an int.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//品类二实体
public class MerchantCategory2 implements Serializable {

	private static final long serialVersionUID = -6028646047440312697L;
	@SerializedName("SysNo")
	private String SysNo;
	/**
	 * C1SysNo is stored as given; nothing here checks it against the SysNo of the
	 * MerchantCategory1 that contains this object.
	 */
	@SerializedName("C1SysNo")
	private String C1SysNo;
	@SerializedName("C2ID")
	private String C2ID;
	@SerializedName("C2Name")
	private String C2Name;
	/**
	 * Defaults to 0 when the key is absent.
	 */
	@SerializedName("Status")
	private int Status;
	
	public String getSysNo() {
		return SysNo;
	}
	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}
	public String getC2ID() {
		return C2ID;
	}
	public void setC2ID(String c2id) {
		C2ID = c2id;
	}
	public String getC2Name() {
		return C2Name;
	}
	public void setC2Name(String c2Name) {
		C2Name = c2Name;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getC1SysNo() {
		return C1SysNo;
	}
	public void setC1SysNo(String c1SysNo) {
		C1SysNo = c1SysNo;
	}
	
	
}
