/*
 * Holds a first-level category together with its second-level children as read by Gson; the
 * ChildCategories list is built from the JSON array under that key, each element parsed as a
 * MerchantCategory2.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

//品类一实体
public class MerchantCategory1 implements Serializable {
	private static final long serialVersionUID = -4713858143622390310L;
	
	@SerializedName("SysNo")
	private String SysNo;
	@SerializedName("C1ID")
	private String C1ID;
	@SerializedName("C1Name")
	private String C1Name;
	@SerializedName("Status")
	private int Status;
	/**
	 * Null, not empty, when the key is missing or null, so code that iterates it must check for
	 * null first.
	 */
	@SerializedName("ChildCategories")
	private List<MerchantCategory2> ChildCategories;
	
	public String getSysNo() {
		return SysNo;
	}
	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}
	public String getC1ID() {
		return C1ID;
	}
	public void setC1ID(String c1id) {
		C1ID = c1id;
	}
	public String getC1Name() {
		return C1Name;
	}
	public void setC1Name(String c1Name) {
		C1Name = c1Name;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public List<MerchantCategory2> getChildCategories() {
		return ChildCategories;
	}
	public void setChildCategories(List<MerchantCategory2> childCategories) {
		ChildCategories = childCategories;
	}	
}
