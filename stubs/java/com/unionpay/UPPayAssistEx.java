/*
 * Stand-in for the UnionPay SDK's UPPayAssistEx (the UnionPay payment plug-in can't be had here):
 * only the members the app calls. The plug-in is never installed, so no payment starts and
 * nothing is paid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public class UPPayAssistEx {

    /** Would start the plug-in's payment of tradeNo; -1: the plug-in is not installed. */
    public static int startPay(Activity activity, String spId, String sysProvider, String tradeNo, String mode) {
        return -1;
    }

    /** Would install the payment plug-in; it can't be had here, so nothing is installed. */
    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
