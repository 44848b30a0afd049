/*
 * Shows a paged list of group-buy deals under a header that holds an auto-advancing banner
 * carousel and up to two featured deals. onCreate finds the views, builds mHandler and then starts
 * the list, whose resolver fetches banners, one page of deals and the featured group in query()
 * and passes the page result to mHandler to fill the header and toggle the list or empty view. The
 * filter button hands mGroupBuyCache to GroupBuyCriteriaActivity, and onActivityResult maps the
 * returned selection into mGroupBuyQueryCriteria and reloads from page 1. The banner advances
 * through mLoopPagerRunnable posted on mHandler; touching the pager or pausing stops it, and
 * onResume restarts it.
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
import com.altafen.app2.activity.product.GroupProductActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.groupbuy.AreaKeyValuePair;
import com.altafen.app2.entity.groupbuy.GroupBuyCacheCriteria;
import com.altafen.app2.entity.groupbuy.GroupBuyInfo;
import com.altafen.app2.entity.groupbuy.GroupBuyQueryCriteria;
import com.altafen.app2.entity.groupbuy.GroupBuyQueryResult;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.GroupBuyInfoAll;
import com.altafen.app2.entity.product.PriceInfoHelper;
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

/**
 * 团购列表首页
 */
public class GroupBuyListActivity extends BaseActivity {

	/**
	 * Message code that query() sends and the handler matches before touching the header.
	 */
	private final int GTOUP_BUY_LOADED_MSG = 11;
	private ListView mListView;// 列表
	private TextView mEmptyTextView;// 空布局
	private GroupBuyListAdapter mAdapter;
	private CollectionStateObserver mObserver;
	// 请求数据所需实体,里面包括当前信息在第几页,一页多少条
	private GroupBuyQueryCriteria mGroupBuyQueryCriteria;
	// 缓存查询条件
	private GroupBuyCacheCriteria mGroupBuyCache;
	/**
	 * Reused for the first load, for scroll paging and for every refresh; query() reads
	 * mPageNumber at call time, so it always asks for the current next page.
	 */
	private CBCollectionResolver<GroupBuyInfo> mResolver;
	// 当前页
	private int mPageNumber = 1;
	// 一页条数
	private int mPageSize = 10;

	/**
	 * Last page result from query(); the handler reads its own copy from the message instead.
	 */
	GroupBuyQueryResult info;

	/**
	 * Header inflated once and added to the list; the handler looks up its featured-deal views on
	 * every load.
	 */
	private View view;//头布局
	private ViewPager mGroupBuyBannerViewPager;
	private RadioGroup mBannerIndicatorRadioGroup;
	private BannerViewPagerAdapter mBannerAdapter;
	// 用于缓存banner信息
	private static final String GROUPBUY_BANNER_INFO_CACHE = "GROUPBUY_BANNER_INFO_CACHE";
	// 用于绑定banner信息
	private List<BannerInfo> mBannerInfos;
	//头布局中的飞客团购区域
	private TextView firstGroupTitleTextView ;
	private LinearLayout firstGroupLinearLayout;
	/**
	 * First featured group returned by queryGroupAd, or null when that list is empty.
	 */
	private GroupBuyInfoAll groupBuyInfoAll;
	private LayoutInflater inflater;
	private List<GroupBuyInfo> groupBuyInfos;
	private Handler mHandler;

	/**
	 * Position in the banner pager's very large virtual range, advanced by mLoopPagerRunnable and
	 * restored in onResume.
	 */
	private int mBannerPagerCurrentPosition = 0;

