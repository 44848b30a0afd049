/*
 * Gson-bound result holding a success flag and a tips string. Unlike UIValidationResultInfo, it
 * carries no token or customer identifier.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidationResultInfo implements Serializable {
	
	private static final long serialVersionUID = 9052858989886133691L;

	/**
	 * An absent IsSuccessful key leaves the flag false, so callers see failure by default.
	 */
	@SerializedName("IsSuccessful")
	private boolean IsSuccessful;
	
	@SerializedName("ValidationTips")
	private String ValidationTips;

	public boolean isIsSuccessful() {
		return IsSuccessful;
	}

	public void setIsSuccessful(boolean isSuccessful) {
		IsSuccessful = isSuccessful;
	}

	public String getValidationTips() {
		return ValidationTips;
	}

	public void setValidationTips(String validationTips) {
		ValidationTips = validationTips;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
