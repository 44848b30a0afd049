/*
 * Describes a coupon won by shaking, with numeric keys for the coupon and its code alongside their
 * text forms.
 */
package com.altafen.app2.entity.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UIShakeCouponInfo implements Serializable {
	/**
	 * The serial ID is pinned so Java serialization does not compute a new one when the class is
	 * recompiled; changing it makes copies serialized earlier fail to load.
	 */
	private static final long serialVersionUID = 2145782344326359280L;
	@SerializedName("CouponSysNo")
	private int CouponSysNo;
	@SerializedName("CouponName")
	private String CouponName;
	@SerializedName("CouponCodeSysNo")
	private int CouponCodeSysNo;
	@SerializedName("CouponCode")
	private String CouponCode;

	public int getCouponSysNo() {
		return CouponSysNo;
	}

	public void setCouponSysNo(int couponSysNo) {
		CouponSysNo = couponSysNo;
	}

	public int getCouponCodeSysNo() {
		return CouponCodeSysNo;
	}

	public void setCouponCodeSysNo(int couponCodeSysNo) {
		CouponCodeSysNo = couponCodeSysNo;
	}

	public String getCouponCode() {
		return CouponCode;
	}

	public void setCouponCode(String couponCode) {
		CouponCode = couponCode;
	}

	public String getCouponName() {
		return CouponName;
	}

	public void setCouponName(String couponName) {
		CouponName = couponName;
	}

}
