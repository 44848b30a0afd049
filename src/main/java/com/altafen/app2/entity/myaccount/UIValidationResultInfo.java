/*
 * Carries the outcome of a validation call as Gson parses it: a success flag, a token, a customer
 * identifier and tip text. Each field is bound to its JSON key by its SerializedName annotation,
 * not by the Java field name.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public  class UIValidationResultInfo implements Serializable {
	private static final long serialVersionUID = 2037808896365501514L;

	/**
	 * Gson leaves this false when the IsSuccessful key is absent, so a missing key reads the same
	 * as a failed result.
	 */
	@SerializedName("IsSuccessful")
	private boolean IsSuccessful;
	
	@SerializedName("Token")
	private String Token;
	
	@SerializedName("CustomerID")
	private String CustomerID;
	
	
	@SerializedName("ValidationTips")
	private String ValidationTips;


	public boolean isIsSuccessful() {
		return IsSuccessful;
	}


	public void setIsSuccessful(boolean isSuccessful) {
		IsSuccessful = isSuccessful;
	}


	public String getToken() {
		return Token;
	}


	public void setToken(String token) {
		Token = token;
	}


	public String getCustomerID() {
		return CustomerID;
	}


	public void setCustomerID(String customerID) {
		CustomerID = customerID;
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
