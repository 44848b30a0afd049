/*
 * Pairs a numeric reason ID with its description, read by Gson from the ID and Description keys.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

public class SOVoidReasonInfo{
	@SerializedName("ID")
	private int mID;

	@SerializedName("Description")
	private String mDescription;

	/**
	 * The accessor names differ from both the fields and the JSON keys; Gson reads and writes the
	 * fields directly, so renaming the accessors does not affect parsing.
	 */
	public int getReasonID() {
		return mID;
	}

	public void setReasonID(int reasonID) {
		mID = reasonID;
	}

	public String getReasonDescription() {
		return mDescription;
	}

	public void setReasonDescription(String reasonDescription) {
		mDescription = reasonDescription;
	}
}