	public static final long AUTO_LOOP_PAGER_INTERVAL = 5 * 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		putContentView(R.layout.home_groupbuy_list, R.string.home_groupbuy_title);
		findView();
		// Must run before initListView, because refresh starts the query and query() posts to
		// mHandler.
		setupHandler();
		initListView();
		returnPrevious(this);
	}

	private void findView() {
		mListView = (ListView) this.findViewById(R.id.home_groupbuy_listview);
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; addHeaderView below attaches it to the list.
		view = inflater.inflate(R.layout.home_groupbuy_list_header, null);
		firstGroupTitleTextView = (TextView) view.findViewById(R.id.fktg_firstgroup_title);
		firstGroupLinearLayout = (LinearLayout) view.findViewById(R.id.fktg_firstgroup);
		mListView.addHeaderView(view);//添加头布局
		mEmptyTextView = (TextView) findViewById(R.id.home_groupbuy_empty_layout);
		mGroupBuyBannerViewPager = (ViewPager) findViewById(R.id.home_groupbuy_viewpager);
		mBannerIndicatorRadioGroup = (RadioGroup) findViewById(R.id.home_groupbuy_indicators_radiogroup);
	}

	private void initQueryCriteria() {
		mGroupBuyQueryCriteria = new GroupBuyQueryCriteria();
		// CategoryType -1 with zero ids matches the "全部团购" / "全部区域" selection that initRightIcon
		// builds, so the first load is unfiltered.
		mGroupBuyQueryCriteria.CategoryType = -1;
		mGroupBuyQueryCriteria.CategorySysNo = 0;
		mGroupBuyQueryCriteria.City = 0;
		mGroupBuyQueryCriteria.BuyingArea = 0;
		mGroupBuyQueryCriteria.PageIndex = mPageNumber;
		mGroupBuyQueryCriteria.PageSize = mPageSize;
	}

	private void setQueryCriteria() {
		if (mGroupBuyQueryCriteria == null || mGroupBuyCache == null)
			return;
		// A new filter always restarts paging at page 1, so the reload does not continue from the
		// old filter's page count.
		mPageNumber = 1;
		mGroupBuyQueryCriteria.PageIndex = mPageNumber;
		mGroupBuyQueryCriteria.PageSize = mPageSize;

		// The category is applied only when it has a non-empty name and a key-value pair;
		// otherwise the criteria fall back to the unfiltered -1/0 values.
		if (mGroupBuyCache.getSelectedCategoryName() != null
				&& !"".equals(mGroupBuyCache.getSelectedCategoryName())
				&& mGroupBuyCache.getSelectedCategoryAreaKeyValuePair() != null) {
			// 团购分类
			mGroupBuyQueryCriteria.CategoryType = mGroupBuyCache.getSelectedCategoryAreaKeyValuePair().getCategoryType();
			mGroupBuyQueryCriteria.CategorySysNo = mGroupBuyCache.getSelectedCategoryAreaKeyValuePair().getKey();
		} else {
			mGroupBuyQueryCriteria.CategoryType = -1;
			mGroupBuyQueryCriteria.CategorySysNo = 0;
		}

		// 选择的区域
		if (mGroupBuyCache.getSelectedAreaSysNo() > 0) {
			// 城市
			mGroupBuyQueryCriteria.City = mGroupBuyCache.getSelectedAreaSysNo();
			// 团购范围
			if (mGroupBuyCache.getSelectedAreaAreaKeyValuePair() != null) {
				mGroupBuyQueryCriteria.BuyingArea = mGroupBuyCache.getSelectedAreaAreaKeyValuePair().getKey();
			} else {
				mGroupBuyQueryCriteria.BuyingArea = 0;
			}
		} else {
			mGroupBuyQueryCriteria.City = 0;
			mGroupBuyQueryCriteria.BuyingArea = 0;
		}

	}

	// 设置右上角筛选按钮
	private void initRightIcon() {
		// Called by the handler each time a non-empty page loads, so the filter button shows up
		// only after data has arrived.
		showRightIconButton(R.drawable.btn_filter, new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();

				// The first tap with no saved filter seeds a default selection of every category
				// and every area, so the criteria screen always receives a filled cache.
				if (mGroupBuyCache == null) {
					mGroupBuyCache = new GroupBuyCacheCriteria();
					AreaKeyValuePair kv = new AreaKeyValuePair();
					kv.setCategoryType(-1);
					kv.setKey(0);
					kv.setValue("全部团购");
					mGroupBuyCache.setSelectedCategoryAreaKeyValuePair(kv);
					mGroupBuyCache.setSelectedCategoryName("全部团购");

					AreaKeyValuePair kvAr = new AreaKeyValuePair();
					kvAr.setKey(0);
					kvAr.setValue("全部区域");
					mGroupBuyCache
							.setSelectedAreaAreaKeyValuePair(kvAr);
					mGroupBuyCache.setSelectedAreaSysNo(0);
				}
				bundle.putSerializable("GROUP_BUY_CRITERIA_CACHE", mGroupBuyCache);
				// Request code 1; the result arrives in onActivityResult.
				IntentUtil.redirectToSubActivity(GroupBuyListActivity.this, GroupBuyCriteriaActivity.class, bundle,
						1);
			}
		});
	}

	private void initListView() {
		initQueryCriteria();
		// Reads banners from the file cache, although query() reloads them from the service on
		// every call.
		mBannerInfos = (List<BannerInfo>) MyFileCache.getInstance().get(GROUPBUY_BANNER_INFO_CACHE);
		if (mBannerInfos == null||info==null) {
			mResolver = new CBCollectionResolver<GroupBuyInfo>() {
				@Override
				public HasCollection<GroupBuyInfo> query() throws IOException, ServiceException, BizException {
					// PageIndex is copied from mPageNumber on every call; the handler sets
					// mPageNumber to one past the page it just showed.
					if (mGroupBuyQueryCriteria != null) {
						// 第几页（从1开始计算）
						mGroupBuyQueryCriteria.PageIndex = mPageNumber;
					}
					// 加载banner信息
					mBannerInfos = new ProductService().getGroupBuyBannerList();
					if (mBannerInfos != null) {
						// Only a non-null banner list is cached, so a failed fetch leaves the
						// earlier cache entry in place.
						MyFileCache.getInstance().put(GROUPBUY_BANNER_INFO_CACHE, mBannerInfos);
					}
					info = new PromotionService().QueryGroupBuy(mGroupBuyQueryCriteria);
					//加载飞客团购信息
					List<GroupBuyInfoAll> groupAds = new PromotionService().queryGroupAd();
					// Only the first featured group is used; an empty response leaves
					// groupBuyInfoAll null, and the handler then shows no featured deals.
					groupBuyInfoAll = groupAds.isEmpty() ? null : groupAds.get(0);
					Message msg=new Message();
					msg.what=GTOUP_BUY_LOADED_MSG;
					msg.obj=info;
					// Sent before the result is returned, so the handler fills the header with the
					// same result that the adapter receives.
					mHandler.sendMessage(msg);
					return info;
				}
			};
		} 
		mObserver = new CollectionStateObserver();
		mObserver.setActivity(this);
		refresh();
	}

	private void refresh() {
		// Both views stay hidden until the handler decides between the list and the empty text.
		mListView.setVisibility(View.GONE);
		mEmptyTextView.setVisibility(View.GONE);
		// A new adapter on every refresh drops the rows of the previous filter.
		mAdapter = new GroupBuyListAdapter(this);
		mAdapter.setVisible(true);
		mListView.setAdapter(mAdapter);
		mObserver.setAdapters(mAdapter);
		// 滚动事件监听
		mListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));
		mAdapter.startQuery(mResolver);
	}

	private void setupHandler() {
		// Built in onCreate on the main thread, so messages from query() are handled there, where
		// views can be changed.
		mHandler=new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if(GTOUP_BUY_LOADED_MSG==msg.what){
					GroupBuyQueryResult info = (GroupBuyQueryResult) msg.obj;
					//列表信息
					if (info != null && info.getList() != null && info.getList().size() != 0) {
						// Example: a result whose page number is 2 sets mPageNumber to 3, and the
						// next scroll load asks for page 3.
						mPageNumber = info.getPageInfo().getPageNumber() + 1;
						mListView.setVisibility(0);
						mEmptyTextView.setVisibility(View.GONE);
						initRightIcon();
					} else if (mPageNumber == 1) {
						mListView.setVisibility(View.GONE);
						mEmptyTextView.setVisibility(View.VISIBLE);
					}
					//飞客团购
					View[] layouts={view.findViewById(R.id.fktg_layout_1),view.findViewById(R.id.fktg_layout_2)};//一个布局两个
					// With no featured group an empty list is used, so the loop below runs zero
					// times and the featured area keeps its layout visibility.
					groupBuyInfos = (groupBuyInfoAll != null) ? groupBuyInfoAll.getmItems() : new ArrayList<GroupBuyInfo>();//飞客团购信息列表
					
					
					if (mBannerInfos != null) {
						setupBannerViewPager();
					}
					
					TextView[] newpriceTextViews={(TextView) view.findViewById(R.id.fktg_newprice_1),(TextView) view.findViewById(R.id.fktg_newprice_2)}, //现价
							basepriceTextViews={(TextView) view.findViewById(R.id.fktg_baseprice_1),(TextView) view.findViewById(R.id.fktg_baseprice_2)},//原价
							statusTextViews={(TextView) view.findViewById(R.id.fktg_groupbuy_status_1),(TextView) view.findViewById(R.id.fktg_groupbuy_status_2)},
							sellerCountTextViews={(TextView) view.findViewById(R.id.fktg_seller_count_1),(TextView) view.findViewById(R.id.fktg_seller_count_2)};
					ImageView[] imageViews = {(ImageView) view.findViewById(R.id.fktg_image_1),(ImageView) view.findViewById(R.id.fktg_image_2)};//图片
					TextView[] discountTextViews={(TextView) view.findViewById(R.id.fktg_discount_1),(TextView) view.findViewById(R.id.fktg_discount_2)},
							titleTextViews={(TextView) view.findViewById(R.id.fktg_title_1),(TextView) view.findViewById(R.id.fktg_title_2)};
					double mktPrice, sellPrice;
					String imageUrl="";
					// i = min(2, size), because the header has just two slots; with one featured
					// deal only slot 0 is filled and slot 1 keeps its layout visibility.
					int i=2;
					//因为只能显示两个
					if(groupBuyInfos.size()<2){
						i=groupBuyInfos.size();
					}
					for (int j = 0; j < i; j++) {//数量看 groupBuyInfos
						//显示整个飞客团购
						firstGroupLinearLayout.setVisibility(View.VISIBLE);
						layouts[j].setVisibility(View.VISIBLE);
						firstGroupTitleTextView.setVisibility(View.VISIBLE);
						// groupBuyInfoAll is non-null here, since the loop runs only when its item
						// list is non-empty; a null name is shown as an empty title.
						firstGroupTitleTextView.setText((groupBuyInfoAll.getmName()==null)?"":groupBuyInfoAll.getmName());
						final GroupBuyInfo groupBuyInfo = groupBuyInfos.get(j);
						mktPrice = groupBuyInfo.ItemInfo.Price.getBasicPrice();
						basepriceTextViews[j].setText(StringUtil.priceToString(mktPrice));
						sellPrice = groupBuyInfo.ItemInfo.Price.getCurrentPrice();
						newpriceTextViews[j].setText(StringUtil.priceToString(sellPrice));
						sellerCountTextViews[j].setText(groupBuyInfo.ItemInfo.CurrentSellCount + " 人已购买");
						imageUrl = groupBuyInfo.ItemInfo.GroupBuyingPicUrl;
						ImageLoaderUtil.displayImage(imageUrl, imageViews[j], R.drawable.loadingimg_m);
						discountTextViews[j].setText(groupBuyInfo.DiscountStr + "折");
						titleTextViews[j].setText(groupBuyInfo.ItemInfo.GroupBuyingTitle);
						PriceInfoHelper.hideIfMktPriceLarger(mktPrice, sellPrice, basepriceTextViews[j]);
						// SellStatus values 1 and 3 get the home_group_ljct text on a red
						// background; every other value gets the finished text on gray.
						if (groupBuyInfo.SellStatus == 1 || groupBuyInfo.SellStatus == 3) {
							statusTextViews[j].setText(R.string.home_group_ljct);
							statusTextViews[j].setBackgroundResource(R.drawable.corners_red_bg);
						} else {
							statusTextViews[j].setText(R.string.home_group_purchase_finished);
							statusTextViews[j].setBackgroundResource(R.drawable.corners_gray_bg);
						}
						//跳转
						layouts[j].setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Bundle bundle=new Bundle();
								// The final local groupBuyInfo is captured so that each slot opens
								// its own deal by GroupBuyingSysNo.
								bundle.putInt("GROUP_BUY_SYSNO", groupBuyInfo.ItemInfo.GroupBuyingSysNo);
								IntentUtil.redirectToNextActivity(GroupBuyListActivity.this, GroupProductActivity.class, bundle);
							}
						});
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result keeps the previous mGroupBuyCache, yet the criteria are still rebuilt and
		// the list reloaded from page 1.
		if (data != null) {
			// 获取查询条件
			mGroupBuyCache = (GroupBuyCacheCriteria) data.getSerializableExtra("GROUP_BUY_CRITERIA_CACHE_RESULT");
		}
		setQueryCriteria();
		refresh();
	}

	/**
	 * Builds one non-clickable dot per banner, 8dp square with 3dp margins, and checks the first
	 * one.
	 */
	private void generateIndicator(RadioGroup radioGroup, int count, int RadioBgSelector) {
		radioGroup.removeAllViews();
		for (int i = 0; i < count; i++) {
			RadioButton radioButton = new RadioButton(GroupBuyListActivity.this);
			// The id equals the index, so check(position % count) in onPageSelected selects the
			// matching dot.
			radioButton.setId(i);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(RadioBgSelector);
			radioButton.setClickable(false);
			int radius = DisplayUtil.getPxByDp(GroupBuyListActivity.this, 8);
			int margin = DisplayUtil.getPxByDp(GroupBuyListActivity.this, 3);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(radius, radius);
			lp.setMargins(margin, margin, margin, margin);
			radioGroup.addView(radioButton, lp);
		}
		radioGroup.clearCheck();
		radioGroup.check(0);
	}

	// viewPager
	private void setupBannerViewPager() {
		mBannerAdapter = new BannerViewPagerAdapter(this, mBannerInfos);
		mGroupBuyBannerViewPager.setAdapter(mBannerAdapter);
		// An empty banner list hides the indicator, and the adapter then shows the default image
		// on every page.
		if (mBannerInfos.size() > 0) {
			mBannerIndicatorRadioGroup.setVisibility(View.VISIBLE);
			generateIndicator(mBannerIndicatorRadioGroup, mBannerInfos.size(),
					R.drawable.home_banner_indicator_selector_3);
		} else {
			mBannerIndicatorRadioGroup.setVisibility(View.GONE);
		}

		mGroupBuyBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mBannerPagerCurrentPosition = position;
				if (mBannerAdapter.getRealCount() != 0) {
					// Maps the virtual position back to a real banner: with 3 banners, position 7
					// checks dot 7 % 3 = 1.
					mBannerIndicatorRadioGroup.check(position % mBannerAdapter.getRealCount());
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Removing before posting keeps one loop running; the runnable reschedules itself, so two
		// posts would advance the pager twice per interval.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		mGroupBuyBannerViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mHandler != null) {
					// Any touch stops auto-advance until onResume posts the runnable again;
					// returning false lets the ViewPager still handle the swipe.
					mHandler.removeCallbacks(mLoopPagerRunnable);
				}
				return false;
			}
		});
	}

	public class BannerViewPagerAdapter extends PagerAdapter {
		Context mContext;
		List<BannerInfo> mBannerList;

		public BannerViewPagerAdapter(Context _context, List<BannerInfo> list) {
			mContext = _context;
			// A null list becomes an empty one, so getRealCount returns 0 and the modulo guards
			// below skip the lookup.
			if (list != null) {
				mBannerList = list;
			} else {
				mBannerList = new ArrayList<BannerInfo>();
			}
		}

		@Override
		public int getCount() {
			// The very large count lets the pager scroll forward without end; each position wraps
			// to a real banner with position % getRealCount().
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
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(final View container, final int position) {

			// 将要显示的ImageView加入viewPager
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.home_banner_viewpager_cell, null, false);
			ImageView cellImageView = (ImageView) view.findViewById(R.id.home_recommand_cell_imageview);
			String imageUrl = "";
			// With no banners the URL stays empty and setImageSrc shows the default image.
			if (getRealCount() != 0) {
				imageUrl = mBannerList.get(position % getRealCount()).getBannerResourceUrl();
			}
			setImageSrc(cellImageView, imageUrl);
			cellImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (getRealCount() != 0) {
						// Looks the banner up again at click time with the same position-to-banner
						// mapping that chose the image.
						BannerInfo bannerInfo = mBannerList.get(position % getRealCount());
						BannerRedirectUtil.redirectBanner(GroupBuyListActivity.this, bannerInfo);
					}
				}
			});

			((ViewPager) container).addView(view, 0);

			return view;
		}

		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		};

		private void setImageSrc(ImageView imageView, String bannerResourceUrl) {
			// A null or empty URL shows the bundled placeholder instead of calling the image
			// loader.
			if (bannerResourceUrl != null && !"".equals(bannerResourceUrl)) {
				ImageLoaderUtil.displayImage(bannerResourceUrl, imageView, R.drawable.loadingimg_banner);
			} else {
				setImageDefault(imageView);
			}
		}

		private void setImageDefault(ImageView imageView) {
			// Uses the same drawable that displayImage shows while loading, so empty and loading
			// cells look alike.
			BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.loadingimg_banner);
			if (bd != null) {
				imageView.setImageBitmap(bd.getBitmap());
			}
		}
	}

	private Runnable mLoopPagerRunnable = new Runnable() {
		@Override
		public void run() {
			// Advances one virtual page; the Integer.MAX_VALUE count leaves room to keep counting
			// up, and the adapter wraps the position to a real banner.
			mBannerPagerCurrentPosition++;
			mGroupBuyBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
			// Reposts itself, so auto-advance continues until a touch, onPause or
			// setupBannerViewPager removes it.
			mHandler.postDelayed(this, 5 * 1000);
		}
	};

	@Override
	protected void onResume() {
		mHandler.removeCallbacks(mLoopPagerRunnable);
		// Restores the last position and restarts the single auto-advance loop, which a touch may
		// have stopped.
		mGroupBuyBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
		mHandler.postDelayed(mLoopPagerRunnable, 5 * 1000);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops auto-advance while the activity is not shown; onResume starts it again.
		mHandler.removeCallbacks(mLoopPagerRunnable);
	}

}
