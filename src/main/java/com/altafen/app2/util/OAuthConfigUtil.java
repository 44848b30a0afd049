/*
 * Holds one provider's OAuth settings in a lazily created singleton. initSinaData must run before
 * the getters, which otherwise return null. It reads the sina.* entries of a class-path properties
 * resource, defaulting each missing entry to an empty string. The three URLs pass through
 * weiboUrl, so requests can be pointed at a server named by system properties.
 */
package com.altafen.app2.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 第三方授权(OAuth 2.0)配置: the app key, secret, callback and endpoints of the current weibo,
 * read from the settings file oauth.properties (on the class path) by initSinaData().
 *
 */
public class OAuthConfigUtil {

	private static final String SETTINGS = "/oauth.properties";

	private static final String WEIBO_ROOT = "https://api.weibo.com/";

	private static OAuthConfigUtil sInstance;

	private String mCurWeibo;
	private String mAppKey;
	private String mAppSecret;
	private String mCallBackUrl;
	private String mAuthoriz_token_url;
	private String mAccess_token_url;

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized OAuthConfigUtil getInstance() {
		if (sInstance == null) {
			sInstance = new OAuthConfigUtil();
		}
		return sInstance;
	}

	/**
	 * 切换到新浪微博 ("sina"): loads its sina.* settings.
	 */
	public void initSinaData() {
		Properties settings = new Properties();
		// A missing resource gives null; the settings then stay empty and every value falls back
		// to its default.
		InputStream in = OAuthConfigUtil.class.getResourceAsStream(SETTINGS);
		try {
			if (in != null) {
				settings.load(in);
				in.close();
			}
		} catch (IOException e) {
			// A read error is only printed and the defaults still apply, so initialisation never
			// throws.
			e.printStackTrace();
		}
		mCurWeibo = "sina";
		mAppKey = settings.getProperty("sina.app_key", "");
		mAppSecret = settings.getProperty("sina.app_secret", "");
		mCallBackUrl = weiboUrl(settings.getProperty("sina.callback_url", ""));
		mAuthoriz_token_url = weiboUrl(settings.getProperty("sina.authorize_url", ""));
		mAccess_token_url = weiboUrl(settings.getProperty("sina.access_token_url", ""));
	}

	/**
	 * A Weibo address (https://api.weibo.com/...) on the machine that the setting names: the
	 * system property "weibo.server", a root URL ending with "/"; unset, "weibo/" on the
	 * app2.server root (the Weibo stand-in of the shop server's replacement). Other URLs stay.
	 */
	public static String weiboUrl(String url) {
		// weibo.server wins. Otherwise app2.server followed by weibo/ is used, with a built-in
		// local root when app2.server is also unset.
		String root = System.getProperty("weibo.server",
				System.getProperty("app2.server", "http://localhost:8080/") + "weibo/");
		// Only the WEIBO_ROOT prefix is swapped for root: "oauth2/authorize" after WEIBO_ROOT
		// becomes root plus "oauth2/authorize". An empty setting stays empty.
		return url.startsWith(WEIBO_ROOT) ? root + url.substring(WEIBO_ROOT.length()) : url;
	}

	public String getCurWeibo() {
		return mCurWeibo;
	}

	public String getAppKey() {
		return mAppKey;
	}

	public String getAppSecret() {
		return mAppSecret;
	}

	public String getCallBackUrl() {
		return mCallBackUrl;
	}

	public String getAuthoriz_token_url() {
		return mAuthoriz_token_url;
	}

	public String getAccess_token_url() {
		return mAccess_token_url;
	}
}
