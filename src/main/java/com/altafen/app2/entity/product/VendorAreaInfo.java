/*
 * One vendor area: an integer SysNo and a Name, read from the JSON keys of those names; SysNo is 0
 * and Name null until set.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VendorAreaInfo implements Serializable{

	private static final long serialVersionUID = -2621585250118207588L;

	@SerializedName("SysNo")
	private int mSysNo;
	
	@SerializedName("Name")
	private String mName;

	public int getSysNo() {
		return mSysNo;
	}

	public void setSysNo(int sysNo) {
		mSysNo = sysNo;
	}

	public String getName() {
		return mName;
	}

	public void setmName(String name) {
		this.mName = name;
	}

}
