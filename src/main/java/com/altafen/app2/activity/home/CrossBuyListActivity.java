/*
 * Shows a cross-border shopping screen with a header above a paged product list; the header holds
 * a looping banner pager and up to three hot products. onCreate finds the views, builds the
 * Handler and then the resolver. The resolver's query() downloads banners, hot products and one
 * list page, stores the first two in MyFileCache, and posts the list page to the Handler as
 * message 11. The Handler callback switches between the list and the empty text, advances
 * mPageIndex, fills the header and starts the banner loop. The loop Runnable, onResume, onPause
 * and the banner touch listener all share mHandler and mBannerPagerCurrentPosition.
 */
package com.altafen.app2.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.myaccount.AuthenticationActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.crossbuy.CrossBuyCache;
import com.altafen.app2.entity.crossbuy.CrossBuyQueryCriteria;
import com.altafen.app2.entity.crossbuy.CrossBuyQueryResult;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.CrossBuyHotProducts;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.cache.MyFileCache;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.BannerRedirectUtil;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.PromotionService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CrossBuyListActivity extends BaseActivity {
	/**
	 * Delay in milliseconds between automatic banner page changes, used by every postDelayed of
	 * mLoopPagerRunnable.
	 */
	public static final long AUTO_LOOP_PAGER_INTERVAL = 5000;
	/**
	 * MyFileCache keys: initListView reads them, and query() writes them after each non-null
	 * fetch.
	 */
	private static final String CROSSBUY_BANNER_INFO_CACHE = "CROSSBUY_BANNER_INFO_CACHE";
	private static final String CROSSBUY_HOTPRODUCTS_CACHE = "CROSSBUY_HOTPRODUCTS_CACHE";

	/**
	 * The what value query() puts on its message; the Handler callback ignores every other
	 * message.
	 */
	private final int CROSS_LOADED_MSG = 11;

	private ListView mListView;
	private TextView mEmptyTextView;
	private Handler mHandler;

	private CBCollectionResolver<ProductDetailsInfo> mResolver;
	private CollectionStateObserver mObserver;
	private CrossBuyListAdapter mAdapter;
	private LayoutInflater inflater;

	private ViewPager mGroupBuyBannerViewPager;
	private RadioGroup mBannerIndicatorRadioGroup;
	private BannerViewPagerAdapter mBannerAdapter;
	private List<BannerInfo> mBannerInfos;
	private int mBannerPagerCurrentPosition = 0;
	private LinearLayout firstGroupLinearLayout;
	private LinearLayout fourproductLayout;
	private View view;

	private List<ProductDetailsInfo> mProductDetailsInfo;
	CrossBuyQueryResult mCrossBuyInfo;
	CrossBuyHotProducts mHotProducts;
	private int mPageSize = 10;
	/**
	 * One-based index of the next list page to request. The Handler adds one after each non-empty
	 * page, and initCrossQueryCriteria and onActivityResult reset it to 1.
	 */
	private int mPageIndex = 1;
	private CrossBuyQueryCriteria crossBuyQueryCriteria;

	/**
	 * 缓存对象
	 */
	CrossBuyCache mcrossBuyCache;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置当前页面的布局及标题
		putContentView(R.layout.cross_list_layout,
				R.string.crossbuy_list_layout_label);
		// findView must run first because the Handler callback and refresh use the views it
		// stores. setupHandler must come before initListView because query() posts to mHandler.
		findView();
		setupHandler();
		initListView();
		returnPrevious(this);
	};

	/**
	 * 初始化各控件
	 */
	private void findView() {
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListView = (ListView) findViewById(R.id.kjg_list_linearlayout_detail_listview);
		// The header is inflated without a parent and added as the list header, so it scrolls with
		// the list. The banner and hot-product views are looked up inside it.
		view = inflater.inflate(R.layout.cross_list_layout_header, null);
		mEmptyTextView = (TextView) this
				.findViewById(R.id.kjg_list_linearlayout_empty_layout);
		firstGroupLinearLayout = (LinearLayout) view
				.findViewById(R.id.kjg_list_firstgroup);
		fourproductLayout = (LinearLayout) view
				.findViewById(R.id.kjg_fourproduct_layout);
		mListView.addHeaderView(view);
		mGroupBuyBannerViewPager = (ViewPager) view
				.findViewById(R.id.home_kjg_viewpager);
		mBannerIndicatorRadioGroup = (RadioGroup) view
				.findViewById(R.id.home_kjg_indicators_radiogroup);
	}

	/**
	 * 初始化跨境购查询条件
	 */
	private void initCrossQueryCriteria() {
		mPageIndex = 1;
		crossBuyQueryCriteria = new CrossBuyQueryCriteria();
		// -1 means no category filter, the same value setQueryCriteria falls back to.
		crossBuyQueryCriteria.CategorySysNo = -1;
		crossBuyQueryCriteria.PageSize = mPageSize;
		crossBuyQueryCriteria.PageIndex = mPageIndex;
	}

	/**
	 * 加载购物清单数据
	 */
	private void initListView() {

		initCrossQueryCriteria();
		mBannerInfos = (List<BannerInfo>) MyFileCache.getInstance().get(
				CROSSBUY_BANNER_INFO_CACHE);
		mHotProducts = (CrossBuyHotProducts) MyFileCache.getInstance().get(
				CROSSBUY_HOTPRODUCTS_CACHE);
		// mCrossBuyInfo is assigned only inside query(), so it is still null here and the resolver
		// is created on every onCreate. The cached banners and hot products are still used until
		// the first query replaces them.
		if (mCrossBuyInfo == null || mBannerInfos == null
				|| mHotProducts == null) {
			mResolver = new CBCollectionResolver<ProductDetailsInfo>() {
				@Override
				public HasCollection<ProductDetailsInfo> query()
						throws IOException, ServiceException, BizException {
					// The same resolver serves the first page and the later pages requested by the
					// scroll listener, so PageIndex is copied from mPageIndex before each request.
					// This also overwrites any 0 that setQueryCriteria stored.
					if (crossBuyQueryCriteria != null) {
						crossBuyQueryCriteria.PageIndex = mPageIndex;
					}
					// Banners and hot products are fetched again on every page request, not only
					// for the first page.
					mBannerInfos = (new ProductService())
							.getKJGPromotionImageList();
					if (mBannerInfos != null) {
						MyFileCache.getInstance().put(
								CROSSBUY_BANNER_INFO_CACHE, mBannerInfos);
					}
					mHotProducts = (new PromotionService())
							.QueryCrossBuyHotProducts();
					if (mHotProducts != null) {
						MyFileCache.getInstance().put(
								CROSSBUY_HOTPRODUCTS_CACHE, mHotProducts);
					}

					mCrossBuyInfo = (new PromotionService())
							.QueryCrossBuy(crossBuyQueryCriteria);
					// Besides being returned to the adapter, the result reaches the UI through
					// mHandler, whose callback runs on the thread that created it in setupHandler.
					Message msg = new Message();
					msg.what = CROSS_LOADED_MSG;
					msg.obj = mCrossBuyInfo;
					mHandler.sendMessage(msg);

					return mCrossBuyInfo;

				}

			};

		}

		mObserver = new CollectionStateObserver();
		mObserver.setActivity(this);
		refresh();
	}

	/**
	 * 刷新页面
	 */
	private void refresh() {
		// Both views stay hidden until the Handler callback decides which one to show, so neither
		// a stale list nor the empty text appears while loading.
		mListView.setVisibility(View.GONE);
		mEmptyTextView.setVisibility(View.GONE);
		// A new adapter on each refresh drops the rows loaded under the previous criteria.
		mAdapter = new CrossBuyListAdapter(this);
		mAdapter.setVisible(true);
		mListView.setAdapter(mAdapter);
		mObserver.setAdapters(mAdapter);

		// 添加滚动到最底部加载更多的功能
		mListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter,
				mResolver));
		mAdapter.startQuery(mResolver);
	}

	/**
	 * 设置头部筛选条件
	 */
	private void initRightIcon() {

		// The first button opens AuthenticationActivity with pagename 1, but only when checkLogin
		// returns true. The second opens the criteria screen with request code 10, and its result
		// comes back through onActivityResult.
		showRightCrossButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkLogin(CrossBuyListActivity.this,
						CrossBuyListActivity.class)) {
					Bundle bundle = new Bundle();
					bundle.putInt("pagename", 1);
					IntentUtil.redirectToNextActivity(
							CrossBuyListActivity.this,
							AuthenticationActivity.class, bundle);
				}
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil
						.redirectToSubActivity(CrossBuyListActivity.this,
								CrossBuyCriteriaActivity.class,
								10);
			}
		});
	}

	/**
	 * 多线程传递数据
	 */
	private void setupHandler() {
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {

				// 接收购物清单数据
				if (CROSS_LOADED_MSG == msg.what) {
					CrossBuyQueryResult info = (CrossBuyQueryResult) msg.obj;
					// An empty result shows the empty text only on the first page. An empty later
					// page leaves the list as it is and does not advance mPageIndex.
					if (info == null || info.getList() == null
							|| info.getList().size() == 0) {
						// 当前因为没有数据时显示
						if (mPageIndex == 1) {
							mListView.setVisibility(View.GONE);
							mEmptyTextView.setVisibility(View.VISIBLE);
						}
					} else {
						// Example: after page 1 arrives with items, mPageIndex becomes 2, so the
						// next query asks for page 2. initRightIcon then registers both header
						// buttons again for each non-empty page.
						mPageIndex += 1;
						mListView.setVisibility(View.VISIBLE);
						mEmptyTextView.setVisibility(View.GONE);
						// 加载筛选条件按钮
						initRightIcon();
					}

					// 设置广告图
					if (mBannerInfos != null)
						setupBannerViewPager();

					// 热销商品组
					final ImageView[] imageView = new ImageView[7];
					// Seven slots of image, title, price and layout views are looked up on each
					// message, but only the first three are filled below.
					int[] imageViewIds = new int[] { R.id.kjg_image_1,
							R.id.kjg_image_2, R.id.kjg_image_3,
							R.id.kjg_image_4, R.id.kjg_image_5,
							R.id.kjg_image_6, R.id.kjg_image_7 };

					for (int i = 0; i < imageViewIds.length; i++) {
						imageView[i] = (ImageView) view.findViewById(imageViewIds[i]);
					}
					TextView[] titleTextView = new TextView[7];
					int[] titleTextViewIds = new int[] { R.id.kjg_title_1,
							R.id.kjg_title_2, R.id.kjg_title_3,
							R.id.kjg_title_4, R.id.kjg_title_5,
							R.id.kjg_title_6, R.id.kjg_title_7 };

					for (int i = 0; i < titleTextViewIds.length; i++) {
						titleTextView[i] = (TextView) view.findViewById(titleTextViewIds[i]);
					}
					TextView[] newPriceTextView = new TextView[7];
					int[] newPriceTextViewIds = new int[] { R.id.kjg_newprice_1,
							R.id.kjg_newprice_2, R.id.kjg_newprice_3,
							R.id.kjg_newprice_4, R.id.kjg_newprice_5,
							R.id.kjg_newprice_6, R.id.kjg_newprice_7 };

					for (int i = 0; i < newPriceTextViewIds.length; i++) {
						newPriceTextView[i] = (TextView) view.findViewById(newPriceTextViewIds[i]);
					}
					TextView[] basePriceTextView = new TextView[4];
					int[] basePriceTextViewIds = new int[] {
							R.id.kjg_baseprice_4, R.id.kjg_baseprice_5,
							R.id.kjg_baseprice_6, R.id.kjg_baseprice_7 };

					for (int i = 0; i < basePriceTextViewIds.length; i++) {
						basePriceTextView[i] = (TextView) view.findViewById(basePriceTextViewIds[i]);
					}
					final int[] layoutIds = new int[] { R.id.kjg_layout_1,
							R.id.kjg_layout_2, R.id.kjg_layout_3,
							R.id.kjg_layout_4, R.id.kjg_layout_5,
							R.id.kjg_layout_6, R.id.kjg_layout_7 };
					final LinearLayout[] linearLayout = new LinearLayout[7];

					for (int i = 0; i < layoutIds.length; i++) {
						linearLayout[i] = (LinearLayout) view.findViewById(layoutIds[i]);
					}

					TextView groupTitle1 = (TextView) view.findViewById(R.id.home_kjg_group_title1);
					List<ProductDetailsInfo> hotinfo = mHotProducts != null ? mHotProducts
							.getDataList() : null;
					if (hotinfo != null && hotinfo.size() > 0) {
						// The group title is set to a fixed text only when hot products exist.
						groupTitle1.setText("\u70ed\u9500\u6392\u884c");
						// Shows min(size, 3) products: 5 hot products give 3 slots, 2 give 2.
						// Slots 4 to 7 are never made visible here.
						int getCount = 3;
						if (hotinfo.size() < 3) {
							getCount = hotinfo.size();
						} else {
							getCount = 3;
						}
						for (int i = 0; i < getCount; i++) {
							firstGroupLinearLayout.setVisibility(View.VISIBLE);
							linearLayout[i].setVisibility(View.VISIBLE);
							// Declared final so each slot's click listener captures its own
							// product code.
							final ProductDetailsInfo productDetailsInfo = hotinfo
									.get(i);
							ImageLoaderUtil.displayImage(
									productDetailsInfo.getImageUrl(),
									imageView[i], R.drawable.loadingimg_h);
							double sellPrice = productDetailsInfo.getPrice()
									.getSellPrice();
							newPriceTextView[i].setText(StringUtil
									.priceToString(sellPrice));
							titleTextView[i].setText(productDetailsInfo
									.getTitle());
							linearLayout[i]
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											ProductUtil.goProductDetail(
													CrossBuyListActivity.this,
													productDetailsInfo
															.getCode());

										}
									});
						}
					}
					fourproductLayout.setVisibility(View.GONE);
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without result data, the previous mcrossBuyCache is kept. The reload from page one
		// happens whatever the request or result code is.
		if (data != null) {
			mcrossBuyCache = (CrossBuyCache) data
					.getSerializableExtra("CROSS_BUY_CRITERIA_CACHE_RESULT");
		}
		mPageIndex = 1;
		setQueryCriteria();
		refresh();
	}

	/**
	 * 
	 * 方法注释： 判断查询条件键值对的数据变化
	 * 
	 */
	private void setQueryCriteria() {
		// Does nothing until at least one criteria result has arrived.
		if (crossBuyQueryCriteria != null && mcrossBuyCache != null) {
			mPageIndex = 1;
			crossBuyQueryCriteria.PageIndex = mPageIndex;
			crossBuyQueryCriteria.PageSize = mPageSize;
			// A category is applied only when its number is not -1 and its name is not empty;
			// otherwise the filter is cleared.
			if (mcrossBuyCache.getCateNo() != -1
					&& !"".equals(mcrossBuyCache.getCateName())) {
				crossBuyQueryCriteria.CategorySysNo = mcrossBuyCache.getCateNo();
			} else {
				crossBuyQueryCriteria.CategorySysNo = -1;
				crossBuyQueryCriteria.PageIndex = 0;
			}

		}

	}

	/**
	 * 动态生成并加载广告条的图标索引
	 * 
	 * @param radioGroup
	 * @param count
	 * @param selectedId
	 */
	private void generateIndicator(RadioGroup radioGroup, int count,
			int selectedId) {
		// Old buttons are removed first so the dot count matches the current banners each time
		// this runs.
		radioGroup.removeAllViews();
		for (int i = 0; i < count; i++) {
			RadioButton button = new RadioButton(this);
			// Ids run from 0 to count-1, so check(position % realCount) in onPageSelected selects
			// the matching dot.
			button.setId(i);
			// The button drawable is transparent, so the selector background alone shows the
			// checked state.
			button.setButtonDrawable(android.R.color.transparent);
			button.setBackgroundResource(selectedId);
			button.setClickable(false);

			// Each dot is 8dp square with a 3dp margin on every side, converted to pixels for this
			// screen.
			int margin = DisplayUtil.getPxByDp(this, 3);
			int size = DisplayUtil.getPxByDp(this, 8);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size,
					size);
			params.setMargins(margin, margin, margin, margin);

			radioGroup.addView(button, params);
		}
		radioGroup.clearCheck();
		radioGroup.check(0);
	}

	/**
	 * 当接收到传来的回填数据的时候设置Banner
	 */
	private void setupBannerViewPager() {
		// A new adapter is built for each data message, so the pager always shows the latest
		// mBannerInfos.
		mBannerAdapter = new BannerViewPagerAdapter(this, mBannerInfos);
		mGroupBuyBannerViewPager.setAdapter(mBannerAdapter);
		// 没有广告时隐藏指示器 RadioGroup
		if (mBannerInfos.size() > 0) {
			mBannerIndicatorRadioGroup.setVisibility(View.VISIBLE);
			generateIndicator(mBannerIndicatorRadioGroup, mBannerInfos.size(),
					R.drawable.home_banner_indicator_selector_3);
		} else {
			mBannerIndicatorRadioGroup.setVisibility(View.GONE);
		}

		mGroupBuyBannerViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {

						mBannerPagerCurrentPosition = position;
						// Example: with 3 banners, pager position 7 checks dot 1. The guard avoids
						// a modulo by zero when there are no banners.
						if (mBannerAdapter.getRealCount() != 0)
							mBannerIndicatorRadioGroup.check(position
									% mBannerAdapter.getRealCount());
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

		// 设置自动循环条
		mHandler.removeCallbacks(mLoopPagerRunnable);
		// Removing before posting keeps at most one pending loop callback, since this method runs
		// on every data message.
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		// 用户触摸时停止自动循环
		mGroupBuyBannerViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching cancels the loop and returns false so the pager still handles the
				// swipe. The loop restarts only in onResume or on the next setupBannerViewPager.
				if (mHandler != null) {
					mHandler.removeCallbacks(mLoopPagerRunnable);
				}
				return false;
			}
		});
	}

	/**
	 * Created with the activity, before onCreate; it reads mHandler only when run, after
	 * setupHandler has set it.
	 */
	private Runnable mLoopPagerRunnable = new Runnable() {
		@Override
		public void run() {
			// The position counts upward without wrapping. The adapter's Integer.MAX_VALUE count,
			// together with the modulo in instantiateItem, maps every position to a banner.
			mBannerPagerCurrentPosition += 1;
			mGroupBuyBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
			// 等待一段时间后切换下一个图片
			mHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
		}
	};

	/**
	 * 回到页面时重新设置图像的循环Runnable
	 */
	protected void onResume() {
		// Removing first prevents a second loop chain; the pager is restored to the last known
		// position before the timer restarts.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		mGroupBuyBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		super.onResume();
	};

	/**
	 * 当退出页面的时候移除掉执行下一个循环Runnable
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Stops automatic paging while the screen is not in the foreground.
		mHandler.removeCallbacks(mLoopPagerRunnable);
	}

	/**
	 * Banner适配器
	 */
	public class BannerViewPagerAdapter extends PagerAdapter {
		Context mContext;
		List<BannerInfo> mBannerList;

		public BannerViewPagerAdapter(Context context, List<BannerInfo> banners) {
			mContext = context;
			// A null list becomes an empty one, so getRealCount returns 0 and callers take their
			// empty branches.
			if (banners != null)
				mBannerList = banners;
			else
				mBannerList = new ArrayList<BannerInfo>();

		}

		@Override
		public int getCount() {
			// The very large count lets the pager move forward with no end; instantiateItem maps
			// each position to a banner by modulo.
			return Integer.MAX_VALUE;
		}

		/**
		 * 返回真正的广告数量
		 * 
		 * @return
		 */
		public int getRealCount() {
			return mBannerList.size();
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Compares by identity because instantiateItem returns the page view itself as the key
			// object.
			return view == object;
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across recreation.
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		/**
		 * position:页面下标
		 */
		public Object instantiateItem(View collection, final int position) {

			LayoutInflater factory = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 获取XML控件
			View view = factory.inflate(R.layout.home_banner_viewpager_cell,
					null, false);
			// 获取图像View
			ImageView cellImageView = (ImageView) view
					.findViewById(R.id.home_recommand_cell_imageview);

			// 当BannerList不为零时,将position值和BannerList的长度取余,等于哪个值就显示哪个值
			String previewUrl = "";
			// With no banners the URL stays empty, and setImageSrc shows the default image.
			if (getRealCount() != 0) {
				previewUrl = mBannerList.get(position % getRealCount())
						.getBannerResourceUrl();
			}

			// 使优惠的图片持久化，缓存在本地
			setImageSrc(cellImageView, previewUrl);

			cellImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The banner is chosen at click time from the current list, using the same
					// modulo as the image.
					if (getRealCount() != 0) {
						final BannerInfo bannerInfo = mBannerList.get(position
								% getRealCount());
						BannerRedirectUtil.redirectBanner(
								CrossBuyListActivity.this, bannerInfo);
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

		// 地址为空时显示默认图像，否则加载网络图片
		private void setImageSrc(ImageView imageView, String imageUrl) {
			// A null or empty URL shows the bundled default image; any other URL is loaded with
			// that image as placeholder.
			if (imageUrl == null || "".equals(imageUrl)) {
				setImageDefault(imageView);
			} else {
				ImageLoaderUtil.displayImage(imageUrl, imageView,
						R.drawable.loadingimg_banner);
			}

		}

		/**
		 * 加载默认图像
		 * 
		 * @param imageView
		 */
		private void setImageDefault(ImageView imageView) {
			// The cast requires the loadingimg_banner resource to be a bitmap drawable; the null
			// check skips setting the image otherwise.
			BitmapDrawable drawable = (BitmapDrawable) (getResources()
					.getDrawable(R.drawable.loadingimg_banner));
			if (drawable != null) {
				imageView.setImageBitmap(drawable.getBitmap());
			}
		}

	}

}
