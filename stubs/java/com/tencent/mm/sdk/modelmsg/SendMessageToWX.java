/*
 * Stand-in for the WeChat SDK's SendMessageToWX (the WeChat app can't be had here): the share
 * request with the members the app uses.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    public static class Req {

        /** Shares to the WeChat moments timeline. */
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
