/*
 * Stand-in for the Sina Weibo Android SDK (a sign-in and share service that can't be had here):
 * only the members the app calls.
 */
package com.weibo.sdk.android;

/** A refused request: the HTTP status and the service's error reply. */
public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboException(int statusCode, String reply) {
		super(statusCode + " " + reply);
	}
}
