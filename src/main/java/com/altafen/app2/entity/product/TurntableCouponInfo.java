/*
 * Carries a coupon's two system numbers, its code, name and promotion amount as a Serializable
 * bean with plain accessors and no validation.
 */
package com.altafen.app2.entity.product;

import java.io.Serializable;

public class TurntableCouponInfo implements Serializable {
	private static final long serialVersionUID = 3034063088327276165L;

	/**
	 * Both system numbers read as 0 until set, because int fields default to 0 rather than null.
	 */
	private int CouponSysNo;
	private int CouponCodeSysNo;
	private String CouponCode;
	private String CouponName;
	/**
	 * Held as a double, so amounts such as 0.1 are binary approximations and sums of several
	 * amounts can drift by small fractions.
	 */
	private double PromotionAmt;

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

	public double getPromotionAmt() {
		return PromotionAmt;
	}

	public void setPromotionAmt(double promotionAmt) {
		PromotionAmt = promotionAmt;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
