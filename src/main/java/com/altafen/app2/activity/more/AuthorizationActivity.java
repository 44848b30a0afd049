/*
 * Runs an OAuth authorization-code sign-in inside a WebView and stores the resulting account.
 * onCreate loads the authorize URL, and WebViewC watches each page start until a URL begins with
 * the configured callback URL. It then takes the "code" query parameter and starts AsyncGetToken,
 * which POSTs the code to the token URL together with the app key, secret and callback URL. The
 * response text goes to OAuth.setAccountInfo; for the "sina" channel, AsyncGetSinaUserName fetches
 * the user's name before saving, and any other channel is saved at once. In both cases the account
 * is added through AccountManager and returned with RESULT_OK under the "account" extra.
 */
package com.altafen.app2.activity.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.product.SNSAccountInfo;
import com.altafen.app2.framework.http.MySSLClient;
import com.altafen.app2.util.OAuthConfigUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizationActivity extends BaseActivity {

	/**
	 * Set in onPageStarted when the callback URL is seen, before AsyncGetToken runs; onCreate uses
	 * its own local variable of the same name.
	 */
	OAuth oAuth;
	/**
	 * Shared by the two tasks: filled from oAuth after the token request, then given the user name
	 * before it is saved.
	 */
	SNSAccountInfo accountInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.putContentView(R.layout.more_authorization_ui, "正在加载...");
		OAuth oAuth = OAuth.getInstance();
		String url = oAuth.getAuthorizUrl();
		initWebView(url);
		returnPrevious(this);
	}	

	private void initWebView(String url) {
		WebView authorizationView = (WebView) findViewById(R.id.authorizationView);

		authorizationView.clearCache(true);
		authorizationView.setHorizontalScrollBarEnabled(false);
		authorizationView.setVerticalScrollBarEnabled(false);
		WebSettings setting = authorizationView.getSettings();
		setting.setJavaScriptEnabled(true);
		authorizationView.setWebViewClient(new WebViewC());
		authorizationView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			// Replaces the loading text that onCreate passed to putContentView with each page's
			// own title.
			@Override
			public void onReceivedTitle(WebView view, String title) {

				//显示当前页面标题 防止多次重定向的时候，
				//显示标题重定向之后的标题

				if(title!=null&&title.length()>0){
					setPageTitle(title);
				}


			}
		});
		authorizationView.loadUrl(url);
	}



	class WebViewC extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeps every navigation in this WebView, so redirects, including the one to the
			// callback URL, pass through onPageStarted below.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load, so that page is never shown.
			handler.cancel();
		};

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
			OAuthConfigUtil instance = OAuthConfigUtil.getInstance();

			// The check uses startsWith, so a query string after the callback URL still matches;
			// for example, callback URL + "?code=abc" yields the code "abc".
			if (url.startsWith(instance.getCallBackUrl())) {
				oAuth = OAuth.getInstance();

				String code = Uri.parse(url).getQueryParameter("code");

				// The token request runs off the UI thread, and the flow continues from its
				// onPostExecute.
				new AsyncGetToken().execute(code);

				//停止跳转
				view.loadUrl("");


			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}


	class AsyncGetToken extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPostExecute(String result) {

			// result is the raw response body, or "" when the request threw or did not return 200;
			// parsing it is left to OAuth.setAccountInfo.
			oAuth.setAccountInfo(result);

			accountInfo = oAuth.getAccountInfo();

			// Only "sina" needs a second request, to get the display name; any other channel is
			// stored with what the token response provided.
			if (accountInfo.getChannel().equals("sina")) {

				new AsyncGetSinaUserName().execute(accountInfo.getAccessToken(), accountInfo.getUserId());

			} else {

				AccountManager manager = new AccountManager(AuthorizationActivity.this);
				manager.Add(accountInfo);
				Intent intent = new Intent();
				intent.putExtra("account", accountInfo);
				setResult(RESULT_OK, intent);
				finish();
			}
		}

		@Override
		protected String doInBackground(String... param) {

			OAuthConfigUtil instance = OAuthConfigUtil.getInstance();
			// Parameters follow the OAuth 2.0 authorization-code grant and are sent form-encoded
			// in UTF-8.
			String url = instance.getAccess_token_url();
			String oauthToken = "";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("client_id", instance.getAppKey()));
			params.add(new BasicNameValuePair("client_secret", instance.getAppSecret()));
			params.add(new BasicNameValuePair("grant_type", "authorization_code"));
			params.add(new BasicNameValuePair("redirect_uri", instance.getCallBackUrl()));
			params.add(new BasicNameValuePair("code", param[0]));
			HttpPost httpRequest = new HttpPost(url);

			try {
				httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse httpResponse = MySSLClient.getNewHttpClient().execute(httpRequest);
				// Only a 200 response is read; any other status, or an exception, leaves
				// oauthToken as "", and that empty string still reaches onPostExecute.
				if (httpResponse != null
						&& httpResponse.getStatusLine() != null
						&& httpResponse.getStatusLine().getStatusCode() == 200) {

					HttpEntity entity = httpResponse.getEntity();
					oauthToken = EntityUtils.toString(entity, HTTP.UTF_8);

				}
			} catch (Exception e) {
				Log.d("OAuth", e.getMessage());
			}

			return oauthToken;
		}
	}

	class AsyncGetSinaUserName extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPostExecute(String result) {

			// The name may be "" when the lookup failed; the account is still saved and returned.
			accountInfo.setUserName(result);
			AccountManager manager = new AccountManager(AuthorizationActivity.this);
			// Add skips an entity whose channel is already stored, so authorizing a channel that
			// already has an entry does not replace it.
			manager.Add(accountInfo);
			Intent intent = new Intent();
			intent.putExtra("account", accountInfo);
			setResult(RESULT_OK, intent);
			finish();
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... param) {

			// The access token and user id are appended as query parameters to the endpoint
			// returned by OAuthConfigUtil.weiboUrl.
			String urlString = OAuthConfigUtil.weiboUrl("https://api.weibo.com/2/users/show.json") + "?access_token=" + param[0] + "&uid=" + param[1];
			JSONObject obj = null;

			try {
				HttpClient httpClient = MySSLClient.getNewHttpClient();
				HttpResponse response = httpClient.execute(new HttpGet(urlString));
				String strResult = EntityUtils.toString(response.getEntity());
				obj = new JSONObject(strResult);

			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// optString gives "" when "name" is absent, and a failed request or JSON parse also
			// returns "".
			if (obj != null) {
				return obj.optString("name");
			}
			return "";
		}
	}

}
