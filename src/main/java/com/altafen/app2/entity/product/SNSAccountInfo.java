/*
 * Holds one social-network account's login data as a Serializable bean: an open ID, access and
 * refresh tokens, a user ID and name, an expiry time and a channel. Each accessor reads or writes
 * one field without checks, so every value is null until set.
 */
package com.altafen.app2.entity.product;

import java.io.Serializable;
import java.util.Date;

public class SNSAccountInfo implements Serializable{
	/**
	 * Changing this number makes instances serialized earlier fail to read back with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3616994219060323991L;
	private String mOpenId;
	private String mAccessTokenString;
	private String mUserIdString;
	private String mUserNameString;
	/**
	 * The setter keeps the caller's Date object itself, not a copy, so later changes to that
	 * object show through here.
	 */
	private Date mExpiresDate;
	private String mRefulshTokenString;
	private String mChannelString;
	
	public void setOpenId(String openId) {
		this.mOpenId = openId;
	}
	
	public String getOpenId() {
		return this.mOpenId;
	}
	
	public String getAccessToken() {
		return this.mAccessTokenString;
	}
	
	public void setAccessToken(String accessToken) {
		this.mAccessTokenString = accessToken;
	}
	
	public String getUserId() {
		return this.mUserIdString;
	}
	
	public void setUserId(String userId) {
		this.mUserIdString = userId;
	}
	
	public String getUserName() {
		return this.mUserNameString;
	}
	
	public void setUserName(String userName) {
		this.mUserNameString = userName;
	}
	
	public void setExpiresDate(Date expiries) {
		this.mExpiresDate = expiries;
	}
	
	public Date getExpiresDate() {
		return this.mExpiresDate;
	}
	
	public void setRefulshToken(String refulshToken) {
		this.mRefulshTokenString = refulshToken;
	}
	
	public String getRefulshToken() {
		return this.mRefulshTokenString;
	}
	
	public String getChannel() {
		return mChannelString;
	}
	
	public void setChannel(String channel) {
		this.mChannelString = channel;
	}
}
