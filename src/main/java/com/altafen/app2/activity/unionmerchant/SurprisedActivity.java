/*
 * Shows a store's surprise product list: it reads the store number from the launching intent,
 * loads that store's products through a content resolver, and binds them to a list view. If
 * nothing comes back, it shows an empty-state text instead.
 */
package com.altafen.app2.activity.unionmerchant;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;
import java.util.List;

public class SurprisedActivity extends BaseActivity {
	private TextView mEmptyTextView;
	private ListView mListView;
	
	private List<ProductDetailsInfo> mProductDetailsInfo;
	private CBContentResolver<List<ProductDetailsInfo>> mResolver;

	/**
	 * Read from the intent extra "Selected_StoreSysNo"; it is 0 when the extra is missing.
	 */
	private int storeSysno;

	@SuppressWarnings("unused")
	private int size = 10;// 默认的获取数目
	@SuppressWarnings("unused")
	private int index = 1;// 默认的页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.union_home_surprised_list,
				R.string.unionmerchant_promotion_surprised_str);
		// Must run before initData, because the query reads the views and storeSysno that this
		// call sets.
		findView();
		initData();
		returnPrevious(this);
	}

	private void findView() {
		mListView = (ListView) findViewById(R.id.union_home_surprised_listview);
		mEmptyTextView = (TextView) findViewById(R.id.union_home_surprised_empty_layout);
		storeSysno = getIntent().getIntExtra("Selected_StoreSysNo", 0);
	}

	private void initData() {
		mResolver = new CBContentResolver<List<ProductDetailsInfo>>() {

			@Override
			public List<ProductDetailsInfo> query() throws IOException,
					ServiceException, BizException {

				UnionMerchantService mUnionMerchantService = new UnionMerchantService();
				// The loaded list is also kept in a field as well as being returned to onLoaded.
				mProductDetailsInfo = mUnionMerchantService
						.getMoreSurprisedData(storeSysno);
				return mProductDetailsInfo;
			}

			@Override
			public void onLoaded(List<ProductDetailsInfo> result) {
				// For a null or empty result, only the empty text is shown; the list's own
				// visibility is left unchanged.
				if (result != null && result.size() > 0) {
					// A new adapter is built for each load instead of updating an existing one.
					SurprisedListAdapter adapter = new SurprisedListAdapter(
							SurprisedActivity.this, result);
					mListView.setAdapter(adapter);
					mListView.setVisibility(View.VISIBLE);
					mEmptyTextView.setVisibility(View.GONE);
				} else {
					mEmptyTextView.setVisibility(View.VISIBLE);
				}
			}
		};
		// The observer gets the root content view and the ids of the content, loading and error
		// layouts, and is linked to the resolver so it can switch between them as the query runs.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.contentLayout,
				R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		// The resolver is marked visible before the query starts.
		mResolver.setVisible(true);
		mResolver.startQuery();
	}
}
