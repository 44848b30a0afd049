/*
 * Holds the reply to a membership card binding request: an overall status flag, an auth code, a
 * reason text and the bound card entries listed under the key Binding.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BindMemberShipCardInfoRequestResult implements Serializable {

	/**
	 * The boxed Boolean stays null when TotalStatus is absent, so unboxing it straight into a
	 * boolean throws NullPointerException.
	 */
	@SerializedName(value = "TotalStatus")
	private Boolean totalStatus;

	@SerializedName(value = "AuthCode")
	private String authCode;

	@SerializedName(value = "Reason")
	private String reason;

	/**
	 * The JSON key Binding fills this list; it stays null when the key is missing.
	 */
	@SerializedName(value = "Binding")
	private List<BindMemberShipCardInfo> bindMemberShipCardInfos;
	

	private static final long serialVersionUID = -1710953722186162674L;

	public Boolean getTotalStatus() {
		return totalStatus;
	}

	public void setTotalStatus(Boolean totalStatus) {
		this.totalStatus = totalStatus;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public List<BindMemberShipCardInfo> getBindMemberShipCardInfos() {
		return bindMemberShipCardInfos;
	}

	public void setBindMemberShipCardInfos(List<BindMemberShipCardInfo> bindMemberShipCardInfos) {
		this.bindMemberShipCardInfos = bindMemberShipCardInfos;
	}

}
