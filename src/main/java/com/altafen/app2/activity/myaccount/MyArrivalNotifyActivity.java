/*
 * Lists the logged-in customer's arrival notifications ten per page and lets the customer open or
 * delete one. After checkLogin passes, onCreate builds a main-thread handler, then getData creates
 * a resolver that fetches a page, advances mCurrentPageNumber and posts the page to that handler,
 * which switches between the list and the empty layout. The adapter binds each item to a cell with
 * photo, title, price and either an add-to-cart button or an out-of-stock note. A click opens the
 * product detail; a long click asks for confirmation and deletes through an AsyncTask that then
 * removes the item from the adapter's list.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.myaccount.ProductNotifyInfo;
import com.altafen.app2.entity.myaccount.ProductNotifyItemInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

public class MyArrivalNotifyActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView mMyArrivalNotifyListView;
	private LinearLayout mMyArrivalNotifyEmptyViewLayout;
	/**
	 * Shared by the first query and the scroll listener, so every page request runs the same query
	 * and the same page counter.
	 */
	private CBCollectionResolver<ProductNotifyItemInfo> mResolver;
	private static final int PAGE_SIZE = 10;
	/**
	 * Next page to request; starts at 1 and moves only when a non-empty page arrives.
	 */
	private int mCurrentPageNumber = 1;
	private Handler mHandler;
	private static final int MSG_NOTIFY_GET = 1;

	private MyArrivalNotifyAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only when checkLogin returns true is the layout set, the handler built and the first
		// query started; otherwise none of this runs.
		if (checkLogin(this, MyArrivalNotifyActivity.class)) {
			putContentView(R.layout.myaccount_myarrival, R.string.myaccount_myarrivalnotify_title);
			findview();
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// The query posts its page here so visibility changes happen on the main
					// thread. A null or empty page shows the empty layout only while no items are loaded.
					switch (msg.what)
					{
					case MSG_NOTIFY_GET:
						ProductNotifyInfo info = (ProductNotifyInfo) msg.obj;
						if (info != null && info.getList() != null && info.getList().size() != 0) {
							setEmptyViewInvisible();
						} else if (mAdapter.getList() == null || mAdapter.getList().isEmpty()) {
							setEmptyViewVisible();
						}
						break;
					}
					// Returning false lets the Handler's own handleMessage run as well.
					return false;
				}
			});
			// The query posts its page to mHandler, so it starts once the handler exists.
			getData();
			returnPrevious(this);
		}
	}

	private void findview() {
		mMyArrivalNotifyListView = (ListView) findViewById(R.id.myaccount_myarrival_listview);
		mMyArrivalNotifyEmptyViewLayout = (LinearLayout) findViewById(R.id.myaccount_myarrival_listview_empty_layout);
	}

	protected void setEmptyViewVisible() {
		mMyArrivalNotifyListView.setVisibility(View.GONE);
		mMyArrivalNotifyEmptyViewLayout.setVisibility(View.VISIBLE);

	}

	protected void setEmptyViewInvisible() {
		mMyArrivalNotifyListView.setVisibility(View.VISIBLE);
		mMyArrivalNotifyEmptyViewLayout.setVisibility(View.GONE);
	}

	private void getData() {

		mResolver = new CBCollectionResolver<ProductNotifyItemInfo>() {
			@Override
			public HasCollection<ProductNotifyItemInfo> query() throws IOException, ServiceException {
				ProductNotifyInfo info = new MyAccountService().getProductNotifyList(CustomerAccountManager.getInstance().getCustomer().getId(), PAGE_SIZE,
						mCurrentPageNumber);
				if (info != null && info.getNotifyInfoList() != null && info.getNotifyInfoList().size() > 0) {
					// The next number comes from the server's page info rather than a local count:
					// page 1 returned with items makes the next request page 2. A null or empty
					// page leaves it unchanged, so the same page is asked again.
					mCurrentPageNumber = info.getPageInfo().getPageNumber() + 1;
				}
				Message msg = new Message();
				msg.what = MSG_NOTIFY_GET;
				msg.obj = info;
				// The page goes to the handler for the empty-view switch and back to the resolver
				// through the return value for the adapter.
				mHandler.sendMessage(msg);
				return info;
			}
		};

		mAdapter = new MyArrivalNotifyAdapter(this);
		mMyArrivalNotifyListView.setAdapter(mAdapter);
		mMyArrivalNotifyListView.setOnItemClickListener(this);
		mMyArrivalNotifyListView.setOnItemLongClickListener(this);

		CollectionStateObserver observer = new CollectionStateObserver();
		// The adapter is made visible and handed to the observer before startQuery; the scroll
		// listener then drives later pages with the same resolver.
		mAdapter.setVisible(true);
		observer.setActivity(this);
		observer.setAdapters(mAdapter);
		mAdapter.startQuery(mResolver);
		mMyArrivalNotifyListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));
	}

	/**
	 * Supplies three row kinds for MyDecoratedAdapter: an error row with a retry action, a loading
	 * row and a product row.
	 */
	private class MyArrivalNotifyAdapter extends MyDecoratedAdapter<ProductNotifyItemInfo> {

		private final Context currentContext;
		private final LayoutInflater inflater;


		public MyArrivalNotifyAdapter(Context context) {
			super(context);
			currentContext = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public MyArrivalNotifyAdapter(Context context, List<ProductNotifyItemInfo> list) {
			super(context, list);
			currentContext = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			final View view = inflater.inflate(R.layout.list_item_error, parent, false);
			final View retryView = view.findViewById(R.id.retry);
			retryView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					retry();
				}
			});

			return view;

		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			final View view = inflater.inflate(R.layout.list_item_loading, parent, false);
			return view;
		}

		@Override
		protected View newNormalView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A recycled row is reused only when it carries a tag; the error and loading rows
			// built here set none.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.myaccount_mywishlist_listview_cell, null);
				final LinearLayout buttonLayout = (LinearLayout) convertView.findViewById(R.id.myaccount_mywishlist_buttons_layout);
				holder = new ViewHolder();
				holder.productPhotoImageView = (ImageView) convertView.findViewById(R.id.myaccount_mywishlist_product_photo_imageview);
				holder.productNameTextView = (TextView) convertView.findViewById(R.id.myaccount_mywishlist_produdct_name_textview);
				holder.currentPriceTextView = (TextView) convertView.findViewById(R.id.myaccount_mywishlist_product_price);
				holder.goAddtoCartButton = (Button) convertView.findViewById(R.id.myaccount_mywishlist_go_addtocart_button);
				holder.outOfStockTextView = (TextView) convertView.findViewById(R.id.myaccount_outofstock_textview);
				convertView.setTag(holder);
			}
			fillControllerData(holder, position);
			return convertView;

		}

		private final class ViewHolder {

			ImageView productPhotoImageView;
			TextView productNameTextView;
			TextView currentPriceTextView;
			Button goAddtoCartButton;
			TextView outOfStockTextView;
		}

		private void fillControllerData(ViewHolder holder, int position) {
			final ProductNotifyItemInfo data = getItem(position);
			String picurl = ImageUrlUtil.getImageUrl(data.getImageUrl());
			if (picurl != null) {
				ImageLoaderUtil.displayImage(picurl, holder.productPhotoImageView, R.drawable.loadingimg_m);
			}

			// Only OPERATION_INSTOCK items get the add-to-cart button, which passes the item's ID
			// and code to the promotion check before adding; any other value hides it and shows
			// "缺货中".
			if (data.getOperation() == ProductNotifyItemInfo.OPERATION_INSTOCK) {
				holder.goAddtoCartButton.setVisibility(View.VISIBLE);
				holder.outOfStockTextView.setVisibility(View.GONE);
				holder.goAddtoCartButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String addToCartTips = getResources().getString(R.string.myaccount_mywishlist_addtocart_success);

						ProductUtil.checkProductPromoInfoBeforeAddToCart(mContext, data.getID(), data.getCode(), addToCartTips);
					}
				});
			} else {
				holder.goAddtoCartButton.setVisibility(View.GONE);

				holder.outOfStockTextView.setVisibility(View.VISIBLE);
				holder.outOfStockTextView.setText("缺货中");

			}
			holder.productNameTextView.setText(data.getTitle());

			// point type 2: product is exchanged for points
			if (2 == data.getPrice().getPointType()) {
				// The replacement 100.0 is written into the item's own price object, so it stays
				// with the item on later binds.
				if (data.getPrice().getCashRebate() <= 0.0) {
					data.getPrice().setCashRebate(100.0);
				}
				String pointString = StringUtil.getPointToString(data.getPrice().getPointExchange());

				holder.currentPriceTextView.setText(pointString + getString(R.string.product_list_credit_exchange));
			} else {
				// Shows current price plus cash rebate, e.g. 50.0 and 10.0 give
				// priceToString(60.0).
				holder.currentPriceTextView.setText(StringUtil.priceToString((data.getPrice().getCurrentPrice() + data.getPrice().getCashRebate())));
			}
		}

	}

	/**
	 * Deletes one notification on a background task and updates the list in onPostExecute. Each
	 * caught failure sets hasError with a matching message; a ServiceException picks the client or
	 * server text from isClientError.
	 */
	private void deleteNofity(final int productID) {

		AsyncTask<Void, Void, CommonResultInfo> deleteNofityTask = new AsyncTask<Void, Void, CommonResultInfo>() {
			boolean hasError = false;
			String errorMsg = null;

			@Override
			protected CommonResultInfo doInBackground(Void... params) {

				try {
					return new MyAccountService().deleteProductNotify(CustomerAccountManager.getInstance().getCustomer().getId(), productID);
				} catch (JsonParseException e) {
					hasError = true;
					errorMsg = MyArrivalNotifyActivity.this.getResources().getString(R.string.json_error_message);
				} catch (IOException e) {
					errorMsg = MyArrivalNotifyActivity.this.getResources().getString(R.string.web_io_error_message);
					hasError = true;
				} catch (ServiceException e) {
					if (e.isClientError()) {
						errorMsg = MyArrivalNotifyActivity.this.getResources().getString(R.string.web_client_error_message);
					} else {
						errorMsg = MyArrivalNotifyActivity.this.getResources().getString(R.string.web_server_error_message);
					}
					hasError = true;
				}
				// Reached only after a caught exception; a service answer returns above.
				return null;
			}

			@Override
			protected void onPostExecute(CommonResultInfo result) {
				// Success needs no error, a result and a non-zero status, and only status 1
				// changes the list; any other non-zero status shows nothing. A null result or
				// status 0 without error falls to the generic failure toast.
				if (!hasError && result != null && result.getStatus() != 0) {
					if (result.getStatus() == 1) {
						Collection<ProductNotifyItemInfo> items = mAdapter.getList();

						// Removes the first item with the matching ID and returns at once, so the
						// loop never advances over the changed collection; when no item matches,
						// nothing is shown.
						for (ProductNotifyItemInfo info : items) {
							if (info.getID() == productID) {
								items.remove(info);
								// Deleting the last item switches to the empty layout here, since
								// no page is posted to the handler for a deletion.
								if (items.size() <= 0) {
									setEmptyViewVisible();
								}
								mAdapter.notifyDataSetChanged();
								MyToast.show(
										MyArrivalNotifyActivity.this,
										MyArrivalNotifyActivity.this.getResources().getString(R.string.myaccount_mywishlist_delete_success_message));
								return;
							}
						}
					}
				} else {
					if (errorMsg != null) {
						MyToast.show(MyArrivalNotifyActivity.this, errorMsg);
					} else {
						MyToast.show(MyArrivalNotifyActivity.this,
								MyArrivalNotifyActivity.this.getResources().getString(R.string.myaccount_mywishlist_delete_failure_message));
					}
				}
			}
		};
		deleteNofityTask.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The detail screen is opened by the item's code, while deletion uses its numeric ID.
		final String productID = mAdapter.getItem(position).getCode();
		ProductUtil.goProductDetail(this, productID);

	}

	private void deleteSelectedItem(final int productId) {
		String msg = "确认删除此商品?";
		// Deletion starts only from the listener passed to the confirm dialog.
		DialogUtil.getConfirmAlertDialog(MyArrivalNotifyActivity.this, "提示", msg, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteNofity(productId);
			}
		}).show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		final int productId = mAdapter.getItem(position).getID();
		deleteSelectedItem(productId);
		// Returning true consumes the long click, so the list does not also fire onItemClick for
		// it.
		return true;
	}

}
