/*
 * Stand-in for the Alipay SDK's AliPay (the payment service and its app can't be had here): only
 * the members the app calls. It never pays: pay() answers as the SDK does when the user leaves
 * the payment without paying (result status 6001).
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

    public AliPay(Activity activity, Handler handler) {
    }

    /** Would show Alipay's payment for the signed order and block until it ends; here: not paid. */
    public String pay(String signedOrderInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
