/*
 * Stand-in for the Baidu push SDK's PushManager (the push service can't be had here): only the
 * member the app calls. Starting the push work registers nothing; no push message ever arrives.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    /** Would register this device with the push service under apiKey; here it does nothing. */
    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
