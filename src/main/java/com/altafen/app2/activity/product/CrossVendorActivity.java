/*
 * Shows one vendor's products in a paging grid, with a rotating banner, a strip of up to three hot
 * products, four sort tabs and a category filter popup above it. init looks up the views, creates
 * both handlers, then starts three background loads: banners plus hot products, the vendor's
 * categories, and the first product page. Any change of sort tab or category resets mPageNum to 0
 * and calls getData, which builds a new resolver and adapter, so the grid starts again from the
 * first page; mHandler then moves mPageNum past each page that comes back. The banner advances on
 * a timer posted to sHandler; onPause and any touch on the pager stop it, and onResume and
 * setupBannerViewPager start it again. The tab container calls viewVisulable and viewGone to show
 * or hide the banner area.
 */
package com.altafen.app2.activity.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.home.CrossBuyListActivity;
import com.altafen.app2.activity.myaccount.AuthenticationActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.BrowseResultInfo;
import com.altafen.app2.entity.product.CrossBuyHotProducts;
import com.altafen.app2.entity.product.PriceInfoHelper;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.VendorProductCategoryInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.cache.MyFileCache;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.ui.weidget.FilterLineLinearLayout;
import com.altafen.app2.util.BannerRedirectUtil;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.PromotionService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements FilterLineLinearLayout.ViewControl so the tab container, registered in findView, can
 * toggle mBannerLayout through viewVisulable and viewGone.
 */
public class CrossVendorActivity extends BaseActivity implements FilterLineLinearLayout.ViewControl{
	/**
	 * MyFileCache key for the banner list; getVendor asks the server for banners only when nothing
	 * is stored under this key.
	 */
	private static final String CROSSBUY_BANNER_INFO_CACHE = "CROSSBUY_BANNER_INFO_CACHE";
	/**
	 * MyFileCache key for the hot products; getVendor reads it at start, queries again every time,
	 * and overwrites it whenever the query returns non-null.
	 */
	private static final String CROSSBUY_HOTPRODUCTS_CACHE = "CROSSBUY_HOTPRODUCTS_CACHE";
	private GridView mGridView;
	private LayoutInflater mLayoutInflater;
	/**
	 * Runs on the main thread and only records the next page number after each product query.
	 */
	private Handler mHandler;
	public static final String CROSS_VENDOR_SYSNO_KEY = "CROSS_VENDOR_SYSNO";
	private static final int MSG_RESULT_DATA_SUCCESSED = 10;
	/**
	 * Page index sent to getVendorProducts; it is set to 0 before each new query and to the
	 * returned page number plus one by mHandler, so after page 0 arrives it becomes 1.
	 */
	private int mPageNum = 0;
	/**
	 * Vendor id sent both with the category query in getFilters and with every product page query.
	 */
	private int vendorSysNo = 1036700;
	/**
	 * Category filter for the product query; stays 0 until a row in the filter popup is tapped.
	 */
	private int mCategorySysNo = 0;
	private static final int PAGE_SIZE = 20;
	/**
	 * Sort code for the product query, 0 until a tab is tapped; the price tab alternates between
	 * 30 and 40, and each other tab sets one fixed code.
	 */
	private int mSortBy = 0;
	/**
	 * Tab ids for setTabPressed; the price, sales, rate and new listeners each pass their own id.
	 */
	private final int TAB_PRICE = 0;
	private final int TAB_SALES = 1;
	private final int TAB_RATE = 2;
	private final int TAB_NEW = 3;

	private ImageView mPriceTabImageView;
	private ImageView mSalesTabImageView;
	private ImageView mRateTabImageView;
	private ImageView mNewTabImageView;

	private ImageView mPriceTabIndicator;
	private ImageView mSalesTabIndicator;
	private ImageView mRateTabIndicator;
	private ImageView mNewTabIndicator;

	private TextView mPriceTabTextView;
	private TextView mSalesTabTextView;
	private TextView mRateTabTextView;
	private TextView mNewTabTextView;
	
	private LinearLayout mPriceTagLayout;
	private LinearLayout mSalesTagLayout;
	private LinearLayout mRateTagLayout;
	private LinearLayout mNewTagLayout;
	
