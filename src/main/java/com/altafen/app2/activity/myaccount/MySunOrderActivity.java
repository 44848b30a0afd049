/*
 * Shows the signed-in customer's order-show entries in two tabs, type 1 and type 2, as a paged
 * list. Each tab switch resets the page to 1, then getData and refresh build a new resolver and a
 * new adapter and start a query. Scrolling lets the scroll listener ask that same resolver for
 * more pages. Every reply is also posted to a main-thread Handler, which chooses between the list
 * and the empty text. The inner adapter binds rows by mType: type 1 rows open the product detail,
 * and type 2 rows show a price and an edit icon that opens CreateSunOrderActivity.
 */
package com.altafen.app2.activity.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.ProductPhotoSpecificationActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.myaccount.OrderShowMaster;
import com.altafen.app2.entity.myaccount.OrderShowMasterList;
import com.altafen.app2.entity.product.ImageData;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

/**
 * 功能：我的晒单 主界面
 */
public class MySunOrderActivity extends BaseActivity implements View.OnClickListener {

	private FrameLayout mMySunOrderTabPublishedFrameLayout;

	private TextView mMySunOrderTabPublishedTextView;

	private ImageView mMySunOrderTabPublishedImageView;

	private FrameLayout mMySunOrderTabUnpublishedFrameLayout;

	private TextView mMySunOrderTabUnpublishedTextView;

	private ImageView mMySunOrderTabUnpublishedImageView;

	private ListView mMySunOrderListView;

	private TextView mEmptyTextView;

	/**
	 * Tab now highlighted; setTabSelected restores its colour and hides its indicator before
	 * marking the new tab. It is null until the first call.
	 */
	private TextView mMySunOrderTabSelectedTextView;

	private ImageView mMySunOrderTabSelectedImageView;

	private CBCollectionResolver<OrderShowMaster> mResolver;

	private CollectionStateObserver mObserver;

	private MySunOrderAdapter mAdapter;

	/**
	 * First page for the next resolver. setTabSelected resets it to 1 and getData copies it; after
	 * that only the resolver's own counter advances.
	 */
	private int mPageNumber = 1;

	/**
	 * Rows asked for per query.
	 */
	private static final int PAGE_SIZE = 10;

	private Handler mHandler;

	/**
	 * Message code used by query and recognised by the Handler.
	 */
	private static final int MYORDER_LOADED_MSG = 2;
	
