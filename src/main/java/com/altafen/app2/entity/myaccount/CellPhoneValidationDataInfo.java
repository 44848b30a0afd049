/*
 * Data part of a phone validation reply, filled by Gson from Process and Status; Status stays a
 * string, and a missing Process reads 0, which is neither step 1 nor step 2.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 手机验证的结果数据：Process 为服务器回显的步骤（1 获取验证码，2 验证），Status 为状态。
 */
public class CellPhoneValidationDataInfo implements Serializable {

	private static final long serialVersionUID = 5756305457050939782L;

	@SerializedName("Process")
	private int mProcess;

	@SerializedName("Status")
	private String mStatus;

	public int getProcess() {
		return mProcess;
	}

	public void setProcess(int process) {
		mProcess = process;
	}

	public String getStatus() {
		return mStatus;
	}
}
