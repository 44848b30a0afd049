/*
 * Holds one Key/Value pair read by Gson; the setters let code build or relabel an entry, and any
 * member absent from the reply leaves its field null.
 */
package com.altafen.app2.activity.product;

import com.google.gson.annotations.SerializedName;

/**
 * 优惠券首页的一个分类筛选或排序项：Key 为编号，Value 为名称。
 */
public class BannerCategoryKeyValue {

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
