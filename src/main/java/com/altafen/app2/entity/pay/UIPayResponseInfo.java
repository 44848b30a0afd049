/*
 * Payment response whose public string fields Gson fills from the RespCode, RespMsg and
 * TransNumber keys.
 */
package com.altafen.app2.entity.pay;

import com.google.gson.annotations.SerializedName;

public class UIPayResponseInfo {
	
	@SerializedName("RespCode")
	public String RespCode;
	
	@SerializedName("RespMsg")
	public String RespMsg;
	
	@SerializedName("TransNumber")
	public String TransNumber;
}
