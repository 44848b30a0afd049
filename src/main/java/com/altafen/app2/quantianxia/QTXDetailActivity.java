/*
 * Shows a coupon's detail as a web page whose address comes in the launching intent.
 */
package com.altafen.app2.quantianxia;

import android.os.Bundle;
import android.webkit.WebView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;

/**
 * 优惠券的详情页：打开 "UnionMerchantPromotionURL" 所给的网页。
 */
public class QTXDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.qtx_detail, R.string.qtx_detail_page_title);
		WebView webView = (WebView) findViewById(R.id.qtx_detail_webview);
		// Whoever starts this activity must put the address in the "UnionMerchantPromotionURL"
		// extra.
		webView.loadUrl(getIntent().getStringExtra("UnionMerchantPromotionURL"));
		returnPrevious(this);
	}
}
