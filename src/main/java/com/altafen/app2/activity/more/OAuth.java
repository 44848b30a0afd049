/*
 * Keeps one lazily created shared instance that builds the authorization URL from OAuthConfigUtil
 * settings and turns a token response into an SNSAccountInfo. The parser that runs depends on the
 * current channel reported by OAuthConfigUtil, so the channel must be set before setAccountInfo is
 * called. getAccountInfo returns null until setAccountInfo receives a non-empty string.
 */
package com.altafen.app2.activity.more;

import com.altafen.app2.entity.product.SNSAccountInfo;
import com.altafen.app2.util.OAuthConfigUtil;

import java.util.Date;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class OAuth {
	private static OAuth instance;
	private SNSAccountInfo accountInfo;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized OAuth getInstance(){
		if(instance == null)	instance = new OAuth();
		return instance;
	}
	public String getAuthorizUrl(){
		OAuthConfigUtil instance = OAuthConfigUtil.getInstance();
		String url = instance.getAuthoriz_token_url() + "?display=mobile&client_id=" + instance.getAppKey() + "&response_type=code&redirect_uri=" +  instance.getCallBackUrl();
		return url;
	}
	public void setAccountInfo(String oauthToken){
		if(oauthToken.length() != 0){
			accountInfo = new SNSAccountInfo();
			OAuthConfigUtil instance = OAuthConfigUtil.getInstance();
			if("sina".equals(instance.getCurWeibo())){
				try {
					// optString and optLong return an empty string or 0 for a missing key instead
					// of throwing; expires_in is added unchanged to the current millisecond clock.
					JSONObject jsonObject = new JSONObject(oauthToken);
					accountInfo.setAccessToken(jsonObject.optString("access_token"));
					accountInfo.setUserId(jsonObject.optString("uid"));
					accountInfo.setExpiresDate(new Date(System.currentTimeMillis() + jsonObject.optLong("expires_in")));
					accountInfo.setChannel("sina");
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}else if("qq".equals(instance.getCurWeibo())){
				// Expects an &-separated string of key=value pairs in this order: access token,
				// expiry, refresh token, open id, user id, user name. Each value is the text after
				// the first '='. Fewer fields, or a field without '=', throws out of this branch,
				// because it catches nothing.
				String[] result = oauthToken.split("&");
				accountInfo.setAccessToken(result[0].split("=")[1]);
				accountInfo.setRefulshToken(result[2].split("=")[1]);
				accountInfo.setUserId(result[4].split("=")[1]);
				accountInfo.setExpiresDate(new Date( System.currentTimeMillis() + Integer.parseInt(result[1].split("=")[1]) ));
				accountInfo.setOpenId(result[3].split("=")[1]);
				accountInfo.setUserName(result[5].split("=")[1]);
				accountInfo.setChannel("qq");
			}
		}
	}
	public SNSAccountInfo getAccountInfo(){
		return accountInfo;
	}
}
