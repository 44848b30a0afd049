/*
 * Stand-in for the Sina Weibo Android SDK (a sign-in and share service that can't be had here):
 * only the members the app calls (see WeiboAPI).
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI extends WeiboAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/** Reposts status id with the text status, and also as a comment as isComment says. */
	public void repost(long id, String status, COMMENTS_TYPE isComment, RequestListener listener) {
		request("statuses/repost.json", true, listener, "id", String.valueOf(id), "status", status,
				"is_comment", String.valueOf(isComment.ordinal()));
	}
}
