/*
 * Holds the phone number, confirmation key and process step sent with a cell phone verification
 * call.
 */
package com.altafen.app2.entity.myaccount;

import java.io.Serializable;

public class CellPhoneValidationCriteria implements Serializable {

	public static final int CELL_PHONE_VALIDATION_PROCESS_CONFIRM_KEY_GET = 1; // 获取验证码
	public static final int CELL_PHONE_VALIDATION_PROCESS_CONFIRM_KEY_SUBMIT = 2; // 提交验证

	private static final long serialVersionUID = -8721568992389164302L;

	private String confirmKey;
	/**
	 * Takes one of the two step constants above; a new instance holds 0, which matches neither of
	 * them.
	 */
	private int process;
	private String cellPhone;

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getConfirmKey() {
		return confirmKey;
	}

	public void setConfirmKey(String confirmKey) {
		this.confirmKey = confirmKey;
	}

	public int getProcess() {
		return process;
	}

	public void setProcess(int process) {
		this.process = process;
	}

}
