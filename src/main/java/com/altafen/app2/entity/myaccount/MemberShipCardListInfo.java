/*
 * Bound card that Gson fills from CardNumber and CardTypeText; the type arrives as display text
 * rather than a code, and only the number has a setter.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 已绑定的会员卡。
 */
public class MemberShipCardListInfo implements Serializable {

	private static final long serialVersionUID = -202763254282316441L;

	@SerializedName("CardNumber")
	private String mCardNumber;

	@SerializedName("CardTypeText")
	private String mCardTypeText;

	public String getCardNumber() {
		return mCardNumber;
	}

	public void setCardNumber(String cardNumber) {
		mCardNumber = cardNumber;
	}

	public String getCardTypeText() {
		return mCardTypeText;
	}
}
