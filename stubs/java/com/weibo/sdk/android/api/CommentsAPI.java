/*
 * Stand-in for the Sina Weibo Android SDK (a sign-in and share service that can't be had here):
 * only the members the app calls (see WeiboAPI).
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class CommentsAPI extends WeiboAPI {

	public CommentsAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/** Comments on status id (commentOri: also on the original of a repost). */
	public void create(String comment, long id, boolean commentOri, RequestListener listener) {
		request("comments/create.json", true, listener, "comment", comment, "id", String.valueOf(id),
				"comment_ori", commentOri ? "1" : "0");
	}
}