	/**
	 * Holds the cached hot products at first and is then replaced by the server result in
	 * getVendor; setHotProduct reads it when the banner message arrives.
	 */
	CrossBuyHotProducts mHotProducts;
	private CollectionStateObserver mObserver;
	/**
	 * Null until getFilters completes; popFilterWindow shows no popup while it is null.
	 */
	private List<VendorProductCategoryInfo> mFilters;
	private PopupWindow mFilterPopupWindow;
	private VendorAdapter mAdapter;
	/**
	 * Rebuilt on every getData; its query reads mPageNum, mCategorySysNo and mSortBy when it runs,
	 * not when it is built.
	 */
	private CBCollectionResolver<ProductDetailsInfo> mResolver;
	private LinearLayout mCrossVendorListFirstgroup;

	
	//仅用于定时播放
	public static final long AUTO_LOOP_PAGER_INTERVAL = 5000;
	/**
	 * Banner area that viewVisulable and viewGone show and hide as the grid scrolls.
	 */
	private LinearLayout  mBannerLayout;
	private FilterLineLinearLayout mCrossProductListTabContainer;
	
	
//////////////////////////////////////////////////////////////////////
//banner相关
	//消息类别，表明消息是何种类别的
	private final int CROSS_BANNER_MSG = 11;
	//sHandler用于处理过后的动作，比如UI变更等
	private Handler sHandler;
	private ViewPager bannerViewPager;
	private BannerViewPagerAdapter mBannerAdapter;
	private RadioGroup mBannerIndicatorRadioGroup;
	private List<BannerInfo> mBannerInfos;
	//当前view的位置
	private int mBannerPagerCurrentPosition = 0;
	
