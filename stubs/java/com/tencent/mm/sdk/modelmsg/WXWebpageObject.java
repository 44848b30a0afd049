/*
 * Stand-in for the WeChat SDK's WXWebpageObject (the WeChat app can't be had here): a web page to
 * share, with the field the app fills in.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
