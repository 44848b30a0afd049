/*
 * Shows a card benefit description: a UICustomerBenefitInfo from the intent gives the screen
 * title, and its HTML content is rendered in a WebView.
 */
package com.altafen.app2.activity.myaccount;

import android.os.Bundle;
import android.webkit.WebView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.myaccount.UICustomerBenefitInfo;

/**
 * 卡权益介绍页
 * 
 *
 */
public class CustomerBenefitInfoActivity extends BaseActivity{
	
	public static final String CUSTOMER_BENEFIT_INFO="CUSTOMER_BENEFIT_INFO";//页面开启标识
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UICustomerBenefitInfo uiCustomerBenefitInfo=(UICustomerBenefitInfo) this.getIntent().getSerializableExtra(CUSTOMER_BENEFIT_INFO);
		// Without the extra no layout is set; only the back handling is installed.
		if(uiCustomerBenefitInfo!=null){
			putContentView(R.layout.myaccount_membershipcard_customer_benefitinfo,uiCustomerBenefitInfo.getTitle());
			WebView benefitInfoWebView=(WebView) this.findViewById(R.id.content_webview);
			// Renders the content as UTF-8 HTML with an empty base URL and no history URL.
			benefitInfoWebView.loadDataWithBaseURL("",uiCustomerBenefitInfo.content,"text/html","UTF-8", "");
		}
		returnPrevious(this);
	}

}
