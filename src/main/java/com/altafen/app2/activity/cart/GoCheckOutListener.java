/*
 * Listens for the login check that checkout starts. When login finishes, it clears the
 * application's first-in-checkout flag. If a customer is present, it broadcasts
 * INTENT_ACTION_GO_CHECKOUT so a receiver can carry on with checkout. The class has no fields, so
 * writeToParcel writes nothing and CREATOR returns a fresh instance.
 */
package com.altafen.app2.activity.cart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.util.CustomerAccountManager;

/**
 * 用于checkout跳转用户登录使用。
 * Checkout被触发的时候，启动此listener用来传递给CustomerAccountManager启动登录Activity
 * 当此listener被触发的时候，发送广播通知可以继续启动后续checkout操作。
 */
public class GoCheckOutListener implements CustomerAccountManager.OnCheckLoginListener{

    public static final String INTENT_ACTION_GO_CHECKOUT = "user forced logined action for go checkout";

    public static final Parcelable.Creator<GoCheckOutListener> CREATOR = new Parcelable.Creator<GoCheckOutListener>() {

        @Override
        public GoCheckOutListener createFromParcel(Parcel source) {
            GoCheckOutListener l = new GoCheckOutListener();
            return l;
        }

        @Override
        public GoCheckOutListener[] newArray(int size) {
            return new GoCheckOutListener[size];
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
    public void OnLogined(CustomerInfo cus, Bundle extraData) {
        if (BaseApp.instance().isIsFirstInCheckout()) {
            BaseApp.instance().setIsFirstInCheckout(false);
        }
        // A null customer means login produced no account, so no broadcast is sent and checkout
        // does not resume; the first-in-checkout flag above is cleared either way.
        if (cus != null) {
            //用户已经登录
            Intent i = new Intent(INTENT_ACTION_GO_CHECKOUT);
            BaseApp.instance().sendBroadcast(i);
        }
    }

}
