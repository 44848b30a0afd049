/*
 * Forwards a successful login check to a LoginCallback by passing it the customer's id, then drops
 * the callback so it fires only once. The callback lives in a static field, so every instance
 * shares it. That includes instances built by the no-argument constructor or by CREATOR, which
 * reach whatever callback the last one-argument constructor stored.
 */
package com.altafen.app2.activity.checkout;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.util.CustomerAccountManager;

/**
 * sell virtual product group buy 
 *  go to group buy virtual checkout action listener class
 */
public class GoVirtualGroupCheckOutListener implements CustomerAccountManager.OnCheckLoginListener {

	/**
	 * Static, so the value set by one instance is seen by all instances and stays set until
	 * OnLogined clears it.
	 */
	private static LoginCallback mCallback;

	public GoVirtualGroupCheckOutListener() {}
	
	public GoVirtualGroupCheckOutListener(LoginCallback callback) {
		mCallback = callback;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
	@Override
	public void OnLogined(CustomerInfo customerInfo, Bundle extraData) {
		// Nothing happens without a customer or a stored callback, so a failed login keeps the
		// callback for a later call.
		if (customerInfo != null && mCallback != null) {
			mCallback.onLoad(customerInfo.getId());
			// Cleared after use, so another login notification is ignored until a new callback is
			// passed to the constructor.
			mCallback = null;
		}
	}

	public static final Parcelable.Creator<GoVirtualGroupCheckOutListener> CREATOR = new Parcelable.Creator<GoVirtualGroupCheckOutListener>() {  
        public GoVirtualGroupCheckOutListener createFromParcel(Parcel in) {  
        	GoVirtualGroupCheckOutListener listener = new GoVirtualGroupCheckOutListener();  
            return listener;
        }  
  
		public GoVirtualGroupCheckOutListener[] newArray(int size) {
			return new GoVirtualGroupCheckOutListener[size];  
		}  
    };  
	
}
