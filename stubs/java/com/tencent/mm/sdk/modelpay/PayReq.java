/*
 * Stand-in for the WeChat SDK's PayReq (the WeChat app can't be had here): the payment request's
 * fields that the app fills in.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
