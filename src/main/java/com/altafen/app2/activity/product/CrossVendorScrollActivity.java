/*
 * Shows one vendor's products for the vendor number passed in the launching intent. The screen has
 * a looping banner pager and a hot-products strip at the top, a row of four sort tabs, a category
 * filter popup and a paged product grid. init binds the views and creates both handlers before
 * starting the three async loads, because the load callbacks post to those handlers. Banner and
 * hot-product data go through MyFileCache and reach sHandler, which builds the pager and the
 * strip. A sort tab or a filter pick changes mSortBy or mCategorySysNo, resets mPageNum to 0 and
 * rebuilds the grid through getData; each page result posted to mHandler then moves mPageNum
 * forward.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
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
import com.altafen.app2.ui.weidget.MyScrollView;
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
 * 跨境购卖家页面
 */
public class CrossVendorScrollActivity extends BaseActivity {
	/**
	 * 智能轮播的时间
	 */
	public static final long AUTO_LOOP_PAGER_INTERVAL = 5000;
	/**
	 * Number of products asked for in each getVendorProducts call.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Intent extra holding the vendor number; init reads it with a default of 0 when it is absent.
	 */
	public static final String CROSS_VENDOR_SYSNO_KEY = "CROSS_VENDOR_SYSNO";

	// tabhost
	private static final int TAB_PRICE = 0;
	/**
	 * Tab indices matched by the switch in setTabPressed; the tab click listeners pass the same
	 * values as the literals 0 to 3.
	 */
	private static final int TAB_SALES = 1;
	private static final int TAB_RATE = 2;
	private static final int TAB_NEW = 3;

	/**
	 * Message code sent to sHandler from the banner task's onLoaded, with the banner list as obj.
	 */
	private final int CROSS_BANNER_MSG = 11;
	
	/**
	 * Message code posted to mHandler from each product page query, with the BrowseResultInfo as
	 * obj.
	 */
	private static final int MSG_RESULT_DATA_SUCCESSED = 10;
	
	/**
	 * File cache key for the hot-products response, written after each successful fetch and read
	 * back by getVendor.
	 */
	private static final String CROSSBUY_HOTPRODUCTS_CACHE="CROSSBUY_HOTPRODUCTS_CACHE";
	private static final String CROSSBUY_BANNER_INFO_CACHE = "CROSSBUY_BANNER_INFO_CACHE";
	/**
	 * Receives product page results so that mPageNum can follow the page the service actually
	 * returned.
	 */
	private Handler mHandler;
	// widget
	private GridView mGridView;
	private ImageView mPriceTabImageView, mSalesTabImageView, mRateTabImageView,
			mNewTabImageView, mPriceTabIndicator, mSalesTabIndicator,
			mRateTabIndicator, mNewTabIndicator;
	private TextView mPriceTabTextView, mSalesTabTextView, mRateTabTextView,
			mNewTabTextView;
	private LinearLayout mPriceTagLayout, mSalesTagLayout, mRateTagLayout,
			mNewTagLayout;
	
	/**
	 * Banner list taken from the file cache or from the service; it stays null when both give
	 * nothing.
	 */
	private List<BannerInfo> mBannerInfos;
	private BannerViewPagerAdapter mBannerAdapter;
	private LinearLayout mVendorCrossViewpager = null;
	private FrameLayout mVendorCrossViewpagerLayout = null;
	private ViewPager bannerViewPager;
	private RadioGroup mBannerIndicatorRadioGroup;
	private static View suspendView;
	private MyScrollView myScrollView;
	private int myScrollViewTop;
	private WindowManager mWindowManager;
	private static WindowManager.LayoutParams suspendLayoutParams;
	private int filterLayoutTop;
	private int filterLayoutHeight;
	private int screenWidth;
	/**
	 * Runs the banner and hot-product setup when data arrives, and also carries the banner
	 * auto-loop runnable.
	 */
	private Handler sHandler;
	
	/**
	 * Vendor categories from getFilters; while this is null, opening the filter shows no popup.
	 */
	private List<VendorProductCategoryInfo> mFilters;
	private LayoutInflater mLayoutInflater;
	private PopupWindow mFilterPopupWindow;
	private LinearLayout mFilterLayout;

	private CollectionStateObserver mObserver;
	private CBCollectionResolver<ProductDetailsInfo> mResolver;
	private VendorAdapter mAdapter;
	
