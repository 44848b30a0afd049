package com.altafen.app2.activity.gift;

import android.os.Parcelable;

/**
 * on Gift Card Login Listener
 *
 */
public interface OnGiftLoginListener extends Parcelable{
	/**
	 * Called once after a successful login. Parcelable lets it travel in the intent.
	 */
	public void OnLogined(String giftVoucherCode,int giftVoucherSysNo,String password,double totalPrice);
}
