/*
 * Shows the signed-in customer's orders as a paged list from which a return request can be
 * started. The resolver built in getData fetches one page per query through MyAccountService,
 * moves mPageNumber on to the next page, and posts the page to mHandler, which swaps the list for
 * the empty-text view. RMAOrderAdapter turns each OrderInfo into a cell. The scroll listener is
 * given the same resolver to request further pages. Tapping a cell opens RMAProductSelectActivity
 * with the order's SO number under the key that activity reads as RMA_ORDERDETAIL_ID.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.myaccount.OrderInfo;
import com.altafen.app2.entity.myaccount.OrderListInfo;
import com.altafen.app2.entity.myaccount.OrderProductInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

public class RMAOrderListActivity extends BaseActivity {
	private final static int RMAORDER_LOADED_MSG = 1;
	private static final int PAGE_SIZE = 10;
	/**
	 * Shared between the first query started in getData and the later queries started by the
	 * scroll listener, so both read and advance the same mPageNumber.
	 */
	private CBCollectionResolver<OrderInfo> mResolver;
	/**
	 * Next page to request, starting at 1; written only inside the resolver's query.
	 */
	private int mPageNumber = 1;
	private ListView mRMAOrderListView;
	private TextView mRMAEmptyTextView;
	private Handler mHandler;
	private RMAOrderAdapter rmaOrderAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		putContentView(R.layout.myaccount_rma_order_list,
				R.string.rma_order_list_page_title);
		RMAActivityManager.addActivity(this);

		// Order matters: getView must run before getData, which sets the adapter on
		// mRMAOrderListView, and setupHandler must run before it too, because each query posts to
		// mHandler.
		getView();
		setupHandler();
		getData();
		returnPrevious(this);
	}


	private void getView() {
		mRMAOrderListView = (ListView) findViewById(R.id.myaccount_rma_order_listview);
		mRMAEmptyTextView = (TextView) findViewById(R.id.myaccount_rma_order_list_empty_textview);
	}

	private void setupHandler() {
		// Created in onCreate with no explicit Looper, so it binds to the creating thread's looper
		// and its callback runs there. Returning false from handleMessage leaves the message
		// unconsumed.
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (RMAORDER_LOADED_MSG == msg.what) {
					OrderListInfo result = (OrderListInfo) msg.obj;
					// A null result, a null list or an empty list all count as empty: on the first
					// page the list is hidden and the empty-text view is shown.
					if (result == null || result.getList() == null
							|| result.getList().size() == 0) {
						// By now query has already advanced mPageNumber for any non-empty page, so
						// it is still 1 only when the very first page came back empty. An empty
						// later page leaves the list as it is.
						if (mPageNumber == 1) {
							mRMAOrderListView.setVisibility(View.GONE);
							mRMAEmptyTextView.setVisibility(View.VISIBLE);
						}
					} else {
						mRMAOrderListView.setVisibility(View.VISIBLE);
						mRMAEmptyTextView.setVisibility(View.GONE);
					}
				}

				return false;
			}
		});
	}


	private void getData() {

		// Each call requests the current mPageNumber with PAGE_SIZE 10, reports the page to
		// mHandler and returns it to the adapter as its collection.
		mResolver = new CBCollectionResolver<OrderInfo>() {
			@Override
			public HasCollection<OrderInfo> query() throws IOException,
					ServiceException {

				String customerId = CustomerAccountManager.getInstance()
						.getCustomer().getId();
				OrderListInfo orders = new MyAccountService().getOrders(
						customerId, mPageNumber, PAGE_SIZE, 13, "4");

				// The page number advances only for a non-empty page that carries page info. For
				// example, a page reporting page number 1 sets mPageNumber to 2. An empty or
				// incomplete reply keeps the same number, so the next query asks for the same page
				// again.
				if (orders != null && orders.getList() != null
						&& orders.getList().size() > 0
						&& orders.getPageInfo() != null) {

					mPageNumber = orders.getPageInfo().getPageNumber() + 1;
				}

				// The message is sent whether or not orders is null, so the handler always gets a
				// chance to show the empty state.
				Message msg = new Message();
				msg.what = RMAORDER_LOADED_MSG;
				msg.obj = orders;
				mHandler.sendMessage(msg);

				return orders;
			}
		};

		rmaOrderAdapter = new RMAOrderAdapter(this);
		mRMAOrderListView.setAdapter(rmaOrderAdapter);


		CollectionStateObserver observer = new CollectionStateObserver();
		rmaOrderAdapter.setVisible(true);



		observer.setActivity(this);
		observer.setAdapters(rmaOrderAdapter);

		// The adapter starts its first query only after the resolver, the adapter and the observer
		// are wired. The scroll listener below then drives the later pages with the same resolver.
		rmaOrderAdapter.startQuery(mResolver);

		mRMAOrderListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(
				rmaOrderAdapter, mResolver));

	}

	/**
	 * Renders orders through MyDecoratedAdapter, supplying separate views for the error, loading
	 * and normal states.
	 */
	private class RMAOrderAdapter extends MyDecoratedAdapter<OrderInfo> {

		private final Context currentContext;
		private final LayoutInflater inflater;

		public RMAOrderAdapter(Context context) {
			super(context);
			this.currentContext = context;
			this.inflater = (LayoutInflater) currentContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.list_item_error, parent,
					false);
			// The retry button calls the inherited retry(), which lets a failed page be requested
			// again from the list itself.
			view.findViewById(R.id.retry).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							retry();
						}
					});
			return view;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			return inflater
					.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newNormalView(int position, View convertView,
				ViewGroup parent) {
			final OrderInfo order = getItem(position);
			ViewHolderMyOrderCell viewHolder;

			// Reuses a recycled cell only when it carries a ViewHolderMyOrderCell tag. Otherwise
			// it inflates a new cell and caches its views in a holder for later bindings.
			if (convertView != null && convertView.getTag() != null) {
				viewHolder = (ViewHolderMyOrderCell) convertView.getTag();
			} else {
				convertView = inflater.inflate(
						R.layout.myaccount_rma_order_list_cell, null);
				viewHolder = new ViewHolderMyOrderCell();
				viewHolder.convertView = convertView;

				viewHolder.myaccountRMAorderListViewCellOrderidTextView = (TextView) convertView
						.findViewById(R.id.myaccount_rma_order_list_cell_orderid_textview);

				viewHolder.myaccountRMAorderListViewCellStatusTextView = (TextView) convertView
						.findViewById(R.id.myaccount_rma_order_list_cell_status_textview);

				viewHolder.myaccountRMAorderListViewCellImageLinearLayout = (LinearLayout) convertView
						.findViewById(R.id.myaccount_rma_order_list_cell_image_linearlayout);

				viewHolder.myaccountRMAorderListViewCellAmountTextView = (TextView) convertView
						.findViewById(R.id.myaccount_rma_list_cell_amount_textview);

				viewHolder.myaccountRMAorderListViewCellDateTextView = (TextView) convertView
						.findViewById(R.id.myaccount_rma_list_cell_date_textview);

				convertView.setTag(viewHolder);
			}

			fillData(viewHolder, order);
			return convertView;
		}

		private void fillData(ViewHolderMyOrderCell viewHolder,
				final OrderInfo order) {

			// The SO number is formatted into a string resource after passing through
			// Html.fromHtml.
			viewHolder.myaccountRMAorderListViewCellOrderidTextView
					.setText(getResources()
							.getString(
									R.string.myaccount_myorder_listview_cell_orderid,
									Html.fromHtml(String.valueOf(order
											.getSONumber()))));
			viewHolder.myaccountRMAorderListViewCellStatusTextView.setText(order
					.getStatus());

			// Gift-volume orders show "--" in dark gray in place of an amount. Other orders show
			// the SO amount, parsed as HTML, in red. Both branches set the colour, because a
			// recycled cell may still hold the other one.
			if (order.getIsGiftVolumesOrder()) {
				viewHolder.myaccountRMAorderListViewCellAmountTextView
						.setText("--");
				viewHolder.myaccountRMAorderListViewCellAmountTextView
						.setTextColor(getResources().getColor(
								R.color.myaccount_darkgray));
			} else {
				viewHolder.myaccountRMAorderListViewCellAmountTextView
						.setText(Html.fromHtml(order.getSOAmount()));
				viewHolder.myaccountRMAorderListViewCellAmountTextView
						.setTextColor(getResources().getColor(R.color.red));
			}
			viewHolder.myaccountRMAorderListViewCellDateTextView.setText(order
					.getOrderDate());

			if (order.getMasterItemList() != null
					&& order.getMasterItemList().size() > 0) {
				// Clearing the thumbnail row matters because cells are recycled. Without it,
				// images from the previous order would stay. An order with no items skips this
				// block and keeps whatever the recycled row held.
				viewHolder.myaccountRMAorderListViewCellImageLinearLayout
						.removeAllViews();
				viewHolder.myaccountRMAorderListViewCellImageLinearLayout
						.invalidate();
				int index = 0;
				for (OrderProductInfo product : order.getMasterItemList()) {
					LinearLayout linearLayout = (LinearLayout) inflater
							.inflate(R.layout.myaccount_myorder_imageview,
									null);
					ImageView imageView = (ImageView) linearLayout
							.findViewById(R.id.myaccount_myorder_image_imageview);
					String defaultImageUrl = ImageUrlUtil.getImageUrl(product
							.getImageUrl());
					// An image is requested only when ImageUrlUtil yields a non-null URL.
					// Otherwise the inflated ImageView keeps its layout default.
					if (null != defaultImageUrl) {
						ImageLoaderUtil.displayImage(defaultImageUrl,
								imageView, R.drawable.loadingimg_m);
					}
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// The first thumbnail sits flush left, and each later one gets a left margin
					// of 10 pixels, since setMargins takes pixels.
					if (0 == index) {
						layoutParams.setMargins(0, 0, 0, 0);
					} else {
						layoutParams.setMargins(10, 0, 0, 0);
					}
					viewHolder.myaccountRMAorderListViewCellImageLinearLayout
							.addView(linearLayout, layoutParams);
					index = index + 1;
				}
			}

			// The listener is set on every bind so that a recycled cell opens the order it
			// currently shows, not the one it was created for.
			viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("rma_orderdetail_id", order.getSONumber());
					IntentUtil.redirectToNextActivity(currentContext,
							RMAProductSelectActivity.class, bundle);
				}
			});
		}

		/**
		 * Holds the views of one cell, found once when the cell is inflated, together with the
		 * cell root that receives the click listener.
		 */
		private class ViewHolderMyOrderCell {
			public View convertView;
			public TextView myaccountRMAorderListViewCellOrderidTextView;
			public TextView myaccountRMAorderListViewCellStatusTextView;
			public LinearLayout myaccountRMAorderListViewCellImageLinearLayout;
			public TextView myaccountRMAorderListViewCellAmountTextView;
			public TextView myaccountRMAorderListViewCellDateTextView;
		}
	}
}
