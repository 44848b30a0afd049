/*
 * Gson fills each field from the reply key named in its annotation, and the setters let code build
 * a reply by hand. Because the fields are plain ints, a reply with no Status or Code reads as 0.
 * Subclasses inherit these fields and the Serializable contract.
 */
package com.altafen.app2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The plain reply of a service call: Status 1 means success; Code, Description and ErrorMessage
 * tell what happened. Subclasses add their own "Data".
 */
public class CommonResultInfo implements Serializable {

	private static final long serialVersionUID = -5385207418870165893L;

	/**
	 * A missing Status leaves 0, which differs from the success value 1.
	 */
	@SerializedName("Status")
	private int mStatus;

	@SerializedName("Code")
	private int mCode;

	@SerializedName("Description")
	private String mDescription;

	@SerializedName("ErrorMessage")
	private String mErrorMessage;

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}

	public int getCode() {
		return mCode;
	}

	public void setCode(int code) {
		mCode = code;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		mErrorMessage = errorMessage;
	}
}
