/*
 * A Parcelable OnGiftLoginListener that forwards one login event to a GiftLoginCallback kept in a
 * static field. Nothing is written to the parcel, yet an instance rebuilt by CREATOR reaches the
 * same callback, since the field belongs to the class and was set by the last callback
 * constructor.
 */
package com.altafen.app2.activity.gift;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 监听礼品卡登录界面跳转
 * */
public class GiftLoginListener implements OnGiftLoginListener {

	private static GiftLoginCallback mCallback;
	
	public GiftLoginListener(){
		
	}
	public GiftLoginListener(GiftLoginCallback callback){
		mCallback = callback;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
	public static final Parcelable.Creator<GiftLoginListener> CREATOR = new Parcelable.Creator<GiftLoginListener>() {
		@Override
		public GiftLoginListener createFromParcel(Parcel source) {
			GiftLoginListener listener = new GiftLoginListener();
			return listener;
		}

		@Override
		public GiftLoginListener[] newArray(int size) {
			return new GiftLoginListener[size];
		}
	};

	@Override
	public void OnLogined(String giftCardCode, int giftCardSysNo, String password, double giftPrice) {
		if(mCallback != null){
			mCallback.OnLogined(giftCardCode, giftCardSysNo, password, giftPrice);
			// Cleared after forwarding, so later events are dropped until a new callback is set.
			mCallback = null;
		}
	}

}
