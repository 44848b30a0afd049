/*
 * Adapts CustomerAccountManager's login listener to a CartLoginCallback kept in a static field.
 * Because the field is static, every instance, including one recreated from a Parcel, reaches the
 * callback most recently passed to the constructor. Parceling carries no data: writeToParcel
 * writes nothing and CREATOR builds an empty instance.
 */
package com.altafen.app2.activity.cart;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.util.CustomerAccountManager;

public class CartLoginListener implements CustomerAccountManager.OnCheckLoginListener {

	private static CartLoginCallback mCallback;
	public CartLoginListener(CartLoginCallback callback) {
		if (mCallback != null) {
			mCallback = null;
		}
		mCallback = callback;
	}
	/**
	 * 无参构造
	 */
	public CartLoginListener() {

	}
	
	@Override
	public void OnLogined(CustomerInfo customerInfo, Bundle parameters) {
		if (mCallback != null) {
			mCallback.OnLogined(customerInfo, parameters);
			// Clearing the callback makes each registered callback fire at most once; later logins
			// reach nothing until a new callback is set.
			mCallback = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

    public static final Parcelable.Creator<CartLoginListener> CREATOR = new Parcelable.Creator<CartLoginListener>() {   
    	@Override  
        public CartLoginListener[] newArray(int size) {   
            return new CartLoginListener[size];   
        }   
        @Override  
        public CartLoginListener createFromParcel(Parcel source) {  
        	CartLoginListener data = new CartLoginListener(); 
            return data;
        }  
    };  

}