	/**
	 * Position in the pager's virtual range of Integer.MAX_VALUE items. The loop runnable raises
	 * it and onResume restores the pager to it.
	 */
	private int mBannerPagerCurrentPosition = 0;
	
	/**
	 * Page number the resolver sends on its next query. Every sort or filter change sets it to 0,
	 * and each result sets it to the returned page number plus one.
	 */
	private int mPageNum = 0;
	
	private LinearLayout mCrossVendorListFirstgroup;
	
	private int vendorSysNo=0;
	/**
	 * Category sent to getVendorProducts; 0 until a row in the filter popup is tapped.
	 */
	private int mCategorySysNo =0;
	
	/**
	 * Sort code sent to the service. The price tab toggles it between 30 and 40, sales sets 60,
	 * rate sets 130 and new sets 50; it stays 0 until a tab is first clicked.
	 */
	private int mSortBy = 0;
	
	/**
	 * Hot products from the cache or from PromotionService; setHotProduct reads its data list.
	 */
	CrossBuyHotProducts mHotProducts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		putContentView(R.layout.vendor_cross_scroll_layout, "跨境购");
		// Runs after the content view is set, because findView inside init looks up views from
		// that layout.
		init();
		returnPrevious(this);
	}

	/**
	 * The order matters: views are bound before the listeners and the grid adapter use them, and
	 * both handlers exist before any task can post to them.
	 */
	private void init() {
		// With no extra, vendorSysNo stays 0 and every vendor query is sent with 0.
		vendorSysNo = getIntent().getIntExtra(CrossVendorScrollActivity.CROSS_VENDOR_SYSNO_KEY, 0);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		findView();
		setHandler();
		getVendor();
		getFilters();
		getData();
		setFilterButton();
		setSortByListener();
	}

	/**
	 * Binds the grid and the image, indicator, text and layout views of the four sort tabs.
	 * setVendorView then binds and sizes the banner views.
	 */
	private void findView() {
		mGridView = (GridView) findViewById(R.id.cross_vendor_gridview);
		// tab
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
		// tab layout
		mPriceTagLayout = (LinearLayout) findViewById(R.id.cross_product_list_tab_price_layout);
		mSalesTagLayout = (LinearLayout) findViewById(R.id.cross_product_list_tab_sales_layout);
		mRateTagLayout = (LinearLayout) findViewById(R.id.cross_product_list_tab_rate_layout);
		mNewTagLayout = (LinearLayout) findViewById(R.id.cross_product_list_tab_new_layout);

		setVendorView();
		
		mCrossVendorListFirstgroup=(LinearLayout)findViewById(R.id.cross_vendor_list_firstgroup);
		mVendorCrossViewpager =(LinearLayout)findViewById(R.id.vendor_cross_viewpager_linearlayout);
		
	}

	private void setFilterButton() {
			initRightIcon();
		
	}
	/**
	 * Installs two listeners on the right-hand title buttons. The first redirects to
	 * AuthenticationActivity with pagename 1 when checkLogin returns true; the second toggles the
	 * category filter popup below the tapped button.
	 */
	private void initRightIcon() {
		showRightCrossButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkLogin(CrossVendorScrollActivity.this,
								CrossBuyListActivity.class)) {
							Bundle b = new Bundle();
							b.putInt("pagename", 1);
							IntentUtil.redirectToNextActivity(
									CrossVendorScrollActivity.this,
									AuthenticationActivity.class, b);
						}
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popFilterWindow(v);
					}
				});
	}
	// 分类过滤
	private void popFilterWindow(View anchor) {
		// Acts as a toggle: tapping the anchor while the popup is showing only dismisses it.
		if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
			mFilterPopupWindow.dismiss();
		} else {
			// A fresh popup view is inflated on each opening, so the category rows are rebuilt
			// every time and never pile up.
			View mFilterPopView = getLayoutInflater().inflate(
					R.layout.unionmerchant_list_filter_pop_youhui, null);
			if (mFilters != null) {
				// The popup is created and shown only when the categories have loaded; it is sized
				// to fill the parent and is focusable and outside-touchable.
				mFilterPopupWindow = new PopupWindow(mFilterPopView, LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
				mFilterPopupWindow.setFocusable(true);
				mFilterPopupWindow.setOutsideTouchable(true);
					// 品类过滤
					LinearLayout categoryLayout = (LinearLayout) mFilterPopView.findViewById(R.id.unionmerchant_list_filter_category1_layout_youhui);
					// One 40dp text row per category, tagged with the category id.
					for (final VendorProductCategoryInfo item : mFilters) {
						TextView view = new TextView(this);
						LinearLayout.LayoutParams layoutParams = buildLayoutParams();
						view.setLayoutParams(layoutParams);
						view.setText(item.getCategoryName());
						view.setTag(item.getCategoryID());
						view.setTextSize(18);
						view.setPadding(20, 10, 0, 10);
						view.setGravity(Gravity.CENTER_VERTICAL);
						
						view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 从第一页重新加载
									mCategorySysNo = item.getCategoryID();
									mPageNum=0;
									getData();
									
									mFilterPopupWindow.dismiss();
								}
							});
						
						categoryLayout.addView(view);
					}
					// Only the first row gets a white background, whichever category is currently
					// active.
					if (categoryLayout.getChildCount() > 0) {
						((TextView)categoryLayout.getChildAt(0)).setBackgroundColor(Color.WHITE);
					}
				mFilterPopupWindow.showAsDropDown(anchor);
			}
			// Because the popup fills the parent, a tap on its root view outside the rows closes
			// it.
			mFilterPopView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mFilterPopupWindow != null
								&& mFilterPopupWindow.isShowing()) {
							mFilterPopupWindow.dismiss();
						}
					}
				});
		}
	}

	/**
	 * Row layout parameters: full width and a height of 40dp converted to pixels.
	 */
	private LinearLayout.LayoutParams buildLayoutParams() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,DisplayUtil.getPxByDp(this, 40));
		return layoutParams;
	}
	
	
	/**
	 * Each tab first calls setTabPressed and then sets the sort code. Price toggles: the first
	 * click gives 30 with an up arrow, the second gives 40 with a down arrow, and the third gives
	 * 30 again.
	 */
	private void setSortByListener() {
		mPriceTagLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// setTabPressed(0) always shows the red up arrow, so the branch below has
						// to run after it to switch the arrow down when the code becomes 40.
						setTabPressed(0);
						if (mSortBy == 30) {
							mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_down_red);
							mSortBy=40;
						} else if (mSortBy==40){
							mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_up_red);
							mSortBy=30;
						}else {
							mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_up_red);
							mSortBy=30;
						}
						// Any tab click reloads from the first page with the new sort code.
						mPageNum=0;
						getData();
					}
				});
		mSalesTagLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setTabPressed(1);
						mSortBy=60;
						mPageNum=0;
						getData();
					}
				});
		mRateTagLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setTabPressed(2);
						mSortBy=130;
						mPageNum=0;
						getData();
					}
				});
		mNewTagLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setTabPressed(3);
						mSortBy=50;
						mPageNum=0;
						getData();
					}
				});
	}
	/**
	 * Resets all four tabs to grey text, grey arrows and hidden pressed images, then highlights
	 * only the chosen tab. A type outside 0 to 3 leaves every tab grey.
	 */
	private void setTabPressed(int type) {
		mPriceTabImageView.setVisibility(View.INVISIBLE);
		mSalesTabImageView.setVisibility(View.INVISIBLE);
		mRateTabImageView.setVisibility(View.INVISIBLE);
		mNewTabImageView.setVisibility(View.INVISIBLE);
		mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_up_gray);
		mSalesTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
		mRateTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
		mNewTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
		int colorGray=getResources().getColor(R.color.search_grey);
		int colorRed=getResources().getColor(R.color.search_red);
		mPriceTabTextView.setTextColor(colorGray);
		mSalesTabTextView.setTextColor(colorGray);
		mRateTabTextView.setTextColor(colorGray);
		mNewTabTextView.setTextColor(colorGray);
		switch (type) {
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
		}
	}
	
	private void setHandler() {
		sHandler = new Handler(new Handler.Callback() {	
			@Override
			public boolean handleMessage(Message msg) {
				// msg.obj holds the banner list, so when the banner service returns null the
				// message is ignored and the hot-product strip is not built either, even if
				// mHotProducts is set.
				if (msg.what == CROSS_BANNER_MSG && msg.obj != null) {
					if(mBannerInfos!=null){
						setupBannerViewPager();
					}
					if(mHotProducts!=null){
						setHotProduct();
					}
				}
				// Returning false lets the Handler go on to its own handleMessage, which does
				// nothing here.
				return false;
			}
		});
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_RESULT_DATA_SUCCESSED:
					if (msg.obj == null) {
						return;
					}
					BrowseResultInfo browseResultInfo = (BrowseResultInfo) msg.obj;
					if (browseResultInfo.getPageInfo() != null) {
						// If the response reports page 2, the resolver's next query asks for page
						// 3, because query reads mPageNum each time it runs.
						mPageNum = browseResultInfo.getPageInfo().getPageNumber() + 1;
					}
					break;
			}
		}
	};
	}
	/**
	 * Reads the cached banners and hot products first, but nothing is shown until the task's
	 * onLoaded posts to sHandler.
	 */
	private void getVendor() {
			mBannerInfos = (List<BannerInfo>) MyFileCache.getInstance().get(CROSSBUY_BANNER_INFO_CACHE);
			mHotProducts =  (CrossBuyHotProducts) MyFileCache.getInstance().get(CROSSBUY_HOTPRODUCTS_CACHE);
			
			MyAsyncTask<List<BannerInfo>> task = new MyAsyncTask<List<BannerInfo>>(
					this) {
				@Override
				public List<BannerInfo> callService() throws IOException,
						JsonParseException, BizException, ServiceException {
					// Hot products are fetched on every run, and a non-null result replaces the
					// cached value.
					mHotProducts = new PromotionService().QueryCrossBuyHotProducts();
					if(mHotProducts!=null) {
						MyFileCache.getInstance().put(CROSSBUY_HOTPRODUCTS_CACHE, mHotProducts);
					}
					// Banners are fetched only when the cache gave no list, so a cached list is
					// shown and written back unchanged.
					if(mBannerInfos==null) {
						mBannerInfos = new ProductService().getKJGPromotionImageList();
					}
					if(mBannerInfos!=null) {
						MyFileCache.getInstance().put(CROSSBUY_BANNER_INFO_CACHE, mBannerInfos);
					}
					return mBannerInfos;
				}
				@Override
				public void onLoaded(List<BannerInfo> result) throws Exception {
					Message msg = new Message();
					msg.what = CROSS_BANNER_MSG;
					msg.obj = result;
					sHandler.sendMessage(msg);
				}
			};
			// handleError is empty, so a failed load leaves the banner and the strip as they are
			// in the layout.
			task.setOnError(new MyAsyncTask.OnError() {
				@Override
				public void handleError(Exception e) {
					
				}
			});
			task.executeTask();
	}
	
	/**
	 * Loads the vendor's categories for the filter popup; onLoaded only stores them, and the popup
	 * reads them when it opens.
	 */
	private void getFilters() {
		MyAsyncTask<List<VendorProductCategoryInfo>> task = new MyAsyncTask<List<VendorProductCategoryInfo>>(
				this) {
			@Override
			public List<VendorProductCategoryInfo> callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				return new ProductService().getVendorProductCategories(vendorSysNo);
			}
			@Override
			public void onLoaded(List<VendorProductCategoryInfo> result) throws Exception {
				mFilters = result;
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
	 * Builds a new resolver whose query reads vendorSysNo, mPageNum, mCategorySysNo and mSortBy
	 * each time it runs. It then resets the observer and the grid through refresh.
	 */
	private void getData() {
		mResolver = new CBCollectionResolver<ProductDetailsInfo>() {
			@Override
			public HasCollection<ProductDetailsInfo> query() throws IOException,
					ServiceException, BizException {
				BrowseResultInfo data = new ProductService()
						.getVendorProducts(vendorSysNo, mPageNum,
								PAGE_SIZE, mCategorySysNo, mSortBy);
				Message msg = new Message();
				msg.what = MSG_RESULT_DATA_SUCCESSED;
				msg.obj = data;
				// The same result is posted to mHandler, for the page number, and also returned to
				// the adapter, for display.
				mHandler.sendMessage(msg);
				return data;
			}
		};
		mObserver = new CollectionStateObserver();
		mObserver.setActivity(this);
		refresh();
	}

	/**
	 * A new VendorAdapter on each call drops all pages already loaded. The resolver is passed both
	 * to the grid's scroll listener and to startQuery, which starts the first query.
	 */
	private void refresh() {
		mAdapter = new VendorAdapter(this);
		mAdapter.setVisible(true);
		mObserver.setAdapters(mAdapter);
		mObserver.showContent();
		mGridView.setVerticalScrollBarEnabled(true);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter,
				mResolver));
		mAdapter.startQuery(mResolver);
	}

	/**
	 * Fixes the banner pager height at 100dp converted to pixels, at full width.
	 */
	private void setVendorView() {
		mVendorCrossViewpagerLayout = (FrameLayout) findViewById(R.id.vendor_cross_viewpager_layout);
		bannerViewPager = (ViewPager) findViewById(R.id.vendor_cross_viewpager);
		mBannerIndicatorRadioGroup = (RadioGroup) (findViewById(R.id.vendor_cross_radiogroup));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.getPxByDp(CrossVendorScrollActivity.this, 100));
		bannerViewPager.setLayoutParams(lp);
	}
	
	/**
	 * A non-empty URL is loaded with the small placeholder whatever defaultImage is; only an empty
	 * URL shows defaultImage.
	 */
	private void setImageView(ImageView view, String imageUrl, int defaultImage) {
		if (!StringUtil.isEmpty(imageUrl)) {
			ImageLoaderUtil.displayImage(imageUrl, view,
					R.drawable.loadingimg_s);
		} else {
			view.setImageResource(defaultImage);
		}
	}
	
	/**
	 * Adds one unclickable dot per page, with ids 0 to pages−1, so that check(position % count)
	 * selects the matching dot. For 3 banners the ids are 0, 1 and 2. The parameter i is the dot
	 * background drawable.
	 */
	private void generateIndicator(RadioGroup radioGroup, int pages, int i) {
		radioGroup.removeAllViews();
		for (int index = 0; index < pages; index++) {
			RadioButton view = new RadioButton(this);
			view.setId(index);
			view.setButtonDrawable(android.R.color.transparent);
			view.setBackgroundResource(i);
			view.setClickable(false);
			int radius = DisplayUtil.getPxByDp(this, 8);
			int margin = DisplayUtil.getPxByDp(this, 3);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(radius,
					radius);
			lp.setMargins(margin, margin, margin, margin);
			radioGroup.addView(view, lp);
		}
		// Clears the check and then checks id 0, so the first dot starts selected.
		radioGroup.clearCheck();
		radioGroup.check(0);
	}
	
	private void setupBannerViewPager() {
		mBannerAdapter = new BannerViewPagerAdapter(this, mBannerInfos);
		bannerViewPager.setAdapter(mBannerAdapter);
		// With an empty list the dots are hidden and the pager shows nothing.
		if (mBannerInfos.size() > 0) {
			mBannerIndicatorRadioGroup.setVisibility(View.VISIBLE);
			generateIndicator(mBannerIndicatorRadioGroup,
					mBannerInfos.size(), R.drawable.home_banner_indicator_selector_3);
		} else {
			mBannerIndicatorRadioGroup.setVisibility(View.GONE);
		}
		bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
					@Override
					public void onPageSelected(int position) {
						mBannerPagerCurrentPosition = position;
						if(mBannerAdapter.getRealCount() !=0){
							// Maps the virtual position back to a dot: position 7 with 3 banners
							// checks dot 1.
							mBannerIndicatorRadioGroup.check(position
								% mBannerAdapter.getRealCount());// 选中小点
						}
					}
				});
		// Each run of the runnable reposts itself, so removing it before posting keeps two loops
		// from running at once.
		sHandler.removeCallbacks(mLoopPagerRunnable);
		sHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		// Any touch stops the auto-loop until the next onResume; returning false still lets the
		// pager handle the swipe.
		bannerViewPager.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						if (sHandler != null) {
							sHandler.removeCallbacks(mLoopPagerRunnable);
						}
						return false;
					}
				});
	}
	
	@Override
	protected void onResume() {
		sHandler.removeCallbacks(mLoopPagerRunnable);
		bannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
		sHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the auto-loop while the activity is in the background.
		sHandler.removeCallbacks(mLoopPagerRunnable);
	}
	
	/**
	 * Moves forward one virtual page every 5000 ms and reposts itself. Starting at 0, the position
	 * is 3 after 15 s and shows banner 3 % count, with no wraparound.
	 */
	private Runnable mLoopPagerRunnable = new Runnable() {
		@Override
		public void run() {
			mBannerPagerCurrentPosition++;
			bannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
			sHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
		}
	};
	
	/**
	 * Fills up to three fixed hot-product slots from mHotProducts; callers check that mHotProducts
	 * is non-null. A null or empty data list leaves the group as it is in the layout.
	 */
	private void setHotProduct(){
		final ImageView[] Hotimage ={null,null,null};
        int[]Hotimageid={R.id.cross_vendor_group_image_1,R.id.cross_vendor_group_image_2,R.id.cross_vendor_group_image_3};
        for (int i=0;i<Hotimageid.length;i++){
            Hotimage[i]=(ImageView)findViewById(Hotimageid[i]);
        }
        final TextView[]	HotTitle={null,null,null,null,null,null,null};
        int[]Hottitleid={R.id.cross_vendor_group_title_1,R.id.cross_vendor_group_title_2,R.id.cross_vendor_group_title_3};
        for (int i=0;i<Hottitleid.length;i++){
        	HotTitle[i]=(TextView)findViewById(Hottitleid[i]);
        }
        final TextView[] HotPrice={null,null,null,null,null,null,null};
        int[]HotPriceid={R.id.cross_vendor_group_newprice_1,R.id.cross_vendor_group_newprice_2,R.id.cross_vendor_group_newprice_3};
        for (int i=0;i<HotPriceid.length;i++){
        	HotPrice[i]=(TextView)findViewById(HotPriceid[i]);
        }

	final LinearLayout[] Hotlayout={null,null,null,null,null,null,null};
        int[] Hotlayoutid={R.id.cross_vendor_group_layout_1,R.id.cross_vendor_group_layout_2,R.id.cross_vendor_group_layout_3};

        for (int i=0;i<Hotlayoutid.length;i++){
        	 Hotlayout[i]=(LinearLayout)findViewById(Hotlayoutid[i]);
        }

        TextView groupTitle = (TextView)findViewById(R.id.cross_vendor_group_title1);
        List<ProductDetailsInfo> hotinfo =mHotProducts.getDataList();
        if (hotinfo != null && hotinfo.size() > 0) {
        	mCrossVendorListFirstgroup.setVisibility(View.VISIBLE);
			groupTitle.setText("热销排行");
			// Fills min(3, size) slots: with 2 products, slots 1 and 2 are filled and the third is
			// left untouched.
			int hotLength=3;
			if (hotinfo.size()<3) {
				hotLength = hotinfo.size();
			}
			for (int i = 0; i < hotLength; i++) {
				Hotlayout[i].setVisibility(View.VISIBLE);
				final ProductDetailsInfo productDetailsInfo = hotinfo.get(i);
				ImageLoaderUtil.displayImage(productDetailsInfo.getImageUrl(),
						Hotimage[i], R.drawable.loadingimg_h);

				// Uses the sell price from the product's price object, formatted by
				// StringUtil.priceToString.
				double p = productDetailsInfo.getPrice().getSellPrice();
				HotPrice[i].setText(StringUtil.priceToString(p));
				HotTitle[i].setText(productDetailsInfo.getTitle());
				Hotlayout[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 商品详情页面
						ProductUtil.goProductDetail(CrossVendorScrollActivity.this,
								productDetailsInfo.getCode());
					}
				});
			}

		}
	}

	/**
	 * Pager adapter that looks endless: getCount is Integer.MAX_VALUE and each position maps to
	 * banner position % real count. A null list becomes an empty one.
	 */
	public class BannerViewPagerAdapter extends PagerAdapter {
		Context mContext;
		List<BannerInfo> mBannerList;
		
		public BannerViewPagerAdapter(Context context, List<BannerInfo> list) {
			mContext = context;
			if (list != null) {
				mBannerList = list;
			} else {
				mBannerList = new ArrayList<BannerInfo>();
			}
		}
		@Override
		public int getCount() {
			// The huge count lets the loop runnable and the user keep moving forward without
			// running off the end.
			return Integer.MAX_VALUE;
		}
		/**
		 * Number of actual banners; used for every modulo and as the zero guard.
		 */
		public int getRealCount() {
			return mBannerList.size();
		}
		/**
		 * Removes the page view that instantiateItem added.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public Parcelable saveState() {
			// No state is saved, so after a restore the activity's own mBannerPagerCurrentPosition
			// sets the page.
			return null;
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		@Override
		public void startUpdate(View container) {
		}
		@Override
		public void finishUpdate(View container) {
		}
		@Override
		public Object instantiateItem(View collection, final int position) {
			LayoutInflater layoutInflater;
			layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = layoutInflater.inflate(
					R.layout.home_banner_viewpager_cell, null, false);
			ImageView cellImageView = (ImageView) view
					.findViewById(R.id.home_recommand_cell_imageview);
			// With no banners, the empty URL makes setImageSrc show the default bitmap.
			String imageurl = "";
			if (getRealCount() != 0) {
				imageurl = mBannerList.get(position % getRealCount()).getBannerResourceUrl();
			}
			setImageSrc(cellImageView, imageurl);
			cellImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							BannerInfo bannerInfo = null;
							if (getRealCount() != 0) {
								bannerInfo = mBannerList.get(position
										% getRealCount());
								BannerRedirectUtil.redirectBanner(CrossVendorScrollActivity.this,
										bannerInfo);
							}
						}
					});
			((ViewPager) collection).addView(view, 0);
			return view;
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		/**
		 * A null or empty URL shows the default banner bitmap; any other URL is loaded with that
		 * drawable as the placeholder.
		 */
		private void setImageSrc(ImageView imageView, String url) {
			if (url == null || "".equals(url)) {
				setImageDefault(imageView);
			} else {
				ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_banner);
			}
		}
		private void setImageDefault(ImageView imageView) {
			// The cast works only while loadingimg_banner resolves to a BitmapDrawable.
			BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(R.drawable.loadingimg_banner);
			if (d != null) {
				imageView.setImageBitmap(d.getBitmap());
			}
		}
	}
	
	
	/**
	 * Supplies the three row kinds used by MyDecoratedAdapter for the product grid: an error row
	 * with a retry button, a loading row and a product cell.
	 */
	public class VendorAdapter extends MyDecoratedAdapter<ProductDetailsInfo> {
		public VendorAdapter(Context _context) {
			super(_context);
		}
		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			View view = mLayoutInflater.inflate(R.layout.list_item_error, parent, false);
			// The retry button calls the base adapter's retry.
			view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							retry();
						}
					});
			return view;
		}
		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			return mLayoutInflater.inflate(R.layout.list_item_loading, parent, false);
		}
		@Override
		protected View newNormalView(final int index, View historyView, ViewGroup parent) {
			ViewHolder holder = null;
			if (historyView != null && historyView.getTag() != null) {
				holder = (ViewHolder) historyView.getTag();
			} else {
				historyView = mLayoutInflater.inflate(R.layout.vendor_item_layout, null);
				holder = new ViewHolder();
				holder.view = historyView;
				holder.imageView = (ImageView) historyView.findViewById(R.id.vendor_item_imageview);
				holder.titleTextView = (TextView) historyView.findViewById(R.id.vendor_item_title_textview);
				holder.priceTextView = (TextView) historyView.findViewById(R.id.vendor_item_price_textview);
				historyView.setTag(holder);
			}
			final ProductDetailsInfo info = getItem(index);
			fillData(holder, info);
			return historyView;
		}
		/**
		 * The click listener is bound again on every bind, so a recycled cell opens the product it
		 * currently shows.
		 */
		private void fillData(ViewHolder holder, final ProductDetailsInfo info) {
				holder.view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ProductUtil.goProductDetail(CrossVendorScrollActivity.this, info.getCode());
					}
				});
			// Asks ImageUrlUtil for a 150-sized image URL; an empty result falls back to
			// loadingimg_m.
			String imageUrl = ImageUrlUtil.getImageUrl(info.getImageUrl(), 150);
			setImageView(holder.imageView, imageUrl, R.drawable.loadingimg_m);
			holder.titleTextView.setText(info.getTitle());
			String str = PriceInfoHelper.getSellPrice(info.getPrice());
			// When more than one product is grouped under this item, the suffix is appended after
			// the sell price.
			if (info.PolymericProductCount > 1) {
				str += "起";
			}
			holder.priceTextView.setText(str);
		}
		
		/**
		 * Caches the cell's views in the view's tag so they are not looked up again when the cell
		 * is reused.
		 */
		public class ViewHolder {
			View view;
			ImageView imageView;
			TextView titleTextView;
			TextView priceTextView;
		}
	}
}
