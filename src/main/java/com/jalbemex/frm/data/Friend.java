/*
 * Serializable friend record holding an IMEI, a display name, a phone number and two int codes,
 * status and share. The STATUS_ and SHARE_ constants give the values 0, 1 and 2, but the setters
 * store any int without checking it against them.
 */
package com.jalbemex.frm.data;

import java.io.Serializable;

/**
 * 好友信息
 *
 */
public class Friend implements Serializable {

	private static final long serialVersionUID = -886224369348238847L;

	public static final int STATUS_ZERO = 0;
	public static final int STATUS_ONE = 1;
	public static final int STATUS_TWO = 2;

	public static final int SHARE_ZERO = 0;
	public static final int SHARE_ONE = 1;
	public static final int SHARE_TWO= 2;

	private String imei;
	// 好友名
	private String mName;
	private String phoneNumber;

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getImei() {
		return imei;
	}

	public String getName() {
		return mName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	private int status;

	private int share;

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public int getShare() {
		return share;
	}

}
