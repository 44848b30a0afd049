/*
 * Stand-in for the Sina Weibo Android SDK (a sign-in and share service that can't be had here):
 * only the members the app calls (see WeiboAPI).
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class FriendshipsAPI extends WeiboAPI {

	public FriendshipsAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/** The relation of two users: source.following tells whether the source follows the target. */
	public void show(String sourceScreenName, long targetId, RequestListener listener) {
		request("friendships/show.json", false, listener, "source_screen_name", sourceScreenName,
				"target_id", String.valueOf(targetId));
	}

	/** The token's user follows the user of that screen name. */
	public void create(String screenName, RequestListener listener) {
		request("friendships/create.json", true, listener, "screen_name", screenName);
	}

	/** The token's user stops following the user of that screen name. */
	public void destroy(String screenName, RequestListener listener) {
		request("friendships/destroy.json", true, listener, "screen_name", screenName);
	}
}
