/*
 * Criteria sent for a phone validation step: a cell phone string, a confirmation key and an
 * integer action type, mapped to capitalised JSON keys through SerializedName.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidationPhoneCriteria implements Serializable {
	
	
	private static final long serialVersionUID = 6239530476163489750L;


	@SerializedName("CellPhone")
	private String CellPhone;
	
	@SerializedName("ConfirmKey")
	private String ConfirmKey;
	
	/**
	 * ActionType is a primitive int, so an unset value is sent as 0 rather than left out.
	 */
	@SerializedName("ActionType")
	private int ActionType;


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
	
	
	
}
