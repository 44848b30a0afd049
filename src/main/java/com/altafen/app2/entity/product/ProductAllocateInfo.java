/*
 * Carries allocation messages as a list plus a single limit message, both filled by Gson from JSON
 * and null when their keys are absent.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductAllocateInfo implements Serializable {

	private static final long serialVersionUID = -7740531962718581669L;

	/**
	 * The key must match the JSON exactly as written, since Gson maps by this annotation and not
	 * by the accessor names.
	 */
	@SerializedName("ProductAllcateMessage")
	private List<String> mProductAllcateMessage;

	@SerializedName("ProductLimitMessage")
	private String mProductLimitMessage;

	public List<String> getmProductAllcateMessage() {
		return mProductAllcateMessage;
	}

	public void setmProductAllcateMessage(List<String> mProductAllcateMessage) {
		this.mProductAllcateMessage = mProductAllcateMessage;
	}

	public String getmProductLimitMessage() {
		return mProductLimitMessage;
	}

	public void setmProductLimitMessage(String mProductLimitMessage) {
		this.mProductLimitMessage = mProductLimitMessage;
	}

}
