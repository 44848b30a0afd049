/*
 * Shows the registration agreement by loading a bundled HTML asset into a WebView under
 * BaseActivity's titled layout.
 */
package com.altafen.app2.activity.myaccount;

import android.os.Bundle;
import android.webkit.WebView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;

public class RegisterAgreementActivity extends BaseActivity 
{
	private WebView mAgreementWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		putContentView(R.layout.myaccount_register_agreement, R.string.myaccount_register_agreement_title);
		mAgreementWebView = (WebView)findViewById(R.id.register_agreement_webview);
		setupData();
		// 访问返回建的现象处理
		returnPrevious(this);
	}
	
	private void setupData()
	{
		// Loads the agreement from the app's assets folder, so the text ships with the app and
		// needs no network.
		mAgreementWebView.loadUrl("file:///android_asset/agreement.htm");
	}

}
