/*
 * Shows one merchant's promotions under three tabs (hot, latest, next week), with a banner
 * carousel above the list. The merchant number comes from the launching intent. Every tab tap
 * calls getData, which re-fetches the merchant's whole promotion info through a CBContentResolver.
 * Its onPostLoaded rebuilds the banners and fills the list for the chosen tab, while a
 * ContentStateObserver switches between the container, loading and error views. The carousel
 * advances through mLoopPagerRunnable posted on mHandler; a touch, onPause and onResume remove it.
 * Tapping a banner routes by which of its fields is set, and tapping a row opens
 * UnionMerchantActivityDetailActivity.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.home.BannerProductListActivity;
import com.altafen.app2.activity.product.GroupProductActivity;
import com.altafen.app2.activity.product.ProductListActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.unionmerchant.MerchantPromotion;
import com.altafen.app2.entity.unionmerchant.UnionMerchantBehave;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;
import java.util.List;

/**
 * 联盟商家的所有活动列表
 *
 */
public class UnionMerchantActivityActivity extends BaseActivity {

	/**
	 * Obtained in onCreate before any adapter exists, because ActivityListAdapter.getView inflates
	 * its rows with it.
	 */
	private LayoutInflater mLayoutInflater;

	private LinearLayout listEmptyLayout;
	private FrameLayout hotActivity;
	private FrameLayout latestActivity;
	private FrameLayout nextWeekActivity;
	private ImageView hotImageView;
	private ImageView latestImageView;
	private ImageView nextWeekImageView;
	private ListView activityListView;
	private ActivityListAdapter listAdapter;
	private BannerViewPagerAdapter bannerAdapter;

	/**
	 * Tab codes passed to getData by the tab listeners and matched by the switch in onPostLoaded.
	 */
	private static final int IS_SELECTED_HOT = 1;
	private static final int IS_SELECTED_LASTEST = 2;
	private static final int IS_SELECTED_NEXTWEEK = 3;
	/**
	 * Replaced by a new resolver on every getData call.
	 */
	private CBContentResolver<UnionMerchantBehave> mResolver;
	private LinearLayout bannerLayout;
	private ViewPager mBannerViewPager;
	private RadioGroup mBannerIndicators;
	/**
	 * Milliseconds passed to postDelayed, so the carousel moves every 5 seconds.
	 */
	public static final long AUTO_LOOP_PAGER_INTERVAL = 5000;// 自动轮播间隔
	/**
	 * Index last reached by the loop runnable; onResume moves the pager back to it.
	 */
	private int mBannerPagerCurrentPosition = 0;
	/**
	 * Written by onPageSelected only when there is more than one banner.
	 */
	private int mRecommendPagerCurrentPosition = 0;// 推荐商品当前位置
	/**
	 * Falls back to 0 when the "Selected_StoreSysNo" extra is absent.
	 */
	private int storeSysno;// 商家编号

