/*
 * Shows one merchant's bookable items and passes the checked ones on to the order screen. onCreate
 * reads the merchant number from the launching intent and then builds a content resolver. The
 * resolver's query fetches all of that merchant's items in a single page, and its onLoaded passes
 * the result to setupData. setupData either binds the list adapter or swaps the list and order
 * button for an empty view. onClickOrder asks that adapter for the checked items and forwards
 * them, with the merchant number, to UnionRestaurantOrderActivity.
 */
package com.altafen.app2.activity.unionmerchant;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.entity.unionmerchant.MerchantRestaurantItem;
import com.altafen.app2.entity.unionmerchant.UnionMerchantProductQueryFilter;
import com.altafen.app2.entity.unionmerchant.UnionMerchantRestaurantQueryResult;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * 餐馆菜单（服务于“预订目录”项目）
 * 
 */
public class UnionRestaurantMenuActivity extends BaseActivity {

	private UnionRestaurantMenuListAdapter mListAdapter;
	/**
	 * Set once from the "MerchantSysNo" intent extra and stays null if the extra is absent; it is
	 * used both in the query filter and in the bundle sent to the order screen.
	 */
	private String mMerchantSysNo;

	@SuppressWarnings("unchecked")
	private CBContentResolver<UnionMerchantRestaurantQueryResult> mResolver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.union_restaurant_menu, "预订目录");
		// Must run before initUI, because the resolver's query builds its filter from
		// mMerchantSysNo.
		getIntentData();
		initUI();
		returnPrevious(this);
	}

	private void getIntentData() {
		mMerchantSysNo = getIntent().getStringExtra("MerchantSysNo");
	}

	private void initUI() {
		mResolver = new CBContentResolver<UnionMerchantRestaurantQueryResult>() {

			@Override
			public UnionMerchantRestaurantQueryResult query()
					throws IOException, ServiceException, BizException {
				UnionMerchantProductQueryFilter filter = buidQueryFilter();
				return new UnionMerchantService()
						.getRestaurantQueryResultInfo(filter);
			}

			@Override
			public void onLoaded(UnionMerchantRestaurantQueryResult result) {
				setupData(result);
			}
		};
		// The observer gets the content root plus the ids of the item container, loading view and
		// error view, and is bound to the resolver before startQuery is called.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView()
				.findViewById(android.R.id.content),
				R.id.union_restaurant_item_container, R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	/**
	 * 显示菜单列表页面
	 */
	private void setupData(UnionMerchantRestaurantQueryResult result) {
		ListView listView = (ListView) findViewById(R.id.union_restaurant_item_list);
		Button btnView = (Button) findViewById(R.id.union_restaurant_order_btn);
		// A null result, a null item list or an empty list all take the empty branch, and
		// mListAdapter then stays null.
		if (result != null && result.getItems() != null && result.getItems().size() > 0) {
			mListAdapter = new UnionRestaurantMenuListAdapter(this,
					result.getItems());
			listView.setAdapter(mListAdapter);
		} else {
			View emptyView = findViewById(R.id.union_restaurant_item_list_empty);
			listView.setVisibility(View.GONE);
			btnView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 构造查询过滤器
	 */
	private UnionMerchantProductQueryFilter buidQueryFilter() {
		UnionMerchantProductQueryFilter filter = new UnionMerchantProductQueryFilter();
		PageInfo pageInfo = new PageInfo();
		// Page 0 with a page size of Integer.MAX_VALUE asks for every item in one request; no
		// later page is ever requested.
		pageInfo.setPageNumber(0);
		pageInfo.setPageSize(Integer.MAX_VALUE);
		filter.setPagingInfo(pageInfo);
		filter.setMerchantSysNo(mMerchantSysNo);
		return filter;
	}

	public void onClickOrder(View view) {
		// The adapter is null until setupData has bound a non-empty list, so the button does
		// nothing while loading, after an error or when the merchant has no items.
		if (mListAdapter != null) {
			List<MerchantRestaurantItem> items = mListAdapter
					.getOrderedItems();
			if (items.size() == 0) {
				MyToast.show(this, "请选择你要预订的项目。");
			} else {
				Bundle bundle = new Bundle();
				// getOrderedItems returns an ArrayList, which is Serializable, so this cast holds.
				bundle.putSerializable("items", (Serializable) items);
				bundle.putString("MerchantSysNo", mMerchantSysNo);
				IntentUtil.redirectToNextActivity(this,
						UnionRestaurantOrderActivity.class, bundle);
			}
		}
	}
}
