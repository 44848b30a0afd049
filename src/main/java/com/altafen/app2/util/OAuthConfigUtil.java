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

	private static OAuthConfigUtil sInstance;

	private String mCurWeibo;
	private String mAppKey;
	private String mAppSecret;
	private String mCallBackUrl;
	private String mAuthoriz_token_url;
	private String mAccess_token_url;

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
		InputStream in = OAuthConfigUtil.class.getResourceAsStream(SETTINGS);
		try {
			if (in != null) {
				settings.load(in);
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCurWeibo = "sina";
		mAppKey = settings.getProperty("sina.app_key", "");
		mAppSecret = settings.getProperty("sina.app_secret", "");
		mCallBackUrl = settings.getProperty("sina.callback_url", "");
		mAuthoriz_token_url = settings.getProperty("sina.authorize_url", "");
		mAccess_token_url = settings.getProperty("sina.access_token_url", "");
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
