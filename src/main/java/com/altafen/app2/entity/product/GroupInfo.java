/*
 * Extends ProductInfo with a participant count and a remaining time in seconds, both read by Gson
 * from the annotated keys alongside the inherited fields.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

public class GroupInfo extends ProductInfo {
	private static final long serialVersionUID = -303449619382947288L;
	@SerializedName("ParticipantsNumber")
	private int mParticipantsNumber;
	/**
	 * The key is the singular LeftSecond, unlike LeftSeconds in GroupProductInfo.
	 */
	@SerializedName("LeftSecond")
	private int mLeftSecond;

	public void setParticipantsNumber(int mParticipantsNumber) {
		this.mParticipantsNumber = mParticipantsNumber;
	}

	public int getParticipantsNumber() {
		return mParticipantsNumber;
	}

	public void setLeftSecond(int mLeftSecond) {
		this.mLeftSecond = mLeftSecond;
	}

	public int getLeftSecond() {
		return mLeftSecond;
	}
}
