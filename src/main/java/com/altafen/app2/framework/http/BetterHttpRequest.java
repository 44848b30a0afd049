/*
 * Contract for a fluent HTTP request: expecting, withTimeout and retries each return a
 * BetterHttpRequest, so settings can be chained before send, which returns a BetterHttpResponse or
 * throws ConnectException.
 */
package com.altafen.app2.framework.http;

import java.net.ConnectException;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 用来发HTTP请求
 * 
 */
public interface BetterHttpRequest {

	/**
	 * <b>重要：</b>返回什么状态码表示请求正确的。
	 * 
	 * @param statusCodes
	 *            返回什么状态码表示请求正确的。
	 */
	public BetterHttpRequest expecting(Integer... statusCodes);

	/**
	 * 请求URL
	 */
	public String getRequestUrl();

	/**
	 * <b>重要：</b>请求超时设置。
	 * 
	 * @param timeout
	 *            请求超时时长。
	 */
	public BetterHttpRequest withTimeout(int timeout);

	/**
	 * <b>重要：</b>请求超时重试设置。
	 * 
	 * @param retries
	 *            请求重试次数。
	 */
	public BetterHttpRequest retries(int retries);

	/**
	 * 发送HTTP请求
	 * 
	 * @throws ConnectException
	 *             如果发生异常（网络连接超时、地址不存在、网络丢失等）
	 */
	public BetterHttpResponse send() throws ConnectException;

	/**
	 * Gives access to the underlying Apache HttpUriRequest.
	 */
	public HttpUriRequest unwrap();
}
