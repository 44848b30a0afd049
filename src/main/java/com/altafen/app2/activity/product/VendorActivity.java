/*
 * Shows one vendor's storefront: a header with name, phone, logo and swipeable banners, plus a
 * paged grid of that vendor's products. init starts three independent loads (vendor details,
 * category filters, products), all keyed by the vendor sysno taken from the launching intent. The
 * sort tabs and the category popup only change mSortBy or mCategorySysNo, reset mPageNum to 0 and
 * call getData, which builds a fresh resolver, observer and adapter. Each product query posts its
 * BrowseResultInfo to mHandler, which moves mPageNum one past the returned page so the next query
 * asks for the following page.
 */
package com.altafen.app2.activity.product;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.altafen.app2.activity.home.BannerProductListActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.BrowseResultInfo;
import com.altafen.app2.entity.product.PriceInfoHelper;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.VendorInfo;
import com.altafen.app2.entity.product.VendorProductCategoryInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.BannerRedirectUtil;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class VendorActivity extends BaseActivity {
	/**
	 * Number of products requested per call to getVendorProducts.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Message code the resolver's query posts along with its BrowseResultInfo; the handler ignores
	 * any other code or a null result.
	 */
	private static final int MSG_RESULT_DATA_SUCCESSED = 10;
	/**
	 * Intent extra holding the vendor sysno; when it is missing, init falls back to 0.
	 */
	public static final String VENDOR_SYSNO_KEY = "VENDOR_SYSNO";
	private GridView mGridView;

	// tab等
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
	 * Tab indices passed to setTabPressed; they only choose which tab is highlighted, while the
	 * sort code sent to the service is kept separately in mSortBy.
	 */
	private static final int TAB_PRICE = 0;
	private static final int TAB_SALES = 1;
	private static final int TAB_RATE = 2;
	private static final int TAB_NEW = 3;
	// pop
	private List<VendorProductCategoryInfo> mFilters;
	/**
	 * Kept between taps so a tap while the popup is showing dismisses it instead of opening a
	 * second one.
	 */
	private PopupWindow mFilterPopupWindow;

	private LayoutInflater mLayoutInflater;
	private VendorAdapter mAdapter;
	private CollectionStateObserver mObserver;
	private CBCollectionResolver<ProductDetailsInfo> mResolver;
	private Handler mHandler;
	// 页码
	private int mPageNum = 0;
	private int vendorSysNo = 0;

	// 查询条件
	private int mCategorySysNo = 0;
	/**
	 * Sort code sent as-is to getVendorProducts: price alternates between 30 and 40, sales sets
	 * 60, rating 130 and newest 50; 0 until a tab is tapped.
	 */
	private int mSortBy = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initial title; setVendorView replaces it with the vendor's name once loaded, if that
		// name is not empty.
		putContentView(R.layout.vendor_layout, "示例店铺");
		init();
		this.returnPrevious(this);
	}

	/**
	 * Order matters: vendorSysNo must be read before the three loads that use it, findView must
	 * run before getData because refresh sets the adapter on mGridView, and setHandler must run
	 * before getData because every query posts to mHandler.
	 */
	private void init() {
		vendorSysNo = this.getIntent().getIntExtra(VENDOR_SYSNO_KEY, 0);
		mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		findView();
		setHandler();
		getVendor();
		getFilters();
		getData();
		setFilterButton();
		setSortByListener();
	}

	private void findView() {
		mGridView = (GridView) this.findViewById(R.id.vendor_gridview);
		// tab
		mPriceTabImageView = (ImageView) findViewById(R.id.product_list_tab_price_pressed_imageview);
		mSalesTabImageView = (ImageView) findViewById(R.id.product_list_tab_sales_pressed_imageview);
		mRateTabImageView = (ImageView) findViewById(R.id.product_list_tab_rate_pressed_imageview);
		mNewTabImageView = (ImageView) findViewById(R.id.product_list_tab_new_pressed_imageview);
		mPriceTabIndicator = (ImageView) findViewById(R.id.product_list_tab_price_indicator);
		mSalesTabIndicator = (ImageView) findViewById(R.id.product_list_tab_sales_indicator);
		mRateTabIndicator = (ImageView) findViewById(R.id.product_list_tab_rate_indicator);
		mNewTabIndicator = (ImageView) findViewById(R.id.product_list_tab_new_indicator);
		mPriceTabTextView = (TextView) findViewById(R.id.product_list_tab_price_textview);
		mSalesTabTextView = (TextView) findViewById(R.id.product_list_tab_sales_textview);
		mRateTabTextView = (TextView) findViewById(R.id.product_list_tab_rate_textview);
		mNewTabTextView = (TextView) findViewById(R.id.product_list_tab_new_textview);
		mPriceTagLayout = (LinearLayout) findViewById(R.id.product_list_tab_price_layout);
		mSalesTagLayout = (LinearLayout) findViewById(R.id.product_list_tab_sales_layout);
		mRateTagLayout = (LinearLayout) findViewById(R.id.product_list_tab_rate_layout);
		mNewTagLayout = (LinearLayout) findViewById(R.id.product_list_tab_new_layout);
	}

	private void setFilterButton() {
		showRightIconButton(R.drawable.btn_filter, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popFilterWindow(v);
			}
		});
	}

	/**
	 * Toggles the popup. Each opening inflates a new popup view and adds one row per category, so
	 * rows never pile up across openings; if mFilters is still null, no popup is created or shown.
	 */
	private void popFilterWindow(View view) {
		if (mFilterPopupWindow == null || !mFilterPopupWindow.isShowing()) {
			View mFilterPopView = getLayoutInflater().inflate(R.layout.unionmerchant_list_filter_pop_youhui, null);
			if (mFilters != null) {
				mFilterPopupWindow = new PopupWindow(mFilterPopView, ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				mFilterPopupWindow.setFocusable(true);
				mFilterPopupWindow.setOutsideTouchable(true);
				LinearLayout categoryLayout = (LinearLayout) mFilterPopView
						.findViewById(R.id.unionmerchant_list_filter_category1_layout_youhui);
				for (final VendorProductCategoryInfo item : mFilters) {
					TextView view1 = new TextView(this);
					LinearLayout.LayoutParams layoutParams = buildLayoutParams();
					view1.setLayoutParams(layoutParams);
					view1.setText(item.getCategoryName());
					view1.setTag(item.getCategoryID());
					view1.setTextSize(18);
					view1.setPadding(20, 10, 0, 10);
					view1.setGravity(Gravity.CENTER_VERTICAL);
					view1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View categoryView) {
							// Picking a category restarts paging at page 0 and reloads the grid,
							// keeping the current sort code, before closing the popup.
							mCategorySysNo = item.getCategoryID();
							mPageNum = 0;
							getData();
							mFilterPopupWindow.dismiss();
						}
					});
					categoryLayout.addView(view1);
				}
				// getChildAt returns null when the list was empty, so the white background is only
				// applied when at least one row exists.
				TextView firstTextView = (TextView) categoryLayout.getChildAt(0);
				if (firstTextView != null) {
					firstTextView.setBackgroundColor(Color.WHITE);
				}
				mFilterPopupWindow.showAsDropDown(view);
			}
			// A tap on the popup's root view, outside any category row, closes the popup.
			mFilterPopView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View categoryView) {
					if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing())
						mFilterPopupWindow.dismiss();
				}

			});
		} else {
			mFilterPopupWindow.dismiss();
		}
	}

	/**
	 * Each category row spans the full width and is 40dp tall, converted to pixels for the current
	 * screen.
	 */
	private LinearLayout.LayoutParams buildLayoutParams() {
		int pxValue = DisplayUtil.getPxByDp(this, 40);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				pxValue);
		return layoutParams;
	}

	/**
	 * Only the price tab has two directions. Trace: from 0, a price tap sets 30 with an up arrow;
	 * a second tap sets 40 with a down arrow; a third sets 30 again. After a sales tap (60), the
	 * next price tap starts again at 30. Every tap restarts paging at 0.
	 */
	private void setSortByListener() {
		mPriceTagLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setTabPressed(TAB_PRICE);
				// setTabPressed has just drawn the red up arrow, so these branches only swap it
				// for the down arrow when switching to 40.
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
		mSalesTagLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setTabPressed(TAB_SALES);
				mSortBy = 60;
				mPageNum = 0;
				getData();
			}
		});

		mRateTagLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setTabPressed(TAB_RATE);
				mSortBy = 130;
				mPageNum = 0;
				getData();
			}
		});
		mNewTagLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setTabPressed(TAB_NEW);
				mSortBy = 50;
				mPageNum = 0;
				getData();
			}
		});
	}

	/**
	 * Resets all four tabs to gray, with hidden pressed images, before highlighting one. The price
	 * arrow rests pointing up and the others pointing down. An index outside the four constants
	 * leaves every tab gray.
	 */
	private void setTabPressed(int pressedIndex) {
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
		switch (pressedIndex) {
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
		// Created from onCreate on the main thread, so handleMessage runs on that thread's looper,
		// whichever thread the query posts from.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == MSG_RESULT_DATA_SUCCESSED && msg.obj != null) {
					BrowseResultInfo result = (BrowseResultInfo) msg.obj;
					// Example: a result reporting page 0 sets mPageNum to 1. Without page info,
					// mPageNum is unchanged and the next query asks for the same page again.
					if (result.getPageInfo() != null) {
						// 页码
						mPageNum = result.getPageInfo().getPageNumber() + 1;
					}
				}
			}
		};
	}

	/**
	 * Loads vendor details for the header. The error handler is empty, so on failure the header
	 * fields and banners are left as the layout defines them.
	 */
	private void getVendor() {
		MyAsyncTask<VendorInfo> task = new MyAsyncTask<VendorInfo>(this) {
			@Override
			public VendorInfo callService() throws IOException, JsonParseException, BizException, ServiceException {
				return new ProductService().getVendor(vendorSysNo);
			}

			@Override
			public void onLoaded(VendorInfo result) throws Exception {
				setVendorView(result);
			}
		};
		// Registered before executeTask so that any failure reaches this empty handler.
		task.setOnError(new MyAsyncTask.OnError() {
			@Override
			public void handleError(Exception e) {
			}
		});
		task.executeTask();
	}

	/**
	 * Loads the vendor's product categories into mFilters. Failures are swallowed, so mFilters
	 * stays null and the filter button opens nothing.
	 */
	private void getFilters() {
		MyAsyncTask<List<VendorProductCategoryInfo>> task = new MyAsyncTask<List<VendorProductCategoryInfo>>(this) {
			@Override
			public List<VendorProductCategoryInfo> callService() throws IOException, JsonParseException, BizException,
					ServiceException {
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
	 * The resolver reads mPageNum, mCategorySysNo and mSortBy each time query runs, not when it is
	 * built, so later changes to these fields affect every later query. The message is posted
	 * before the result is returned, so mHandler updates the page number from the same result the
	 * adapter receives.
	 */
	private void getData() {
		mResolver = new CBCollectionResolver<ProductDetailsInfo>() {
			@Override
			public HasCollection<ProductDetailsInfo> query() throws IOException, ServiceException, BizException {
				BrowseResultInfo result = new ProductService().getVendorProducts(vendorSysNo, mPageNum, PAGE_SIZE,
						mCategorySysNo, mSortBy);
				Message msg = new Message();
				msg.what = MSG_RESULT_DATA_SUCCESSED;
				msg.obj = result;
				mHandler.sendMessage(msg);
				return result;
			}
		};
		mObserver = new CollectionStateObserver();
		mObserver.setActivity(this);
		refresh();
	}

	/**
	 * A new adapter replaces the old one on every call, so results from the previous sort or
	 * category are dropped rather than merged. The scroll listener and startQuery are given the
	 * same resolver built in getData.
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
	 * Does nothing when vendorInfo is null. The banner pager is fixed at 150dp high. With a null
	 * banner list, the pager area keeps its layout visibility; an empty list hides it; one banner
	 * shows it without indicators; two or more also build indicators.
	 */
	private void setVendorView(final VendorInfo vendorInfo) {
		if (vendorInfo != null) {
			final FrameLayout viewLayout = (FrameLayout) this.findViewById(R.id.vendor_viewpager_layout);
			final ViewPager viewPager = (ViewPager) this.findViewById(R.id.vendor_viewpager);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT, DisplayUtil.getPxByDp(this, 150));
			viewPager.setLayoutParams(lp);
			TextView nameTextView = (TextView) this.findViewById(R.id.vendor_name_textview);
			TextView phoneTextView = (TextView) this.findViewById(R.id.vendor_phone_textview);
			ImageView logoImageView = (ImageView) this.findViewById(R.id.vendor_logo_imageview);
			final RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.vendor_radiogroup);
			if (!StringUtil.isEmpty(vendorInfo.getName())) {
				this.setPageTitle(vendorInfo.getName());
			}
			nameTextView.setText(vendorInfo.getName());
			phoneTextView.setText(vendorInfo.getPhone());
			setImageView(logoImageView, vendorInfo.getLogo(), R.drawable.loadingimg_s);
			viewPager.setAdapter(new ViewPagerAdapter(vendorInfo.getBanners()));
			if (vendorInfo.getBanners() != null) {
				if (vendorInfo.getBanners().size() > 0) {
					viewLayout.setVisibility(View.VISIBLE);
					if (vendorInfo.getBanners().size() > 1) {
						generateIndicator(radioGroup, vendorInfo.getBanners().size(),
								R.drawable.home_banner_indicator_selector_4);
					}
				} else {
					viewLayout.setVisibility(View.GONE);
				}
			}
			// radioGroup.check(i) works because generateIndicator gives each indicator the page
			// index as its id.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int i) {
					radioGroup.check(i);
				}

				@Override
				public void onPageScrolled(int i, float v, int i1) {
				}

				@Override
				public void onPageScrollStateChanged(int i) {
				}
			});
		}
	}

	/**
	 * A non-empty URL is loaded with the small loading image as placeholder; errorResouceId is
	 * used only when the URL is empty.
	 */
	private void setImageView(ImageView imageView, String url, int errorResouceId) {
		if (!StringUtil.isEmpty(url)) {
			ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_s);
		} else {
			imageView.setImageResource(errorResouceId);
		}
	}

	/**
	 * Splits the screen width evenly between indicators. Example: 1080px wide with 3 banners gives
	 * three buttons 360px wide and 10px high. Callers pass a size above 1; a size of 0 would
	 * divide by zero.
	 */
	private void generateIndicator(RadioGroup radioGroup, int size, int selector) {
		radioGroup.removeAllViews();
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int preRadioWidth = width / size;
		for (int i = 0; i < size; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setId(i);
			// Hides the radio circle so only the selector background shows; clickable is false so
			// selection changes only through paging.
			rb.setButtonDrawable(android.R.color.transparent);
			rb.setBackgroundResource(selector);
			rb.setClickable(false);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(preRadioWidth, 10);
			radioGroup.addView(rb, lp);
		}
		// Clears any previous check and selects the first indicator to match the pager's first
		// page.
		radioGroup.clearCheck();
		radioGroup.check(0);
	}

	/**
	 * Tries targets in a fixed order: promotion sysno above 0, then a non-blank product id, then
	 * group-buy sysno above 0, then non-blank keywords. The first match wins; if none match,
	 * nothing happens.
	 */
	private void redirectBanner(BannerInfo bannerInfo) {
		if (bannerInfo != null) {
			Bundle bundle = new Bundle();
			if (bannerInfo.getPromotionSysno() > 0) {
				bundle.putString("BANNER_PROMOTION_TITLE", bannerInfo.getBannerTitle());
				bundle.putInt("BANNER_PROMOTION_SYSNO", bannerInfo.getPromotionSysno());
				IntentUtil.redirectToNextActivity(this, BannerProductListActivity.class, bundle);
			} else if (bannerInfo.getProductID() != null && !"".equals(bannerInfo.getProductID().trim())) {
				ProductUtil.goProductDetail(this, bannerInfo.getProductID());
			} else if (bannerInfo.getGroupBuySysNo() > 0) {
				bundle.putInt("GROUP_BUY_SYSNO", bannerInfo.getGroupBuySysNo());
				IntentUtil.redirectToNextActivity(this, GroupProductActivity.class, bundle);
			} else if (bannerInfo.getKeywords() != null && !"".equals(bannerInfo.getKeywords().trim())) {
				bundle.putString("PRODUCT_KEYWORD_FROM_SEARCH_KEY", bannerInfo.getKeywords());
				IntentUtil.redirectToNextActivity(this, ProductListActivity.class, bundle);
			}
		}
	}

	/**
	 * Grid adapter that supplies error, loading and product rows. Data arrives through startQuery
	 * in refresh.
	 */
	public class VendorAdapter extends MyDecoratedAdapter<ProductDetailsInfo> {
		public VendorAdapter(Context context) {
			super(context);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			final View row = mLayoutInflater.inflate(R.layout.list_item_error, parent, false);
			// The retry button on an error row re-runs the failed load through the adapter's
			// retry.
			row.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					retry();
				}
			});
			return row;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			return mLayoutInflater.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newNormalView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled view without a tag holder is re-inflated rather than cast, since only
			// views built here carry a ViewHolder tag.
			if (convertView == null || convertView.getTag() == null) {
				convertView = mLayoutInflater.inflate(R.layout.vendor_item_layout, null);
				holder = new ViewHolder();
				holder.view = convertView;
				holder.imageView = (ImageView) convertView.findViewById(R.id.vendor_item_imageview);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.vendor_item_title_textview);
				holder.priceTextView = (TextView) convertView.findViewById(R.id.vendor_item_price_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ProductDetailsInfo info = getItem(position);
			fillData(holder, info);
			return convertView;
		}

		/**
		 * The click listener is replaced on each bind, so a recycled row always opens the product
		 * it currently shows.
		 */
		private void fillData(ViewHolder holder, final ProductDetailsInfo info) {
			holder.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ProductUtil.goProductDetail(VendorActivity.this, info.getCode());
				}
			});
			// Asks ImageUrlUtil for a 150-sized variant of the product image; an empty result
			// shows the medium loading image.
			String url = ImageUrlUtil.getImageUrl(info.getImageUrl(), 150);
			setImageView(holder.imageView, url, R.drawable.loadingimg_m);
			holder.titleTextView.setText(info.getTitle());
			String price = PriceInfoHelper.getSellPrice(info.getPrice());
			// The suffix is added only when more than one product is grouped under this item: a
			// count of 3 gets it, while a count of 1 shows the plain price.
			if (info.PolymericProductCount > 1) {
				price += "起";
			}
			holder.priceTextView.setText(price);
		}

		public class ViewHolder {
			View view;
			ImageView imageView;
			TextView titleTextView;
			TextView priceTextView;
		}
	}

	/**
	 * Pages the vendor banners. A null list gives zero pages, so instantiateItem is never asked
	 * for a position.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		List<BannerInfo> bannerInfos = null;

		public ViewPagerAdapter(List<BannerInfo> bannerList) {
			this.bannerInfos = bannerList;
		}

		@Override
		public int getCount() {
			return bannerInfos != null ? bannerInfos.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity check, since instantiateItem returns the inflated view itself as the page
			// key.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public Parcelable saveState() {
			// Returns no saved state, so banner pages are rebuilt from the list instead of
			// restored.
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
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(View view, int position) {
			// position is always below getCount, which is only non-zero when bannerInfos is
			// non-null.
			final BannerInfo bannerInfo = this.bannerInfos.get(position);
			View linearLayout = mLayoutInflater.inflate(R.layout.vendor_viewpager_layout, null);
			ImageView imageView = (ImageView) linearLayout.findViewById(R.id.vendor_detail_imageview);
			ImageLoaderUtil.displayImage(bannerInfo.getBannerResourceUrl(), imageView, R.drawable.loadingimg_h);

			linearLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Banner taps go through BannerRedirectUtil with this activity as context.
					BannerRedirectUtil.redirectBanner(VendorActivity.this, bannerInfo);
				}
			});
			((ViewPager) view).addView(linearLayout, 0);
			// The same view added to the pager is returned, which is what isViewFromObject and
			// destroyItem rely on.
			return linearLayout;
		}
	}
}
