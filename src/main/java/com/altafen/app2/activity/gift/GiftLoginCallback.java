/*
 * Declares one method, receiving the logged-in gift card's code, sys no, password and price.
 */
package com.altafen.app2.activity.gift;

/**
 * 礼品卡登录成功后回调该接口。
 *
 */
public interface GiftLoginCallback {

	public void OnLogined(String giftCardCode, int giftCardSysNo, String password, double giftPrice);
}
