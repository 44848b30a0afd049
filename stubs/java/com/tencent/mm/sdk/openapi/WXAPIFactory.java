/*
 * Stand-in for the WeChat SDK's WXAPIFactory (the WeChat app can't be had here): only the members
 * the app calls. The API it hands out finds no WeChat app on the device: nothing registers, no
 * request is sent, no payment is made and nothing is shared.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored here; the SDK uses it to decide whether to check the WeChat app's
     * signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return false;
            }

            public boolean isWXAppInstalled() {
                return false;
            }

            public boolean isWXAppSupportAPI() {
                return false;
            }

            public int getWXAppSupportAPI() {
                return 0;
            }

            public boolean sendReq(PayReq req) {
                return false;
            }

            public boolean sendReq(SendMessageToWX.Req req) {
                return false;
            }
        };
    }
}
