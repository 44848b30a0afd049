/*
 * Adds no fields or methods to MyAccountCouponInfo, only its own serialVersionUID.
 */
package com.altafen.app2.entity.myaccount;

/**
 * 我的门店优惠券（MyAccountService.getStoreCouponList 的回复）。
 * The same reply as MyAccountCouponInfo ("PageInfo" and the "Coupon" list), under the name the
 * service uses.
 */
public class MyConponInfo extends MyAccountCouponInfo {

	private static final long serialVersionUID = -2412436183606880954L;
}
