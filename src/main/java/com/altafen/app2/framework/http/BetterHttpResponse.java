package com.altafen.app2.framework.http;

/**
 * BetterHttpRequest.send() 的应答。
 */
public interface BetterHttpResponse {
}
