/*
 * Serializable key, value and category triple that Gson fills from Key, Value and CategoryType,
 * with a setter for each.
 */
package com.altafen.app2.entity.groupbuy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 团购的城市、区域或分类：Key 为编号（0 表示全部），Value 为名称，CategoryType 为分类类型（-1 表示全部）。
 */
public class AreaKeyValuePair implements Serializable {

	private static final long serialVersionUID = -2358234619311959833L;

	@SerializedName("Key")
	private int mKey;

	@SerializedName("Value")
	private String mValue;

	/**
	 * A primitive int, so JSON without CategoryType reads 0 rather than -1 and does not mean all.
	 */
	@SerializedName("CategoryType")
	private int mCategoryType;

	public int getKey() {
		return mKey;
	}

	public void setKey(int key) {
		mKey = key;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
	}

	public int getCategoryType() {
		return mCategoryType;
	}

	public void setCategoryType(int categoryType) {
		mCategoryType = categoryType;
	}
}
