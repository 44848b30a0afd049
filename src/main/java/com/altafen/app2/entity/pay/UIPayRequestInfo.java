/*
 * Payment request whose public fields Gson writes under the keys SOID, PayTypeID and Type.
 */
package com.altafen.app2.entity.pay;

import com.google.gson.annotations.SerializedName;

public class UIPayRequestInfo {
	
	@SerializedName("SOID")
	public int SOID;
	
	@SerializedName("PayTypeID")
	public int PayTypeID;
	
	@SerializedName("Type")
	public String SOType;

}
