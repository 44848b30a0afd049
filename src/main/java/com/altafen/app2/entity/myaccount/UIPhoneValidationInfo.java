/*
 * Holds the fields of a phone validation step (cell phone, confirm key, action and validate types,
 * and a go-on flag), mapped to JSON by Gson through @SerializedName keys.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UIPhoneValidationInfo implements Serializable {
	private static final long serialVersionUID = 7973690921290723306L;

	/**
	 * Gson uses the annotation, not the capitalized field name, so renaming a field leaves the
	 * JSON key unchanged.
	 */
	@SerializedName("CellPhone")
	private String CellPhone;

	@SerializedName("ConfirmKey")
	private String ConfirmKey;

	@SerializedName("ActionType")
	private int ActionType;

	/**
	 * When the key is missing, the flag stays false, just as the int fields stay 0.
	 */
	@SerializedName("IsGoOn")
	private boolean IsGoOn;

	@SerializedName("ValidateType")
	private int ValidateType;

	public String getCellPhone() {
		return CellPhone;
	}

	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}

	public String getConfirmKey() {
		return ConfirmKey;
	}

	public void setConfirmKey(String confirmKey) {
		ConfirmKey = confirmKey;
	}

	public int getActionType() {
		return ActionType;
	}

	public void setActionType(int actionType) {
		ActionType = actionType;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public boolean isIsGoOn() {
		return IsGoOn;
	}

	public void setIsGoOn(boolean isGoOn) {
		IsGoOn = isGoOn;
	}

	public int getValidateType() {
		return ValidateType;
	}

	public void setValidateType(int validateType) {
		ValidateType = validateType;
	}
}
