/*
 * Holds one key and value pair, read by Gson from the JSON keys Key and Value, both as public
 * text.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//键值对
public class KeyValueLinkInfo implements Serializable {

	private static final long serialVersionUID = -3280930249837927781L;

	@SerializedName("Key")
	public String Key;
	
	@SerializedName("Value")
	public String Value;
}
