/*
 * Holds one payment option's icon, name and type ID. All three are set once in the constructor and
 * are only read afterwards, since there are no setters.
 */
package com.altafen.app2.zxing.activity;

/**
 * 电子支付的一种方式：图标和名称，以及它的支付方式编号。
 */
public class PayMethod {

	private int mIcon;

	private String mName;

	private int mPayTypeID;

	public PayMethod(int icon, String name, int payTypeID) {
		mIcon = icon;
		mName = name;
		mPayTypeID = payTypeID;
	}

	public int getIcon() {
		return mIcon;
	}

	public String getName() {
		return mName;
	}

	public int getPayTypeID() {
		return mPayTypeID;
	}
}
