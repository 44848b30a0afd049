/*
 * Login callback for shake awards. When a login check reports a non-null customer, it broadcasts
 * INTENT_ACTION_GO_SHAKE_COLLECT with the award bundle through the application object, and
 * ShakeAwardActivity's receiver turns that broadcast into a collect request.
 */
package com.altafen.app2.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.util.CustomerAccountManager;

public class ShakeAwardLoginListener implements CustomerAccountManager.OnCheckLoginListener {
	
public static final String INTENT_ACTION_GO_SHAKE_COLLECT = "user forced logined action for go shake collect";
	
	/**
	 * The listener holds no fields, so writeToParcel writes nothing and the creator just builds a
	 * fresh instance.
	 */
	public static final Parcelable.Creator<ShakeAwardLoginListener> CREATOR = new Parcelable.Creator<ShakeAwardLoginListener>() {
		@Override
		public ShakeAwardLoginListener createFromParcel(Parcel source) {
			ShakeAwardLoginListener listener = new ShakeAwardLoginListener();

			return listener;
		}

		@Override
		public ShakeAwardLoginListener[] newArray(int size) {
			return new ShakeAwardLoginListener[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	@Override
	public void OnLogined(CustomerInfo customer, Bundle bundle) {
		// A null customer sends nothing.
		if(customer != null) {
			Intent intent = new Intent(INTENT_ACTION_GO_SHAKE_COLLECT);
			intent.putExtras(bundle);
			BaseApp.instance().sendBroadcast(intent);
		}
	}

}