	/**
	 * Has no message handling; it only posts and removes mLoopPagerRunnable on the thread that
	 * created the activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message paramMessage) {
		}
	};

	/**
	 * Reposts itself after each step, so once posted it keeps cycling until removeCallbacks. With
	 * 3 banners at index 2: (2 + 1) % 3 = 0, so it wraps to the first.
	 */
	private Runnable mLoopPagerRunnable = new Runnable() {
		public void run() {
			// Only this runnable advances mBannerPagerCurrentPosition, in a ring over the banners.
			// Swipes are recorded in mRecommendPagerCurrentPosition instead.
			mBannerPagerCurrentPosition = (mBannerPagerCurrentPosition + 1) % bannerAdapter.getCount();
			// setCurrentItem fires onPageSelected, which moves the indicator dot to match.
			mBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
			mHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		super.putContentView(R.layout.unionmerchant_activity_home_layout,
				getResources().getString(
						R.string.unionmerchant_activity_page_title));
		// Must run before getData and setTabClick, which use the looked-up views and storeSysno.
		findView();
		// 获取服务器数据
		getData(1);
		// 添加点击事件
		setTabClick();
		returnPrevious(this);
	}

	public void findView() {
		hotActivity = (FrameLayout) findViewById(R.id.hotactivity_layout);
		latestActivity = (FrameLayout) findViewById(R.id.latestactivity_layout);
		nextWeekActivity = (FrameLayout) findViewById(R.id.nextweekctivity_layout);
		hotImageView = (ImageView) findViewById(R.id.hotactivity_imageview);
		latestImageView = (ImageView) findViewById(R.id.latestactivity_imageview);
		nextWeekImageView = (ImageView) findViewById(R.id.nextweekctivity_imageview);
		activityListView = (ListView) findViewById(R.id.unionmerchant_activity_listview);
		listEmptyLayout = (LinearLayout) findViewById(R.id.unionmerchant_activity_empty_layout);
		mBannerViewPager = (ViewPager) findViewById(R.id.unionmerchant_activity_viewpager);
		mBannerIndicators = (RadioGroup) findViewById(R.id.unionmerchant_activity_radiogroup);
		bannerLayout = (LinearLayout) findViewById(R.id.activity_banner_layout);
		// 获取上个页面传过来的商家编号
		storeSysno = getIntent().getIntExtra("Selected_StoreSysNo", 0);
	}

	// 添加点击事件
	private void setTabClick() {
		// Each listener shows its own marker image, hides the other two, then reloads with its tab
		// code.
		hotActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hotImageView.setVisibility(View.VISIBLE);
				latestImageView.setVisibility(View.GONE);
				nextWeekImageView.setVisibility(View.GONE);
				getData(IS_SELECTED_HOT);
			}
		});
		latestActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hotImageView.setVisibility(View.GONE);
				latestImageView.setVisibility(View.VISIBLE);
				nextWeekImageView.setVisibility(View.GONE);
				getData(IS_SELECTED_LASTEST);
			}
		});
		nextWeekActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hotImageView.setVisibility(View.GONE);
				latestImageView.setVisibility(View.GONE);
				nextWeekImageView.setVisibility(View.VISIBLE);
				getData(IS_SELECTED_NEXTWEEK);
			}
		});
	}

	/**
	 * Builds a new resolver and observer on every call and fetches the full home info, not just
	 * one tab's list. The banner carousel is therefore rebuilt on every tab switch.
	 */
	private void getData(final int name) {
		mResolver = new CBContentResolver<UnionMerchantBehave>() {

			@Override
			public UnionMerchantBehave query() throws IOException,
					ServiceException, BizException {
				return new UnionMerchantService()
						.getUnionMerchantActivityHomeInfo(
								storeSysno);
			}

			// A null result leaves every view as it was.
			public void onPostLoaded(UnionMerchantBehave result) {
				super.onPostLoaded(result);
				if (result != null) {

					// The banner area is shown only for a non-empty banner list;
					// setupBannerViewPager then resets the carousel.
					if (result.getBanner() != null
							&& result.getBanner().size() > 0) {
						bannerLayout.setVisibility(View.VISIBLE);
						mBannerViewPager.setVisibility(View.VISIBLE);
						setupBannerViewPager(result.getBanner());
					} else {
						bannerLayout.setVisibility(View.GONE);
					}

					// The cases are the IS_SELECTED_* constants passed in by
					// the tab listeners.
					switch (name) {
					// All three cases follow one pattern. A non-empty list gets a fresh
					// ActivityListAdapter and a visible list view; a null or empty list hides the
					// list and shows the empty layout.
					case IS_SELECTED_HOT:
						
						if (result.getHotPromotion() != null
								&& result.getHotPromotion().size() > 0) {
							activityListView.setVisibility(View.VISIBLE);
							listEmptyLayout.setVisibility(View.GONE);
							listAdapter = new ActivityListAdapter(
									UnionMerchantActivityActivity.this, result
											.getHotPromotion());
							activityListView.setAdapter(listAdapter);
						} else {
							activityListView.setVisibility(View.GONE);
							listEmptyLayout.setVisibility(View.VISIBLE);

						
						}
						
						break;
					case IS_SELECTED_LASTEST:
						if (result.getLastPromotion() != null
								&& result.getLastPromotion().size() > 0) {
							activityListView.setVisibility(View.VISIBLE);
							listEmptyLayout.setVisibility(View.GONE);
							listAdapter = new ActivityListAdapter(
									UnionMerchantActivityActivity.this, result
											.getLastPromotion());
							activityListView.setAdapter(listAdapter);
						} else {
							activityListView.setVisibility(View.GONE);
							listEmptyLayout.setVisibility(View.VISIBLE);
							
						
						}
						
						break;
					case IS_SELECTED_NEXTWEEK:
						
						if (result.getNextPromotion() != null
								&& result.getNextPromotion().size() > 0) {
							activityListView.setVisibility(View.VISIBLE);
							listEmptyLayout.setVisibility(View.GONE);
							listAdapter = new ActivityListAdapter(
									UnionMerchantActivityActivity.this, result
											.getNextPromotion());
							activityListView.setAdapter(listAdapter);
						} else {
							activityListView.setVisibility(View.GONE);
							listEmptyLayout.setVisibility(View.VISIBLE);
						
						}
						
						break;
					default:
						break;
					}
				}
			}

		};

		// The observer gets the content root and the ids of the data container, loading and error
		// views, plus the resolver whose state drives them.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(this.getWindow().getDecorView()
				.findViewById(android.R.id.content),
				R.id.unionmerchant_activity_container, R.id.loading, R.id.error);
		observer.setResolver(mResolver);

		mResolver.setVisible(true);
		mResolver.startQuery();

	}

	/**
	 * 显示Banner
	 * 
	 * @param bannerInfos
	 */
	private void setupBannerViewPager(List<BannerInfo> bannerInfos) {
		// A fresh adapter is made per load, holding the given banner list.
		bannerAdapter = new BannerViewPagerAdapter(
				UnionMerchantActivityActivity.this, bannerInfos);
		mBannerViewPager.setAdapter(bannerAdapter);

		// Dots are built only for two or more banners; a single banner gets no new indicators.
		if (bannerInfos.size() > 1) {
			generateIndicator(mBannerIndicators, bannerInfos.size(),
					R.drawable.home_banner_indicator_selector);
		}

		mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The dot id is position % real count. getCount equals the real count, so for 3
				// banners, page 2 checks dot 2.
				if (bannerAdapter.getRealCount() > 1) {
					mRecommendPagerCurrentPosition = position;
					mBannerIndicators.check(position
							% bannerAdapter.getRealCount());
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Clearing first keeps repeated loads from stacking several loop runnables on the handler.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		// A single banner never auto-advances.
		if (bannerInfos.size() > 1) {
			mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		}
		// Any touch on the pager stops the auto loop. Returning false lets the pager still handle
		// the swipe. The loop is posted again only by the next setupBannerViewPager call.
		mBannerViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mHandler != null) {
					mHandler.removeCallbacks(mLoopPagerRunnable);
				}
				return false;
			}
		});
	}

	/**
	 * Creates count non-clickable radio buttons with ids 0 to count-1, so check(position) can
	 * select a dot by page index. Each dot is 8dp square with 3dp margins on all sides.
	 */
	private void generateIndicator(RadioGroup radioGroup, int count, int bgResId) {
		radioGroup.removeAllViews();
		for (int i = 0; i < count; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setId(i);
			rb.setButtonDrawable(android.R.color.transparent);
			rb.setBackgroundResource(bgResId);
			rb.setClickable(false);

			int size = DisplayUtil.getPxByDp(this, 8);
			int margin = DisplayUtil.getPxByDp(this, 3);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size,
					size);
			params.setMargins(margin, margin, margin, margin);
			radioGroup.addView(rb, params);
		}
		// Clearing before check(0) makes the first dot the only one selected after a rebuild.
		radioGroup.clearCheck();
		radioGroup.check(0);
	}

	/**
	 * 
	 * Banner View Pager Adapter
	 * 
	 * 
	 */
	public class BannerViewPagerAdapter extends PagerAdapter {

		Context mContext;

		private List<BannerInfo> listinfoList;

		public BannerViewPagerAdapter(Context context,
				List<BannerInfo> bannerInfos) {
			mContext = context;
			listinfoList = bannerInfos;
		}

		@Override
		public int getCount() {
			// getCount and getRealCount both return the list size, so the modulo in
			// instantiateItem maps each position to itself.
			return listinfoList.size();
		}

		public int getRealCount() {
			return listinfoList.size();
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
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

		@Override
		public void finishUpdate(View container) {
		}

		/**
		 * Inflates a cell, loads the banner image with a placeholder, attaches the click routing
		 * and adds the cell to the pager.
		 */
		@Override
		public Object instantiateItem(View view, int position) {
			View banner = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.award_viewpager_cell, null, false);

			final BannerInfo bannerInfo = listinfoList.get(position
					% getRealCount());
			ImageView banerImageView = (ImageView) banner
					.findViewById(R.id.award_query_cell_img);

			String banerImgUrl = "";
			if (getRealCount() != 0) {
				banerImgUrl = bannerInfo.getBannerResourceUrl();

			}
			ImageLoaderUtil.displayImage(banerImgUrl, banerImageView,
					R.drawable.loadingimg_banner);
			banerImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Routing takes the first match in this order: promotion sysno > 0, non-blank
					// product id, group-buy sysno > 0, non-blank keywords. A banner with none of
					// these does nothing on tap.
					if (getRealCount() != 0) {
						Bundle bundle = new Bundle();
						if (bannerInfo.getPromotionSysno() > 0) { // 去活动
							bundle.putString("BANNER_PROMOTION_TITLE",
									bannerInfo.getBannerTitle());
							bundle.putInt("BANNER_PROMOTION_SYSNO",
									bannerInfo.getPromotionSysno());

							IntentUtil
									.redirectToNextActivity(
											UnionMerchantActivityActivity.this,
											BannerProductListActivity.class,
											bundle);

						} else if (bannerInfo.getProductID() != null
								&& !"".equals(bannerInfo.getProductID().trim())) { // 去商品
							ProductUtil.goProductDetail(
									UnionMerchantActivityActivity.this,
									bannerInfo.getProductID());

						} else if (bannerInfo.getGroupBuySysNo() > 0) { // 去团购
							bundle.putInt("GROUP_BUY_SYSNO",
									bannerInfo.getGroupBuySysNo());
							IntentUtil
									.redirectToNextActivity(
											UnionMerchantActivityActivity.this,
											GroupProductActivity.class, bundle);
						} else if (bannerInfo.getKeywords() != null
								&& !"".equals(bannerInfo.getKeywords().trim())) { // 去列表
							bundle.putString(
									"PRODUCT_KEYWORD_FROM_SEARCH_KEY",
									bannerInfo.getKeywords());

							IntentUtil.redirectToNextActivity(
									UnionMerchantActivityActivity.this,
									ProductListActivity.class, bundle);
						}
					}
				}
			});

			((ViewPager) view).addView(banner, 0);

			// The page view itself is returned as the key object.
			return banner;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}

	/**
	 * listview Adapter
	 */
	private class ActivityListAdapter extends BaseAdapter {
		/**
		 * Holds the list passed in; each getData result gets its own adapter.
		 */
		private List<MerchantPromotion> listinfo;
		private Context mContext;

		public ActivityListAdapter(Context context,
				List<MerchantPromotion> listInfo) {
			this.mContext = context;
			this.listinfo = listInfo;
		}

		@Override
		public int getCount() {
			return listinfo.size();
		}

		@Override
		public Object getItem(int position) {
			return listinfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final MerchantPromotion info = (MerchantPromotion) getItem(position);
			ActivityListAdapterViewHolder viewHolder;
			// A recycled view is reused only when it carries a holder tag; otherwise a new row is
			// inflated and tagged.
			if (convertView == null || convertView.getTag() == null) {
				viewHolder = new ActivityListAdapterViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.unionmerchant_activity_cell_layout, null);
				viewHolder.cellImageView = (ImageView) convertView
						.findViewById(R.id.unionmerchant_activity_cell_imageview);
				viewHolder.NameTextView = (TextView) convertView
						.findViewById(R.id.unionmerchant_activity_cell_name_textview);
				viewHolder.validateTextView = (TextView) convertView
						.findViewById(R.id.unionmerchant_activity_cell_validate_textview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ActivityListAdapterViewHolder) convertView
						.getTag();
			}
			// Re-binding on every call also replaces the click listener, so a recycled row opens
			// the promotion it now shows.
			fillViewHolderData(convertView, viewHolder, info);
			return convertView;
		}

		private void fillViewHolderData(View convertView,
				ActivityListAdapterViewHolder viewHolder, final MerchantPromotion info) {
			// The image is requested only when ImageUrlUtil returns a non-null URL.
			String url = ImageUrlUtil.getImageUrl(info.getPromotionImage());
			if (url != null) {
				ImageLoaderUtil.displayImage(url, viewHolder.cellImageView,
						R.drawable.loadingimg_m);
			}

			viewHolder.NameTextView.setText(info.getPromtionName());
			viewHolder.validateTextView.setText(info.getPromotionTime());

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The sysNo is passed as a String because the detail screen reads it with
					// getStringExtra under this same key.
					bundle.putString(UnionMerchantActivityDetailActivity.ACTIVITY_DETAIL_SYSNO,
							String.valueOf(info.getSysNo()));
					IntentUtil.redirectToNextActivity(
							UnionMerchantActivityActivity.this,
							UnionMerchantActivityDetailActivity.class, bundle);
				}
			});
		}

		private class ActivityListAdapterViewHolder {
			ImageView cellImageView;
			TextView validateTextView;
			TextView NameTextView;
		}

	}

	@Override
	protected void onResume() {
		// Clears any pending loop callback and moves the pager back to the last auto-advanced
		// page.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		mBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the carousel loop while the screen is paused.
		mHandler.removeCallbacks(mLoopPagerRunnable);
	}
}
