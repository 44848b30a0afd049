/*
 * Holds one prepaid balance log entry decoded by Gson: customer, log type number and its
 * description, memo, note, amount, the SOID value and a time string. The fields are public and
 * also have accessors, so code may read or write them either way with the same effect.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrepayLogInfo implements Serializable {

	private static final long serialVersionUID = 3252182107692939038L;
	@SerializedName("CustomerID")
	public int CustomerID;
	@SerializedName("LogTypeDesc")
	public String logTypeDesc;
	@SerializedName("LogType")
	public int logType;//充值方式类型
	@SerializedName("Memo")
	public String memo;
	@SerializedName("Note")
	public String note;
	/**
	 * The amount is read into a float, which keeps about seven significant digits, so a value like
	 * 0.1 is held as the nearest float.
	 */
	@SerializedName("PrepayAmount")
	public float prepayAmount;
	@SerializedName("SOID")
	public int sOID;
	@SerializedName("TimeString")
	public String timeString;


	/**
	 * This accessor reads the field bound to the LogTypeDesc key, although its name says
	 * LogTypeDescription.
	 */
	public String getLogTypeDescription() {
		return logTypeDesc;
	}


	public void setLogTypeDescription(String logTypeDescription) {
		this.logTypeDesc = logTypeDescription;
	}


	public int getCustomerID() {
		return CustomerID;
	}


	public void setCustomerID(int customerID) {
		CustomerID = customerID;
	}


	public int getLogType() {
		return logType;
	}


	public void setLogType(int logType) {
		this.logType = logType;
	}


	public String getMemo() {
		return memo;
	}


	public void setMemo(String memo) {
		this.memo = memo;
	}


	public String getNote() {
		return note;
	}


	public void setNote(String note) {
		this.note = note;
	}


	public float getPrepayAmount() {
		return prepayAmount;
	}


	public void setPrepayAmount(float prepayAmount) {
		this.prepayAmount = prepayAmount;
	}


	public int getsOID() {
		return sOID;
	}


	public void setsOID(int sOID) {
		this.sOID = sOID;
	}


	public String getTimeString() {
		return timeString;
	}


	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

}
