/*
 * Stand-in for the Sina Weibo Android SDK (a sign-in and share service that can't be had here):
 * only the members the app calls. See api/WeiboAPI for where its requests go.
 */
package com.weibo.sdk.android;

/** An access token (expiresIn: seconds from now; the stand-in, like the SDK, checks no expiry). */
public class Oauth2AccessToken {

	private final String mToken;

	public Oauth2AccessToken(String accessToken, String expiresIn) {
		// expiresIn is ignored here, while the SDK's token records from it the time it expires.
		mToken = accessToken;
	}

	public String getToken() {
		return mToken;
	}
}
