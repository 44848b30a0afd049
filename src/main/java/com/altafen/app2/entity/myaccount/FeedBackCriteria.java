/*
 * Carries a feedback submission whose JSON keys are lower camel case, unlike the capitalized keys
 * of the other entities here.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedBackCriteria implements Serializable {
	@SerializedName("content")
	private String mContent;
	@SerializedName("from")
	private String mFrom;
	@SerializedName("email")
	private String mEmail;
	@SerializedName("customerName")
	private String mCustomerName;
	private static final long serialVersionUID = 2739628356178377948L;
	public String getEmail() {
		return mEmail;
	}
	/**
	 * Sets the email field that getEmail reads and that is serialized under the key email.
	 */
	public void setmEail(String mEail) {
		this.mEmail = mEail;
	}
	public String getContent() {
		return mContent;
	}
	public void setContent(String mContent) {
		this.mContent = mContent;
	}
	public String getFrom() {
		return mFrom;
	}
	public void setFrom(String mFrom) {
		this.mFrom = mFrom;
	}
	public String getCustomerName() {
		return mCustomerName;
	}
	public void setCustomerName(String mCustomerName) {
		this.mCustomerName = mCustomerName;
	}
	
}
