/*
 * Stand-in for the WeChat SDK's WXMediaMessage (the WeChat app can't be had here): a message to
 * share, with the members the app uses.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject object) {
        mediaObject = object;
    }
}
