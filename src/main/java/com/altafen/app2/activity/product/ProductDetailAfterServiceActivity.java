/*
 * Shows a product's after-service or return policy as HTML. onCreate reads the serialized product
 * detail from the launching intent. When it is present, a resolver is built whose query fetches
 * the policy by product code and whose onLoaded renders the content or shows an empty message. A
 * content state observer is bound to that resolver before the query starts.
 */
package com.altafen.app2.activity.product;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.ProductReturnPolicyInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

public class ProductDetailAfterServiceActivity extends BaseActivity {

	private CBContentResolver<ProductReturnPolicyInfo> mResolver;
	private ProductDetailsInfo mProductDetailInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.product_detail_returnpolicy, R.string.product_detail_after_service);
		// The extra is cast directly; when it is null no resolver is built and no query runs.
		mProductDetailInfo = (ProductDetailsInfo) this.getIntent().getExtras().getSerializable("product_detail_info");
		if(mProductDetailInfo != null){
			setReturnPolicy();
		}
		returnPrevious(this);
	}

	private void setReturnPolicy() {
		mResolver = new CBContentResolver<ProductReturnPolicyInfo>() {

			@Override
			public ProductReturnPolicyInfo query() throws JsonParseException, IOException, ServiceException, BizException {
				return new ProductService().getProductReturnPolicy(mProductDetailInfo.getCode());
			}

			@Override
			public void onLoaded(ProductReturnPolicyInfo result) {
				// A null result shows the empty message, while any non-null result goes to the web
				// view even if its content is empty.
				if (result != null) {
					String htmlStr = result.getContent();
					WebView helpContentWebView = (WebView) findViewById(R.id.product_detail_return_policy_webview);
					helpContentWebView.getSettings().setJavaScriptEnabled(true);
					helpContentWebView.getSettings().setLoadsImagesAutomatically(true);
					helpContentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					// With null base and history URLs, the HTML string is loaded directly as UTF-8
					// text.
					helpContentWebView.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
				} else {
					showEmptyMsg();
				}
			}
		};
		// The observer gets the root content view, then the ids of the web view, loading and error
		// views. setVisible and startQuery are called only after the resolver is bound to it.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.product_detail_return_policy_webview, R.id.loading,
				R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	private void showEmptyMsg() {
		((TextView) findViewById(R.id.product_detail_return_policy_empty_textview)).setVisibility(View.VISIBLE);
	}
}
