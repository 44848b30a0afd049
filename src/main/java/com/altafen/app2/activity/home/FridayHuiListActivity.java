/*
 * Screen that fetches a banner list from ProductService and shows it through FridayHuiListAdapter,
 * or shows an empty-state text when nothing comes back. The title comes from the launching
 * intent's "titleName" extra. initView builds a CBContentResolver: its query runs the service
 * call, and its onLoaded either installs the adapter or reveals the empty text. A
 * ContentStateObserver is bound to the content, loading and error views and to the resolver before
 * the query is started.
 */
package com.altafen.app2.activity.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class FridayHuiListActivity extends BaseActivity{
	private final int FridayHui_LOADED_MSG = 11;
	private ListView mListView;
	private TextView mEmptyTextView;
	private LayoutInflater inflater;
	private CBContentResolver<List<BannerInfo>> mResolver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, because the bundle is used without a null check.
		// A missing "titleName" only gives a null title.
		Bundle bundle = getIntent().getExtras();
		String titleName = bundle.getString("titleName");
		putContentView(R.layout.fridayhui_list_layout, titleName);
		initView();
		returnPrevious(FridayHuiListActivity.this);
	}
	
	public void initView(){
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mListView = (ListView)findViewById(R.id.friday_list_linearlayout_detail_listview);
		mEmptyTextView = (TextView)findViewById(R.id.friday_list_linearlayout_empty_layout);
		mResolver = new CBContentResolver<List<BannerInfo>>() {

			@Override
			public List<BannerInfo> query() throws IOException,
					ServiceException, BizException {
				ProductService productService = new ProductService();
				List<BannerInfo> fridayList = productService.getFridayBannerList();
				return fridayList;
			}

			@Override
			public void onLoaded(List<BannerInfo> result) {
				// When the result is null or empty, only the empty text is made visible. The list
				// view's visibility is left as it was.
				if (result != null && result.size() > 0) {
					FridayHuiListAdapter adapter = new FridayHuiListAdapter(FridayHuiListActivity.this, result);
					mListView.setAdapter(adapter);
					mListView.setVisibility(View.VISIBLE);
					mEmptyTextView.setVisibility(View.GONE);
				} else {
					mEmptyTextView.setVisibility(View.VISIBLE);
				}
			}
		};
		ContentStateObserver observer = new ContentStateObserver();
		// The observer is given the activity's root content view and the IDs of its content,
		// loading and error layouts.
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.contentLayout,
				R.id.loading, R.id.error);
		// The observer is attached and the resolver marked visible before startQuery, so both are
		// in place when the query begins.
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}
}
