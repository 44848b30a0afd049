/*
 * Stand-in for the WeChat SDK's IWXAPI (the WeChat app can't be had here): only the members the
 * app calls. See WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** The API level of the WeChat app on the device; 0 when there is none. */
    int getWXAppSupportAPI();

    boolean sendReq(PayReq req);

    boolean sendReq(SendMessageToWX.Req req);
}
