/*
 * A cart message read by Gson through the SerializedName keys: a code, a description and a list of
 * related item entries, plus a tag kept alongside them.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartMessageInfo implements Serializable {

	private static final long serialVersionUID = -8088676063143775699L;

	@SerializedName("Code")
	private String mCode;

	@SerializedName("Description")
	private String mDescription;

	@SerializedName("Data")
	private List<CartMessageItemInfo> mMessageData;

	public void setCode(String code) {
		this.mCode = code;
	}

	public String getCode() {
		return mCode;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setMessageData(List<CartMessageItemInfo> messageData) {
		this.mMessageData = messageData;
	}

	public List<CartMessageItemInfo> getMessageData() {
		return mMessageData;
	}

	/**
	 * tag、标志
	 */
	private int mtag;

	/**
	 * 获取标签
	 */
	public int getTag() {
		// mtag has no annotation, so Gson reads and writes it under the key mtag; it is 0 until
		// set.
		return mtag;
	}

	/**
	 * 设置标签
	 */
	public void setTag(int mtag) {
		this.mtag = mtag;
	}

}