	/**
	 * Each run moves the pager one page forward and posts itself again, so it repeats every
	 * AUTO_LOOP_PAGER_INTERVAL ms until sHandler's callbacks are removed.
	 */
	private Runnable mLoopPagerRunnable = new Runnable() {
		
		@Override
		public void run() {
			mBannerPagerCurrentPosition ++;
			bannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
			
			//loop播放轮播
			sHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
		}
	};
	
	
//////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because findView and setVendorView look up views in
		// it.
		putContentView(R.layout.vendor_cross_layout, "跨境购");
		init();
		returnPrevious(this);
	}

	/**
	 * Order matters: views must exist before handlers and listeners are attached, and setHandler
	 * must run before getVendor and getData, because their results are posted to sHandler and
	 * mHandler.
	 */
	private void init() {
		// Without the extra (the identity check returns here with none) it is the cross-border
		// vendor that home passes.
		vendorSysNo = getIntent().getIntExtra(CROSS_VENDOR_SYSNO_KEY, vendorSysNo);
		mLayoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		findView();
		setHandler();
		getVendor();
		getFilters();
		getData();
		// Puts the cross-buy button and the filter button into the title bar.
		setFilterButton();
		setSortByListener();
	}
	
	/**
	 * Besides caching view references, sets up the banner pager through setVendorView and
	 * registers this activity with the tab container.
	 */
	private void findView() {
		mGridView = (GridView) findViewById(R.id.cross_vendor_gridview);

		mPriceTabImageView = (ImageView) findViewById(R.id.cross_product_list_tab_price_pressed_imageview);
		mSalesTabImageView = (ImageView) findViewById(R.id.cross_product_list_tab_sales_pressed_imageview);
		mRateTabImageView = (ImageView) findViewById(R.id.cross_product_list_tab_rate_pressed_imageview);
		mNewTabImageView = (ImageView) findViewById(R.id.cross_product_list_tab_new_pressed_imageview);

		mPriceTabIndicator = (ImageView) findViewById(R.id.cross_product_list_tab_price_indicator);
		mSalesTabIndicator = (ImageView) findViewById(R.id.cross_product_list_tab_sales_indicator);
		mRateTabIndicator = (ImageView) findViewById(R.id.cross_product_list_tab_rate_indicator);
		mNewTabIndicator = (ImageView) findViewById(R.id.cross_product_list_tab_new_indicator);

		mPriceTabTextView = (TextView) findViewById(R.id.cross_product_list_tab_price_textview);
		mSalesTabTextView = (TextView) findViewById(R.id.cross_product_list_tab_sales_textview);
		mRateTabTextView = (TextView) findViewById(R.id.cross_product_list_tab_rate_textview);
		mNewTabTextView = (TextView) findViewById(R.id.cross_product_list_tab_new_textview);
		
		mPriceTagLayout = (LinearLayout) findViewById(R.id.cross_product_list_tab_price_layout);
		mSalesTagLayout = (LinearLayout) findViewById(R.id.cross_product_list_tab_sales_layout);
		mRateTagLayout = (LinearLayout) findViewById(R.id.cross_product_list_tab_rate_layout);
		mNewTagLayout = (LinearLayout) findViewById(R.id.cross_product_list_tab_new_layout);
		setVendorView();
		mCrossVendorListFirstgroup = (LinearLayout)findViewById(R.id.cross_vendor_list_firstgroup);
		mBannerLayout = (LinearLayout)findViewById(R.id.banner_layout);
		mCrossProductListTabContainer = (FilterLineLinearLayout)findViewById(R.id.cross_product_list_tab_container);
		mCrossProductListTabContainer.setTouchListner(this);
	}
	
	private void setFilterButton() {
		initRightIcon();
	}

	/**
	 * When checkLogin returns true, the first button opens AuthenticationActivity with pagename 1;
	 * otherwise this listener does nothing more. The second button opens or closes the category
	 * popup.
	 */
	private void initRightIcon() {
		showRightCrossButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkLogin(CrossVendorActivity.this, CrossBuyListActivity.class)) {
					Bundle bundle = new Bundle();
					bundle.putInt("pagename", 1);
					IntentUtil.redirectToNextActivity(CrossVendorActivity.this, AuthenticationActivity.class, bundle);
				}

			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				popFilterWindow(v);
			}

		});

	}
	
	/**
	 * Works as a toggle: a popup that is showing is dismissed; otherwise a new popup view is
	 * inflated and, only once categories have loaded, one row is built for each category and the
	 * window is shown under the button.
	 */
	private void popFilterWindow(View v) {
		if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
			mFilterPopupWindow.dismiss();
		} else {
			View mFilterPopView = getLayoutInflater().inflate(R.layout.unionmerchant_list_filter_pop_youhui, null);
			if (mFilters != null) {
				mFilterPopupWindow = new PopupWindow(mFilterPopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				mFilterPopupWindow.setFocusable(true);
				mFilterPopupWindow.setOutsideTouchable(true);
				LinearLayout categoryLayout = (LinearLayout) mFilterPopView.findViewById(R.id.unionmerchant_list_filter_category1_layout_youhui);
				for (final VendorProductCategoryInfo item : mFilters) {
					TextView view = new TextView(this);
					LinearLayout.LayoutParams layoutParams = buildLayoutParams();
					view.setLayoutParams(layoutParams);
					view.setText(item.getCategoryName());
					// The category id is also kept in the tag, though the click handler reads it
					// from the captured item.
					view.setTag(item.getCategoryID());
					view.setTextSize(18);
					view.setPadding(20, 10, 0, 10);
					view.setGravity(Gravity.CENTER_VERTICAL);
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Choosing a category restarts the list: page 0, a fresh query with
							// the new category and the current sort, then the popup closes.
							mCategorySysNo = item.getCategoryID();
							mPageNum = 0;
							getData();
							mFilterPopupWindow.dismiss();
						}
					});

					categoryLayout.addView(view);
				}
				// Only the first row gets a white background.
				if (categoryLayout.getChildCount() > 0) {
					((TextView) categoryLayout.getChildAt(0)).setBackgroundColor(Color.WHITE);
				}

				mFilterPopupWindow.showAsDropDown(v);
			}

			// Rows handle their own clicks, so this listener fires only for taps on the popup's
			// empty area and closes the window.
			mFilterPopView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
						mFilterPopupWindow.dismiss();
					}
				}
			});

		}
	}

	private android.widget.LinearLayout.LayoutParams buildLayoutParams() {
		// Each category row is full width and 40dp high.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getPxByDp(this, 40));
		return layoutParams;
	}

	/**
	 * Every tab marks itself pressed, sets the sort code, goes back to page 0 and reloads the
	 * grid.
	 */
	private void setSortByListener() {
		mPriceTagLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabPressed(TAB_PRICE);
				// After a pricier tap the code alternates: 30 goes to 40 with a down arrow, and 40
				// goes back to 30. From any other code, for example 60 after the sales tab, the
				// else branch starts at 30 with an up arrow.
				if (mSortBy == 30) {
					mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_down_red);
					mSortBy = 40;
				} else if (mSortBy == 40) {
					mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_up_red);
					mSortBy = 30;
				} else {
					mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_up_red);
					mSortBy = 30;
				}
				mPageNum = 0;
				getData();

			}
		});

		mSalesTagLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabPressed(TAB_SALES);
				mSortBy = 60;
				mPageNum = 0;
				getData();
			}
		});
		mRateTagLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabPressed(TAB_RATE);
				mSortBy = 130;
				mPageNum = 0;
				getData();
			}
		});
		mNewTagLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTabPressed(TAB_NEW);
				mSortBy = 50;
				mPageNum = 0;
				getData();
			}
		});
	}

	/**
	 * Greys out all four tabs first, with the price arrow up and the other arrows down, then
	 * paints only the chosen tab red and shows its pressed image; an unknown id leaves every tab
	 * grey.
	 */
	private void setTabPressed(int tab) {
		mPriceTabImageView.setVisibility(View.INVISIBLE);
		mSalesTabImageView.setVisibility(View.INVISIBLE);
		mRateTabImageView.setVisibility(View.INVISIBLE);
		mNewTabImageView.setVisibility(View.INVISIBLE);

		mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_up_gray);
		mSalesTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
		mRateTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
		mNewTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);

		int colorGray = getResources().getColor(R.color.search_grey);
		int colorRed = getResources().getColor(R.color.search_red);

		mPriceTabTextView.setTextColor(colorGray);
		mSalesTabTextView.setTextColor(colorGray);
		mRateTabTextView.setTextColor(colorGray);
		mNewTabTextView.setTextColor(colorGray);

		switch (tab) {
		case TAB_PRICE:
			mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_up_red);
			mPriceTabTextView.setTextColor(colorRed);
			mPriceTabImageView.setVisibility(View.VISIBLE);

			break;
		case TAB_SALES:
			mSalesTabIndicator.setImageResource(R.drawable.tab_arrow_down_red);
			mSalesTabTextView.setTextColor(colorRed);
			mSalesTabImageView.setVisibility(View.VISIBLE);
			break;
		case TAB_RATE:
			mRateTabIndicator.setImageResource(R.drawable.tab_arrow_down_red);
			mRateTabTextView.setTextColor(colorRed);
			mRateTabImageView.setVisibility(View.VISIBLE);
			break;
		case TAB_NEW:
			mNewTabIndicator.setImageResource(R.drawable.tab_arrow_down_red);
			mNewTabTextView.setTextColor(colorRed);
			mNewTabImageView.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	
	private void setHandler() {
		// Created during onCreate, so both handlers run their messages on the main thread even
		// though the loads that send them run elsewhere.
		sHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// msg.obj is the banner list, so a null banner result also skips the hot products,
				// even if those loaded.
				if (msg.what == CROSS_BANNER_MSG && msg.obj != null) {
					if (mBannerInfos != null) {
						setupBannerViewPager();
					}
					if(mHotProducts != null){
						setHotProduct();
					}
				}
				return false;
			}
		});
		
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Example: if the result holds page 2, mPageNum becomes 3 for the next query; a
				// result with no page info leaves mPageNum unchanged.
				if (msg.what == MSG_RESULT_DATA_SUCCESSED && msg.obj != null) {
					BrowseResultInfo info = (BrowseResultInfo) msg.obj;
					if (info.getPageInfo() != null) {
						mPageNum = info.getPageInfo().getPageNumber() + 1;
					}
				}
			}
		};
	}
	/** 热销排行，banner的查询 */
	@SuppressWarnings("unchecked")
	private void getVendor() {
		// The cached values are only stored in the fields here; nothing is drawn until the task's
		// message reaches sHandler.
		mBannerInfos = (List<BannerInfo>) MyFileCache.getInstance().get(CROSSBUY_BANNER_INFO_CACHE);
		mHotProducts = (CrossBuyHotProducts) MyFileCache.getInstance().get(CROSSBUY_HOTPRODUCTS_CACHE);
		MyAsyncTask task = new MyAsyncTask<List<BannerInfo>>(this) {
			@Override
			public List<BannerInfo> callService() throws IOException, JsonParseException, BizException, ServiceException {
				
				// Hot products are always queried again and written to the cache only when the
				// result is non-null.
				mHotProducts = new PromotionService().QueryCrossBuyHotProducts();
				if(mHotProducts !=null){
					MyFileCache.getInstance().put(CROSSBUY_HOTPRODUCTS_CACHE, mHotProducts);
				}
				// The server is asked for banners only when the cache had none, so a cached list
				// is not refreshed by this method.
				if(mBannerInfos==null){
				mBannerInfos = new ProductService().getKJGPromotionImageList();
				}
				
				if (mBannerInfos !=null) {
					MyFileCache.getInstance().put(CROSSBUY_BANNER_INFO_CACHE, mBannerInfos);
				}

				return mBannerInfos;
			}

			@Override
			public void onLoaded(List<BannerInfo> result) throws Exception {
				// Sends the result to sHandler, which builds the banner pager and the hot product
				// strip on the main thread.
				Message msg = new Message();
				msg.what = CROSS_BANNER_MSG;
				msg.obj = result;
				sHandler.sendMessage(msg);
			}
		};
		
		task.setOnError(new MyAsyncTask.OnError() {
			
			@Override
			public void handleError(Exception e) {
				
			}
		});
		task.executeTask();
	}
	private void getFilters() {
		MyAsyncTask task = new MyAsyncTask<List<VendorProductCategoryInfo>>(this) {
			@Override
			public List<VendorProductCategoryInfo> callService() throws IOException, JsonParseException, BizException, ServiceException {
				List<VendorProductCategoryInfo> result = new ProductService().getVendorProductCategories(vendorSysNo);

				return result;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onLoaded(List<VendorProductCategoryInfo> result) throws Exception {
				// On the first load, a failed request leaves mFilters null, so the filter button
				// shows nothing until a later load succeeds.
				mFilters = (List<VendorProductCategoryInfo>) result;

			}
		};
		task.setOnError(new MyAsyncTask.OnError() {
			
			@Override
			public void handleError(Exception e) {
				
			}
		});
		task.executeTask();
	}

	/**
	 * Each call replaces the resolver, the observer and, through refresh, the adapter, so pages
	 * loaded earlier are dropped. The resolver's query sends its result to mHandler before
	 * returning it to the adapter.
	 */
	private void getData() {
		mResolver = new CBCollectionResolver<ProductDetailsInfo>() {
			@Override
			public HasCollection<ProductDetailsInfo> query() throws IOException, ServiceException, BizException {
				BrowseResultInfo result = new ProductService().getVendorProducts(vendorSysNo, mPageNum, PAGE_SIZE, mCategorySysNo, mSortBy);
				Message msg = new Message();
				msg.what = MSG_RESULT_DATA_SUCCESSED;
				msg.obj = result;
				mHandler.sendMessage(msg);
				return result;
			}
		};
		mObserver  = new CollectionStateObserver();
		mObserver.setActivity(this);
		refresh();
	}

	/**
	 * A new adapter is attached to the grid on every call. The scroll listener gets this adapter
	 * and mResolver, and startQuery asks for the first page straight away.
	 */
	private void refresh() {
		
		mAdapter = new VendorAdapter(this);
		mAdapter.setVisible(true);
		mObserver.setAdapters(mAdapter);
		mObserver.showContent();
		mGridView.setVerticalScrollBarEnabled(true);
		mGridView.setAdapter(mAdapter);
		
		
		mGridView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));
		mAdapter.startQuery(mResolver);
	}
	
	/**
	 * Gives MyDecoratedAdapter its loading row, its error row with a retry button, and the product
	 * cell used for each item.
	 */
	public class VendorAdapter extends MyDecoratedAdapter<ProductDetailsInfo> {
		public VendorAdapter(Context context) {
			super(context);
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			return mLayoutInflater.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			View view = mLayoutInflater.inflate(R.layout.list_item_error, parent, false);
			// The retry button calls the adapter's retry for the failed query.
			view.findViewById(R.id.retry).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					retry();
				}
			});
			return view;
		}

		/** 跨境购的商品列表项 */
		@Override
		protected View newNormalView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A view is reused only when it carries a ViewHolder tag; loading and error views get
			// no tag here, so a recycled one is replaced by a freshly inflated product cell.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mLayoutInflater.inflate(R.layout.vendor_item_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.view = convertView;
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.vendor_item_imageview);
				viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.vendor_item_title_textview);
				viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.vendor_item_price_textview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			fillData(viewHolder, getItem(position));
			return convertView;
		}
		private void fillData(ViewHolder holder,final ProductDetailsInfo info) {
			
			// The listener is set on every bind, so a recycled cell opens the product it shows
			// now.
			holder.view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductUtil.goProductDetail(CrossVendorActivity.this, info.getCode());
				}
			});
			// Asks for the image at size 150; an empty URL shows loadingimg_m instead.
			String imageUrl = ImageUrlUtil.getImageUrl(info.getImageUrl(), 150);
			setImageView(holder.imageView, imageUrl, R.drawable.loadingimg_m);

			holder.titleTextView.setText(info.getTitle());
			String priceString = PriceInfoHelper.getSellPrice(info.getPrice());
			// The "起" suffix is added only when more than one product is grouped; for example a
			// count of 3 gets it, while 1 or 0 shows the plain price.
			if (info.PolymericProductCount > 1) {
				priceString += "起";
			}
			holder.priceTextView.setText(priceString);

		}

		public class ViewHolder {
			View view;
			ImageView imageView;
			TextView titleTextView;
			TextView priceTextView;
		}

	}
	
	/**
	 * Looks up the banner pager and its indicator group and fixes the pager at full width and
	 * 100dp high, using FrameLayout.LayoutParams.
	 */
	private void setVendorView() {
		FrameLayout layout = (FrameLayout) findViewById(R.id.vendor_cross_viewpager_layout);
		bannerViewPager = (ViewPager) findViewById(R.id.vendor_cross_viewpager);
		mBannerIndicatorRadioGroup = (RadioGroup) findViewById(R.id.vendor_cross_radiogroup);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getPxByDp(this, 100));
		bannerViewPager.setLayoutParams(lp);
	}

	/**
	 * A non-empty URL goes to the image loader with loadingimg_s as the placeholder; an empty one
	 * shows defaultImage directly.
	 */
	private void setImageView(ImageView imageView, String imageUrl, int defaultImage) {
		if (!StringUtil.isEmpty(imageUrl)) {
			ImageLoaderUtil.displayImage(imageUrl, imageView, R.drawable.loadingimg_s);
		} else {
			imageView.setImageResource(defaultImage);
		}
	}
	
	/**
	 * Replaces all dots with one non-clickable 8dp square per page, with 3dp margins. Each
	 * button's id equals its page index, so check(i) selects the dot for page i, and the first dot
	 * starts selected.
	 */
	private void generateIndicator(RadioGroup radioGroup, int pageCount, int indicator_image) {
		radioGroup.removeAllViews();
		RadioButton radioButton;
		for (int i = 0; i < pageCount; i++) {
			radioButton = new RadioButton(this);
			radioButton.setId(i);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(indicator_image);
			radioButton.setClickable(false);
			int px = DisplayUtil.getPxByDp(this, 8);
			int margin = DisplayUtil.getPxByDp(this, 3);
			android.widget.RadioGroup.LayoutParams lp = new android.widget.RadioGroup.LayoutParams(px, px);
			lp.setMargins(margin, margin, margin, margin);
			radioGroup.addView(radioButton, lp);
		}
		radioGroup.clearCheck();
		radioGroup.check(0);
	}
	
	/**
	 * Called from sHandler once banners arrive. It makes a new adapter, shows the indicator only
	 * when there is at least one banner, keeps the indicator in step with the pages, and restarts
	 * the timer.
	 */
	private void setupBannerViewPager() {
		mBannerAdapter = new BannerViewPagerAdapter(this, mBannerInfos);
		bannerViewPager.setAdapter(mBannerAdapter);
		if(mBannerInfos.size() > 0){
		mBannerIndicatorRadioGroup.setVisibility(View.VISIBLE);
		generateIndicator(mBannerIndicatorRadioGroup, mBannerInfos.size(), 
				R.drawable.home_banner_indicator_selector_3);
		}else {
			mBannerIndicatorRadioGroup.setVisibility(View.GONE);
		}
		bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mBannerPagerCurrentPosition = position;
				int realPosition = mBannerPagerCurrentPosition;
				
				if (mBannerAdapter.getRealCount() !=0 ) {
					// Example: with 3 banners, raw position 7 selects dot 7 % 3 = 1; the check
					// against zero avoids dividing by zero.
					mBannerIndicatorRadioGroup.check(realPosition % mBannerAdapter.getRealCount());
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Removing the runnable first keeps only one copy queued, since onResume may already have
		// posted one before this setup ran.
		sHandler.removeCallbacks(mLoopPagerRunnable);
		sHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		bannerViewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (sHandler != null) {
					// A touch stops the loop until onResume or the next setup posts it again;
					// returning false lets the pager still handle the swipe.
					sHandler.removeCallbacks(mLoopPagerRunnable);
				}
				return false;
			}
		});
	}
	
	/**
	 * Reports Integer.MAX_VALUE pages so the pager can keep moving forward; each position maps to
	 * banner position % real count, and a null list is treated as empty.
	 */
	public class BannerViewPagerAdapter extends PagerAdapter {
		Context mContext;
		List<BannerInfo> mBannerList;

		public BannerViewPagerAdapter(Context context, List<BannerInfo> bannerList) {
			mContext = context;
			if (bannerList != null) {
				mBannerList = bannerList;
			} else {
				mBannerList = new ArrayList<BannerInfo>();
			}
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public int getRealCount() {
			return mBannerList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public void startUpdate(View container) {

		}

		/**
		 * Inflates a new cell for every position. With 4 banners, position 9 shows banner 1, and a
		 * tap on it opens the same banner through BannerRedirectUtil.
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.home_banner_viewpager_cell, null, false);
			ImageView cellImageView = (ImageView) view.findViewById(R.id.home_recommand_cell_imageview);
			// Stays empty when there are no banners, which makes setImageSrc show the default
			// banner image.
			String imageUrl = "";
			int realPosition = position;
			if (getRealCount() !=0 ) {
				imageUrl = mBannerList.get(realPosition % getRealCount()).getBannerResourceUrl();
			}
			
			setImageSrc(cellImageView, imageUrl);
			cellImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (getRealCount() !=0 ) {
						BannerInfo bannerInfo = mBannerList.get(position % getRealCount());
						BannerRedirectUtil.redirectBanner(CrossVendorActivity.this, bannerInfo);
					}
				}
			});
			((ViewPager) container).addView(view, 0);

			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		/**
		 * 根据ImageView控件,以及图片的路径给ImageView控件设置图片源
		 * 
		 * @param imageView
		 * @param url
		 */
		private void setImageSrc(ImageView imageView, String url) {
			// A null or empty URL falls back to the bundled banner image; any other URL goes to
			// the loader with that image as placeholder.
			if (url != null && !"".equals(url)) {
				ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_banner);
			} else {
				setImageDefault(imageView);
			}
		}

		/**
		 * 给imageView控件设置默认的图片
		 * 
		 * @param mImageView
		 */
		private void setImageDefault(ImageView mImageView) {
			// Copies the bitmap of loadingimg_banner into the view.
			BitmapDrawable drawbleImage = (BitmapDrawable) getResources().getDrawable(R.drawable.loadingimg_banner);
			if (drawbleImage != null) {
				mImageView.setImageBitmap(drawbleImage.getBitmap());
			}
		}
	}
	
	
	@Override
	protected void onResume() {
		// Puts the pager back at the stored position and restarts the loop; removing first avoids
		// queuing the runnable twice.
		sHandler.removeCallbacks(mLoopPagerRunnable);
		bannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
		sHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the loop while the activity is not in the foreground.
		sHandler.removeCallbacks(mLoopPagerRunnable);
	}
	
	/** 设置热销产品列表 */
	private void setHotProduct(){
		/** 三个热销产品的商品图片 */
		ImageView[] groupImages = new ImageView[3] ;
		// The four arrays run in parallel: index i of each refers to the image, title, price and
		// container of hot slot i.
		int[] imageIds = new int[]{
				
				R.id.cross_vendor_group_image_1,
				R.id.cross_vendor_group_image_2,
				R.id.cross_vendor_group_image_3
		};
		/** 三个热销产品的商品标题 */
		TextView[] groupTitles = new TextView[3];
		int[] titleIds = new int[]{
				R.id.cross_vendor_group_title_1,
				R.id.cross_vendor_group_title_2,
				R.id.cross_vendor_group_title_3
		};
		/** 三个热销产品的商品价位 */
		TextView[] groupNewPrices = new TextView[3];
		int[] newPrices = new int[]{
				R.id.cross_vendor_group_newprice_1,
				R.id.cross_vendor_group_newprice_2,
				R.id.cross_vendor_group_newprice_3
		};
		/** 三个layout，包含图片、标题和价位 */
		LinearLayout[] linearLayouts = new LinearLayout[3];
		int[] layoutIds = new int[]{
				R.id.cross_vendor_group_layout_1,
				R.id.cross_vendor_group_layout_2,
				R.id.cross_vendor_group_layout_3
		};
		final int count = 3;
		for (int i = 0; i < imageIds.length; i++) {
			groupImages[i] = (ImageView)findViewById(imageIds[i]);
		}
		for (int i = 0; i < titleIds.length; i++) {
			groupTitles[i] = (TextView)findViewById(titleIds[i]);
		}
		for (int i = 0; i < newPrices.length; i++) {
			groupNewPrices[i] = (TextView)findViewById(newPrices[i]);
		}
		for (int i = 0; i < layoutIds.length; i++) {
			linearLayouts[i] = (LinearLayout)findViewById(layoutIds[i]);
		}
		TextView groupTitle = (TextView)findViewById(R.id.cross_vendor_group_title1);
		// With no hot products the method returns early, and the section keeps the visibility its
		// layout gives it.
		final List<ProductDetailsInfo> hotinfo = mHotProducts.getDataList();
		if(hotinfo == null || hotinfo.size() < 1){
			return;
		}
		
		mCrossVendorListFirstgroup.setVisibility(View.VISIBLE);
		groupTitle.setText("热销排行");
		int index ;
		// Shows at most three products; for example, 2 products fill slots 0 and 1, and slot 2 is
		// left as the layout defines it.
		index = hotinfo.size()<count?hotinfo.size():count;
		for (int i = 0 ; i < index ; i++) {
			linearLayouts[i].setVisibility(View.VISIBLE);
			final ProductDetailsInfo productDetailsInfo = hotinfo.get(i);
			ImageLoaderUtil.displayImage(productDetailsInfo.getImageUrl(), groupImages[i], R.drawable.loadingimg_h);
			double newPrice = productDetailsInfo.getPrice().getSellPrice();
			// The sell price is formatted with StringUtil.priceToString, without the
			// grouped-product suffix that the grid cells use.
			groupNewPrices[i].setText(StringUtil.priceToString(newPrice));
			groupTitles[i].setText(productDetailsInfo.getTitle());
			
			linearLayouts[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ProductUtil.goProductDetail(CrossVendorActivity.this, productDetailsInfo.getCode());					
				}
			});
		}
	}
	
	@Override
	public void viewVisulable() {
  
		// The banner comes back only when the grid is scrolled to its first row; otherwise it
		// stays hidden.
		if(mGridView.getFirstVisiblePosition() == 0){
			mBannerLayout.setVisibility(View.VISIBLE);
		}else {
			mBannerLayout.setVisibility(View.GONE);
		}
		
	}


	@Override
	public void viewGone() {
		// Hides the banner whatever the grid's scroll position.
		mBannerLayout.setVisibility(View.GONE);
	}
}
