/*
 * Shows a third-party login page in a WebView and completes the app's own login when the page
 * navigates to a callback URL carrying token, customerid and customername parameters. The
 * WebViewClient checks both overridden navigations and page starts for that URL. On a match it
 * clears cookies, stops loading and parses the query, stores the name and token, then fetches the
 * customer profile in a MyAsyncTask. Once that loads, the profile is saved and control goes either
 * to a caller-supplied login listener or to the screen recorded in BaseApp before login, with
 * MyAccountActivity as the fallback.
 */
package com.altafen.app2.activity.myaccount;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.LoginStackUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LoginUnionWebViewActivity extends BaseActivity {

	WebView mWebView;
	private ProgressDialog mProgressDialog;
	Bundle mOnCheckLoginParamsBundle;
	CustomerAccountManager.OnCheckLoginListener mOnCheckLoginListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		putContentView(R.layout.myaccount_login_union_web_view,
				R.string.myaccount_login_union_web_view_title);
		mWebView = (WebView) findViewById(R.id.webView1);
		configWebView();

		// The listener and its parameter bundle come from the launching intent; when the listener
		// is absent, loginForward uses the screen stored in BaseApp instead.
		mOnCheckLoginListener = (CustomerAccountManager.OnCheckLoginListener) getIntent()
				.getParcelableExtra(
						"INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK");
		mOnCheckLoginParamsBundle = (Bundle) getIntent().getParcelableExtra(
				"INTENT_ONLOGIN_CALLBACK_PARAMS");
		setPageTitle("正在加载...");
		
		String url = getIntent().getStringExtra("url");
		mWebView.loadUrl(url);
		returnPrevious(this);
	}

	@Override
	public void onBackPressed() {
		// Back walks the WebView's own history first; only when none is left is this activity
		// removed from LoginStackUtil and closed.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			LoginStackUtil.removeTop();
			super.onBackPressed();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setBlockNetworkLoads(false);
		webSettings.setSupportZoom(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load rather than proceeding with it.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Callback URLs are never loaded into the view; other links are loaded here with
				// the progress dialog shown, and returning true tells the WebView the navigation
				// has already been handled.
				if (isUnionCallback(url)) {
					CookieSyncManager
							.createInstance(getApplicationContext());
					CookieManager cookieManager = CookieManager.getInstance();
					// Clearing cookies here drops the third-party session as soon as the login
					// result has been read from the URL.
					cookieManager.removeAllCookie();

					view.stopLoading();
					processLoginCallback(url);
				} else {
					showProgressDialog();
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) { 
				Log.i("union_login", url);
				// Catches navigations that reach the page without passing through
				// shouldOverrideUrlLoading, such as the initial loadUrl from onCreate, so the
				// callback is detected either way.
				if (isUnionCallback(url)) {
					CookieSyncManager.createInstance(getApplicationContext());
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.removeAllCookie();

					view.stopLoading();
					processLoginCallback(url);
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The dialog opened in shouldOverrideUrlLoading is closed only when progress
				// reaches 100.
				if (progress == 100) {
					closeProgressDialog();
				}
				super.onProgressChanged(view, progress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// A null or empty title keeps whatever page title was set before.
				if (title != null && title.length() > 0){
					setPageTitle(title);
				}
					
			}

		});
	}
 
	// Reads token, customerid and customername from the callback URL's query string.
	private void processLoginCallback(String url) {
		int questionMarkIndex = url.indexOf("?");
		String[] arr = url.substring(questionMarkIndex + 1).split("&");
		String token = "", customerID = "", customerName = "";
		for (String item : arr) {
			if (item.startsWith("token=")) {
				token = item.substring("token=".length());
			} else if (item.startsWith("customerid=")) {
				customerID = item.substring("customerid=".length());
			} else if (item.startsWith("customername=")) {
				String s = item.substring("customername=".length());
				try {
					// Only the name is URL-decoded; the token and customer ID are used exactly as
					// they appear in the URL.
					customerName = URLDecoder.decode(s, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					customerName = "";
				}
			}

		}
		// The name and token are stored before getCustomerInfoFromService starts its request.
		BaseApp.instance().saveUnionCustomerName(customerName);
		CustomerAccountManager.getInstance().setAuthenticationKey(token);
		getCustomerInfoFromService(customerID, customerName);
	}

	private Boolean isUnionCallback(String url) {
		// All three keys must appear somewhere in the URL, even outside the query string, for it
		// to count as a callback; if any one is missing, the URL is treated as an ordinary page.
		if (url.contains("token=") && url.contains("customerid=")
				&& url.contains("customername=")) {
			return true;
		} else {
			return false;
		}
	}

	private void getCustomerInfoFromService(final String customerID,
			final String thirdName) {
		new MyAsyncTask<CustomerInfo>(this) {
			@Override
			public CustomerInfo callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				MyAccountService service = new MyAccountService();
				return service.getCustomerInfo(customerID);
			}

			@Override
			public void onLoaded(CustomerInfo result) throws Exception {
				// A null result leaves the user on this screen with no profile saved. Otherwise
				// the name from the callback URL replaces the service's name before the profile is
				// stored.
				if (result != null) {
					result.setName(thirdName);
					saveLoginResultInfoToLocalStore(result);
					loginForward(result);
				}
			}
		}.execute();
	}

	private void saveLoginResultInfoToLocalStore(CustomerInfo customerInfo) {
		CustomerAccountManager.getInstance().setCustomer(customerInfo);
	}

	private void loginForward(CustomerInfo customerInfo) {
		// finishAll runs before either branch, so the login-flow screens are closed whichever way
		// the user is forwarded.
		LoginStackUtil.finishAll();
		if (mOnCheckLoginListener != null) {
			// With a listener present, the activity finishes even if customerInfo is null, but the
			// listener is only called with a non-null profile.
			if (customerInfo != null) {
				mOnCheckLoginListener.OnLogined(customerInfo,
						mOnCheckLoginParamsBundle);
			}
			finish();
		} else {
			Class<?> loginBeforeCls = BaseApp.instance().getLoginBeforeCls();
			Bundle loginBundle = BaseApp.instance().getLoginBundle();
			if (loginBeforeCls == null) {
				loginBeforeCls = MyAccountActivity.class;
			}
			// The stored target and bundle are cleared once read, so a later login does not return
			// to the same screen again.
			BaseApp.instance().setLoginBeforeCls(null);
			if (loginBundle != null) {
				BaseApp.instance().setLoginBundle(null);
				IntentUtil.redirectToNextActivity(this, loginBeforeCls,
						loginBundle);
			} else {
				IntentUtil.redirectToNextActivity(this, loginBeforeCls);
			}
			finish();
		}
	}

	private void showProgressDialog() {
		try {
			// The dialog is created once and reused for every later navigation. Exceptions while
			// showing it are ignored, so a failure only means no dialog appears.
			if (mProgressDialog == null) {
				mProgressDialog = DialogUtil.getProgressDialog(this,
						"数据载入中，请稍候！");
			}

			mProgressDialog.show();
		} catch (Exception e) {

		}
	}

	private void closeProgressDialog() {
		try {
			// Dismisses only a dialog that is showing; exceptions are ignored, as in
			// showProgressDialog.
			if (mProgressDialog != null) {
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}
		} catch (Exception e) {

		}
	}
}
