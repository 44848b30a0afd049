/*
 * Lets a login step hand control back to the order flow: once a customer is logged in, it sends an
 * application-wide broadcast that carries the caller's bundle. The Parcelable members hold no
 * state, so the listener can pass through a Parcel and come back as a fresh, equal instance.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.util.CustomerAccountManager;

/**
 * 客户登录成功后，使用Broadcast通知返回订购流程
 */
public class PackageOrderLoginListener implements CustomerAccountManager.OnCheckLoginListener {

	/**
	 * Rebuilds the listener without reading the parcel, matching writeToParcel, which writes
	 * nothing.
	 */
	public static final Parcelable.Creator<PackageOrderLoginListener> CREATOR = new Parcelable.Creator<PackageOrderLoginListener>() {
		@Override
		public PackageOrderLoginListener createFromParcel(Parcel source) {
			PackageOrderLoginListener listener = new PackageOrderLoginListener();
			return listener;
		}

		@Override
		public PackageOrderLoginListener[] newArray(int size) {
			return new PackageOrderLoginListener[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	/**
	 * Receivers must register for this exact action string to get the broadcast.
	 */
	public static final String INTENT_ACTION_GO_ORDER = "user forced logined action for go order";

	@Override 
	public void OnLogined(CustomerInfo customerInfo, Bundle bundle) {
		// A null customer means login did not succeed, so no broadcast is sent.
		if (customerInfo != null) {
			Intent intent = new Intent(INTENT_ACTION_GO_ORDER);
			intent.putExtras(bundle);
			BaseApp.instance().sendBroadcast(intent);
		}
	}

}
