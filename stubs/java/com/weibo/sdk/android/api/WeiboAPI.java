/*
 * Stand-in for the Sina Weibo Android SDK (a sign-in and share service that can't be had here):
 * only the members the app calls. Requests go, with the access token, to the Weibo stand-in that
 * the shop server's replacement serves (stubs/server, GiftMoreEndpoints), which answers from what
 * it was sent and keeps what was posted. Its root URL is the system property "weibo.server"
 * (standing for https://api.weibo.com/); unset, it is "weibo/" on the app2.server root.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Base of the API classes: one request per call, run on a worker thread of its own. */
public abstract class WeiboAPI {

	/** Whether a repost is also a comment (is_comment: the ordinal). */
	public enum COMMENTS_TYPE {
		NONE, CUR_STATUSES, ORIGAL_STATUSES, BOTH
	}

	private final Oauth2AccessToken mAccessToken;

	public WeiboAPI(Oauth2AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	static String apiRoot() {
		return System.getProperty("weibo.server",
				System.getProperty("app2.server", "http://localhost:8080/") + "weibo/") + "2/";
	}

	/**
	 * @param params name, value, name, value...; null values are left out
	 */
	protected void request(final String path, final boolean post, final RequestListener listener,
			final String... params) {
		Thread worker = new Thread(new Runnable() {
			public void run() {
				String response;
				try {
					response = send(path, post, params);
				} catch (WeiboException e) {
					listener.onError(e);
					return;
				} catch (IOException e) {
					listener.onIOException(e);
					return;
				}
				listener.onComplete(response);
			}
		}, "weibo-" + path);
		worker.setDaemon(true);
		worker.start();
	}

	private String send(String path, boolean post, String[] params) throws IOException, WeiboException {
		StringBuilder query = new StringBuilder("access_token=").append(encode(mAccessToken.getToken()));
		for (int i = 0; i + 1 < params.length; i += 2) {
			if (params[i + 1] != null) {
				query.append('&').append(params[i]).append('=').append(encode(params[i + 1]));
			}
		}
		URL url = new URL(apiRoot() + path + (post ? "" : "?" + query));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			if (post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
			if (status != HttpURLConnection.HTTP_OK) {
				throw new WeiboException(status, text);
			}
			return text;
		} finally {
			connection.disconnect();
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
