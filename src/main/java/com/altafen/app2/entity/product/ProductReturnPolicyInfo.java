/*
 * Carries one return-policy text, which Gson reads from the JSON key Content into mContent.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

public class ProductReturnPolicyInfo {

	@SerializedName("Content")
	private String mContent;

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		this.mContent = content;
	}
}
