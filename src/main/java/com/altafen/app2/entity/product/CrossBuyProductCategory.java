/*
 * Name and number pair read from the Name and SysNo keys; SysNo is 0 when absent.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CrossBuyProductCategory implements Serializable{

	
	private static final long serialVersionUID = -56977791250186158L;
	@SerializedName("Name")
	public String Name;
	@SerializedName("SysNo")
	public int SysNo;
}
