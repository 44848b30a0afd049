/*
 * Login callback that the order screen hands to CustomerAccountManager.checkLogin. When OnLogined
 * receives a non-null customer, it turns the bundle it was given into an INTENT_ACTION_GO_ORDER
 * broadcast, limited to the app's own package, which the order screen's receiver picks up. Its
 * Parcelable methods carry no state, so a parcelled copy is simply a new instance.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.util.CustomerAccountManager;

public class UnionRestaurantOrderLoginListener implements CustomerAccountManager.OnCheckLoginListener {

    /**
     * This string must match the intent filter registered by UnionRestaurantOrderActivity.
     */
    public static final String INTENT_ACTION_GO_ORDER = "user forced logined action for go order";

    @Override
    public void OnLogined(CustomerInfo customer, Bundle bundle) {
        // With a null customer no broadcast is sent, so the order screen never submits.
        if(customer != null){
            Intent intent = new Intent(UnionRestaurantOrderLoginListener.INTENT_ACTION_GO_ORDER);
            intent.putExtras(bundle);
            // Setting the package limits delivery to receivers within this app.
            intent.setPackage(BaseApp.instance().getPackageName());
            BaseApp.instance().sendBroadcast(intent);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written because the class has no fields, and createFromParcel reads nothing back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
    }

    public static final Parcelable.Creator<UnionRestaurantOrderLoginListener> CREATOR = 
            new Parcelable.Creator<UnionRestaurantOrderLoginListener>() {

        @Override
        public UnionRestaurantOrderLoginListener createFromParcel(
                Parcel source) {
            UnionRestaurantOrderLoginListener listener = new UnionRestaurantOrderLoginListener();
            return listener;
        }

        @Override
        public UnionRestaurantOrderLoginListener[] newArray(
                int size) {
            return new UnionRestaurantOrderLoginListener[size];
        }
        
    };
}
