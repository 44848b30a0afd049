/*
 * Name and value pair, both strings, that Gson maps from Key and Value; it is not Serializable.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

/**
 * 规格组中的一项参数（名称与值）。
 */
public class ProductSpecificationItemInfo {

	@SerializedName("Key")
	private String mKey;

	@SerializedName("Value")
	private String mValue;

	public String getKey() {
		return mKey;
	}

	public void setKey(String key) {
		mKey = key;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
	}
}