	/**
	 * Tab type sent to queryMyOrderShow and read by findData: 1 for the published tab, 2 for the
	 * unpublished tab. The resolver reads it at each query, so onClick sets it before
	 * setTabSelected starts a new query.
	 */
	private int mType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When checkLogin returns false, the activity finishes without a layout or a query.
		if (checkLogin(this, MySunOrderActivity.class)) {
			putContentView(R.layout.my_sun_order_layout,
					R.string.my_sun_order_layout_title_label);
			findView();
			// Runs while mResolver is still null, so it only highlights the first tab; the first
			// query starts in getData, after setHandler has created mHandler.
			setTabSelected(mMySunOrderTabPublishedTextView,
					mMySunOrderTabPublishedImageView);
			setHandler();
			getData();
			returnPrevious(this);
		} else {
			finish();
		}
	}

	private void findView() {
		mMySunOrderTabPublishedFrameLayout = (FrameLayout) findViewById(R.id.mysunorder_tab_published_framelayout);
		mMySunOrderTabPublishedTextView = (TextView) findViewById(R.id.mysunorder_tab_published_textview);
		mMySunOrderTabPublishedImageView = (ImageView) findViewById(R.id.mysunorder_tab_published_imageview);

		mMySunOrderTabUnpublishedFrameLayout = (FrameLayout) findViewById(R.id.mysunorder_tab_unpublished_framelayout);
		mMySunOrderTabUnpublishedTextView = (TextView) findViewById(R.id.mysunorder_tab_unpublished_textview);
		mMySunOrderTabUnpublishedImageView = (ImageView) findViewById(R.id.mysunorder_tab_unpublished_imageview);

		mMySunOrderListView = (ListView) findViewById(R.id.mysunorder_listview);
		mEmptyTextView = (TextView) findViewById(R.id.mysunorder_listview_empty_textview);
		
		// Both tab frames are handled by onClick.
		mMySunOrderTabPublishedFrameLayout.setOnClickListener(this);
		mMySunOrderTabUnpublishedFrameLayout.setOnClickListener(this);
	}

	private void getData() {
		// A new resolver per tab keeps its own page counter, copied from mPageNumber when it is
		// created, so a reply of the previous tab cannot move the new tab's page.
		mResolver = new CBCollectionResolver<OrderShowMaster>() {

			private int pageNumber = mPageNumber;

			@Override
			public HasCollection<OrderShowMaster> query() throws IOException,
					ServiceException {

				MyAccountService service = new MyAccountService();
				// The customer id is read from CustomerAccountManager at each query, together with
				// this resolver's page and the current mType.
				OrderShowMasterList info = service.queryMyOrderShow(
						CustomerAccountManager.getInstance().getCustomer().getId(),
						pageNumber, PAGE_SIZE, mType);
				// The page advances only for a reply that has rows and page info. A reply for page
				// 1 with rows sets the next request to page 2; a null or empty reply leaves the
				// counter as it is, so the next request asks for the same page again.
				if (info != null && info.getList() != null && info.getList().size() > 0
						&& info.getPageInfo() != null) {
					pageNumber = info.getPageInfo().getPageNumber() + 1;
				}
				// The empty view is updated through mHandler, so setHandler must run before the
				// first query starts.
				Message msg = new Message();
				msg.what = MYORDER_LOADED_MSG;
				msg.obj = info;
				mHandler.sendMessage(msg);
				// The same reply is returned to the caller of query, which here is the adapter and
				// scroll listener set up in refresh.
				return info;
			}
		};

		// The observer is tied to this activity here and to each new adapter in refresh.
		mObserver = new CollectionStateObserver();
		mObserver.setActivity(this);

		refresh();
	}

	private void refresh() {
		// The empty text stays hidden until the first reply arrives; the list stays visible so its
		// loading and error rows can be shown.
		setEmptyViewGone();
		mMySunOrderListView.setVisibility(View.VISIBLE);

		// A new adapter per refresh drops the previous tab's rows instead of mixing them with the
		// new tab's rows.
		mAdapter = new MySunOrderAdapter(this);
		mAdapter.setVisible(true);
		mMySunOrderListView.setAdapter(mAdapter);
		mObserver.setAdapters(mAdapter);

		// The scroll listener gets the same resolver, so later pages continue from its page
		// counter.
		mMySunOrderListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(
				mAdapter, mResolver));

		mAdapter.startQuery(mResolver);
	}

	private void setHandler() {
		// The Handler is created in onCreate on the main thread, so handleMessage runs there and
		// may change view visibility.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				if (MYORDER_LOADED_MSG == message.what) {
					OrderShowMasterList info = (OrderShowMasterList) message.obj;
					if (info != null && info.getList() != null
							&& info.getList().size() > 0) {
						// A reply with rows keeps the list shown; an empty later page leaves rows
						// already loaded in view.
						mMySunOrderListView.setVisibility(View.VISIBLE);
					} else if (mAdapter.getList().isEmpty()) {
						// Reached when the reply is null or has no rows and no earlier page is loaded.
						setEmptyViewVisible();
					}
				}
				// Returning false lets the Handler's own handleMessage run as well, which here is
				// the default one.
				return false;
			}
		});
	}

	/**
	 * 没有大单时，显示空字符串
	 */
	private void setEmptyViewVisible() {
		// Hides the list, so only the empty text shows.
		mEmptyTextView.setVisibility(View.VISIBLE);
		mMySunOrderListView.setVisibility(View.GONE);
	}

	private void setEmptyViewGone() {
		mEmptyTextView.setVisibility(View.GONE);
		// Hides both; refresh shows the list again right after this call.
		mMySunOrderListView.setVisibility(View.GONE);
	}

	private void setTabSelected(TextView textView, ImageView imageView) {
		// Each tab switch starts again from page 1, and getData copies this value into the new
		// resolver.
		mPageNumber = 1;

		// Null on the first call from onCreate.
		if (mMySunOrderTabSelectedTextView != null) {
			mMySunOrderTabSelectedTextView.setTextColor(getResources()
					.getColor(R.color.product_tab_black));
		}

		if (mMySunOrderTabSelectedImageView != null) {
			mMySunOrderTabSelectedImageView.setVisibility(View.GONE);
		}

		// The red text and the visible indicator image mark the selected tab.
		textView.setTextColor(getResources().getColor(R.color.product_tab_red));
		imageView.setVisibility(View.VISIBLE);

		mMySunOrderTabSelectedTextView = textView;
		mMySunOrderTabSelectedImageView = imageView;

		// This is null only during onCreate; after that, every tab switch rebuilds the resolver
		// and the adapter and queries again.
		if (mResolver != null) {
			getData();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The published tab maps to type 1 and the unpublished tab to type 2.
		case R.id.mysunorder_tab_published_framelayout:
			mType = 1;
			setTabSelected(mMySunOrderTabPublishedTextView,
					mMySunOrderTabPublishedImageView);
			break;
		case R.id.mysunorder_tab_unpublished_framelayout:
			mType = 2;
			setTabSelected(mMySunOrderTabUnpublishedTextView,
					mMySunOrderTabUnpublishedImageView);
			break;
		}
	}

	/**
	 * 功能：购物平台我的晒单Adapter
	 */
	private class MySunOrderAdapter extends
			MyDecoratedAdapter<OrderShowMaster> {

		/**
		 * Shared inflater for row cells and their thumbnails.
		 */
		private final LayoutInflater inflater;

		private final Context currentContext;

		public MySunOrderAdapter(Context context) {
			super(context);
			currentContext = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			// This row's retry button calls retry, which the adapter inherits from
			// MyDecoratedAdapter.
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.list_item_error, parent,
					false);
			view.findViewById(R.id.retry).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							retry();
						}
					});
			return view;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			// Row shown while a page is loading.
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.list_item_loading, parent,
					false);
			return view;
		}

		@Override
		protected View newNormalView(int position, View view, ViewGroup parent) {
			final OrderShowMaster data = getItem(position);

			ViewHolder viewHolder = null;
			// Views without a ViewHolder tag, such as the loading and error rows built above, are
			// not reused as cells; a new cell is inflated instead.
			if (view == null || view.getTag() == null) {
				view = inflater.inflate(R.layout.my_sun_order_listview_cell,
						null);
				viewHolder = new ViewHolder();

				viewHolder.productLinearLayout = (LinearLayout) view
						.findViewById(R.id.mysunorder_cell_product_linearlayout);
				viewHolder.imageImageView = (ImageView) view
						.findViewById(R.id.mysunorder_cell_image_imageview);
				viewHolder.productTitleTextView = (TextView) view
						.findViewById(R.id.mysunorder_cell_product_title_textview);
				viewHolder.priceTextView = (TextView) view
						.findViewById(R.id.mysunorder_cell_price_textview);
				viewHolder.dateAndNumLinearLayout = (LinearLayout) view
						.findViewById(R.id.mysunorder_cell_date_and_num_linearlayout);
				viewHolder.dateTextView = (TextView) view
						.findViewById(R.id.mysunorder_cell_date_textview);
				viewHolder.numTextView = (TextView) view
						.findViewById(R.id.mysunorder_cell_num_textview);
				viewHolder.createImageView = (ImageView) view
						.findViewById(R.id.mysunorder_cell_create_imageview);
				viewHolder.publishedLinearLayout = (LinearLayout) view
						.findViewById(R.id.mysunorder_cell_published_linearlayout);
				viewHolder.titleTextView = (TextView) view
						.findViewById(R.id.mysunorder_cell_title_textview);
				viewHolder.contentTextView = (TextView) view
						.findViewById(R.id.mysunorder_cell_content_textview);
				viewHolder.imageLinearLayout = (LinearLayout) view
						.findViewById(R.id.mysunorder_cell_image_linearlayout);
				// The holder is kept in the view's tag, so a reused cell skips the findViewById
				// lookups.
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			final ViewHolder holder = viewHolder;
			// All row content is bound in findData, both for new and for reused cells.
			findData(holder, data);

			return view;
		}

		private void findData(final ViewHolder holder, final OrderShowMaster data) {
			// Both branches set or clear the same listeners and visibilities, so a reused cell
			// keeps nothing from an earlier bind. An mType other than 1 or 2 leaves them as they
			// were.
			if (mType == 1) {
				holder.productLinearLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bundle bundle = new Bundle();
						// Two flags and the product code are passed to ProductUtil.goProductDetail
						// in one bundle.
						bundle.putBoolean("PRODUCT_SELECTED_TAB", true);
						bundle.putBoolean("PRODUCT_SELECTED_TAB_SUNORDER", true);
						bundle.putString("product_code", data.getProductCode());
						ProductUtil.goProductDetail(MySunOrderActivity.this, bundle);
					}
				});
				holder.priceTextView.setVisibility(View.GONE);
				holder.dateAndNumLinearLayout.setVisibility(View.VISIBLE);
				// Clears an edit listener that a cell bound under type 2 might still hold.
				holder.createImageView.setOnClickListener(null);
				holder.createImageView.setImageResource(R.drawable.arrow);
				holder.publishedLinearLayout.setVisibility(View.VISIBLE);
			} else if (mType == 2) {
				// Type 2 rows do not open the product detail, so a listener from a type 1 bind is
				// removed.
				holder.productLinearLayout.setOnClickListener(null);
				holder.priceTextView.setVisibility(View.VISIBLE);
				holder.dateAndNumLinearLayout.setVisibility(View.GONE);
				holder.createImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bundle bundle = new Bundle();
						// The edit screen receives only the product code of this row.
						bundle.putString("CREATE_SUN_ORDER_PRODUCT_CODE", data.getProductCode());
						IntentUtil.redirectToNextActivity(MySunOrderActivity.this, CreateSunOrderActivity.class, bundle);
					}
				});
				holder.createImageView.setImageResource(R.drawable.icon_edit_topic);
				holder.publishedLinearLayout.setVisibility(View.GONE);
			}
			
			// The main image is requested at size 80 through ImageUrlUtil.
			setImageView(holder.imageImageView, data.getProductImage(), 80);
			holder.productTitleTextView.setText(data.getProductTitle());
			holder.priceTextView.setText(StringUtil.priceToString(data
					.getCurrentPrice()));

			holder.dateTextView.setText(data.getOrderDateStr());
			// The reply count is passed as a string into the label resource; for example, a count
			// of 3 gives the argument "3".
			holder.numTextView.setText(getResources().getString(
					R.string.mysunorder_reply_num_label,
					String.valueOf(data.getReplyCount())));
			holder.titleTextView.setText(data.getReviewTitle());
			holder.contentTextView.setText(data.getProns());

			// Cleared first, because reused cells still hold the previous row's thumbnails.
			holder.imageLinearLayout.removeAllViews();
			if (data.getUIImageList() != null
					&& data.getUIImageList().size() > 0) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Gives a 10 pixel right margin between thumbnails; the same params object is used
				// for every thumbnail of the row.
				layoutParams.setMargins(0, 0, 10, 0);

				for (String itemUrl : data.getUIImageList()) {
					LinearLayout replyLinearLayout = (LinearLayout) inflater.inflate(
							R.layout.my_sun_order_reply_imageview, null);
					ImageView replyImageView = (ImageView) replyLinearLayout
							.findViewById(R.id.reply_imageview);
					setImageView(replyImageView, itemUrl);
					replyLinearLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Bundle bundle = new Bundle();
							// Every thumbnail passes the row's whole image list, not its own
							// position.
							bundle.putSerializable(
									"PRODUCT_PHOTO_SPECIFICATION_DATA",
									getImageData(data.getUIImageList()));
							IntentUtil.redirectToNextActivity(
									MySunOrderActivity.this,
									ProductPhotoSpecificationActivity.class,
									bundle);
						}
					});
					
					holder.imageLinearLayout.addView(replyLinearLayout, layoutParams);
				}
			}
			
		}
		
		/**
		 * Wraps the list in an ImageData, so it can go into the bundle as one serializable value.
		 */
		private ImageData getImageData(List<String> imageList) {
			ImageData imageData = new ImageData();
			imageData.setImageList(imageList);
			return imageData;
		}

		private void setImageView(ImageView imageView, String url, int size) {
			// The sized URL is passed on; only a null result falls back to the placeholder.
			String imageUrl = ImageUrlUtil.getImageUrl(url, size);
			setImageView(imageView, imageUrl);
		}

		private void setImageView(ImageView imageView, String url) {
			// With a URL, the loader shows loadingimg_m until the image arrives; without one, the
			// placeholder is set directly.
			if (url != null) {
				ImageLoaderUtil.displayImage(url, imageView,
						R.drawable.loadingimg_m);
			} else {
				imageView.setImageResource(R.drawable.loadingimg_m);
			}
		}

		/**
		 * Cached view references for one cell, stored in the cell's tag.
		 */
		private class ViewHolder {
			LinearLayout productLinearLayout;
			ImageView imageImageView;
			TextView productTitleTextView;
			TextView priceTextView;
			LinearLayout dateAndNumLinearLayout;
			TextView dateTextView;
			TextView numTextView;
			ImageView createImageView;
			LinearLayout publishedLinearLayout;
			TextView titleTextView;
			TextView contentTextView;
			LinearLayout imageLinearLayout;
		}
	}
}
