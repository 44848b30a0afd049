/*
 * Shows one store's promotion list, with a looping banner header, three sort tabs and filter and
 * sort popups. getData builds a resolver whose query fetches the banner, filter and sort metadata
 * for storeSysno and then one page of promotions. It stores the metadata in fields and posts the
 * page to mHandler, and refresh gives a fresh adapter that resolver and starts it. The handler
 * callback switches between list and empty layout, advances the page number and rebuilds the
 * banner pager. Every tab, sort row or filter row writes the shared sortBy, sortDesc or c1sysno,
 * resets mCurrentPageNumber to 0 and calls getData again.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.BannerCategory;
import com.altafen.app2.activity.product.BannerCategoryKeyValue;
import com.altafen.app2.activity.product.PageResult;
import com.altafen.app2.activity.product.ResultListDetials;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.unionmerchant.MerchantCategory1;
import com.altafen.app2.entity.unionmerchant.MerchantCategory2;
import com.altafen.app2.entity.unionmerchant.UnionMerchantPromotionFilter;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.CollectionStateObserver;
import com.altafen.app2.util.BannerRedirectUtil;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * UnionMerchantPromotionListActivity
 * 促销列表
 */
public class UnionMerchantPromotionListActivity extends BaseActivity{
	/**
	 * Tab ids passed to setTabPressed; each one matches one case of its switch.
	 */
	private static final int TAB_PRICE = 0;
	private static final int TAB_NUM = 1;
	private static final int TAB_DATA = 2;
	
	/**
	 * Intent extra key from which findView reads the store id when the flag extra equals "true".
	 */
	public static final String SOTRE_SYSNO_IS_FROM_SUCESS = "IS_FROM_PROMOTION_DOWNLOAD_SUCESS";
	public static final String IS_FROM_PROMOTION_DOWNLOAD_SUCESS = "";
	
	/**
	 * Values written to sortDesc and sent as the page's sort direction.
	 */
	private static final String ASC = "asc"; // 升序
	private static final String DESC = "desc"; // 降序
	
	/**
	 * Number of promotions asked for in each PageInfo request.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Message code the resolver's query posts to mHandler once a page has been fetched.
	 */
	private static final int MSG_PROMOTIONLIST_GET = 1;

	// 从下载成功的界面跳转来
	private String isFromSucess = IS_FROM_PROMOTION_DOWNLOAD_SUCESS;
	
	/**
	 * Page index in the virtual banner pager: the loop runnable increments it, onPageSelected
	 * overwrites it with the shown page, and onResume restores the pager to it.
	 */
	private int mBannerPagerCurrentPosition = 0;
	/**
	 * Created in setHandler; it both receives query results and schedules mLoopPagerRunnable.
	 */
	private Handler mHandler;
	private ListView promotionListView;
	private LinearLayout emptyLayout;
	private PromotionListAdapter mAdapter;
	private List<MerchantCategory1> mFilters;
	private List<MerchantCategory2> mSortList;
	private ImageView mPriceTabImageView;
	private ImageView mNumTabImageView;
	private ImageView mDataTabImageView;
	private LinearLayout mPriceTagLayout;
	private LinearLayout mNumTagLayout;
	private LinearLayout mDataTagLayout;
	private TextView mPriceTabTextView;
	private TextView mNumTabTextView;
	private TextView mDataTabTextView;
	private ImageView mPriceTabIndicator;
	private ImageView mNumTabIndicator;
	private ImageView mDataTabIndicator;
	/**
	 * Observer and resolver are replaced on every getData call; onPause and onStop clear the
	 * resolver reference.
	 */
	private CollectionStateObserver mObserver;
	private CBCollectionResolver<ResultListDetials> mResolver;
	/**
	 * Read once in findView; getIntExtra gives 0 when the extra is absent. It is sent with the
	 * banner and promotion requests, stamped on clicked banners and passed to the detail screen.
	 */
	private int storeSysno; // 商家主id
	// 当前页号
	private int mCurrentPageNumber = 0;
	/**
	 * Starts at 1 and becomes 0 once a response has carried at least one filter. The query builds
	 * its request before checking the filters, so the first request sends 1 and later ones send 0.
	 */
	private int isContainCatetory = 1; // 是否为分类
	/**
	 * Replaced by each query; it may be null until setupBannerViewPager swaps in an empty list.
	 */
	private List<BannerInfo> mBannerInfos;
	private BannerViewPagerAdapter mBannerAdapter;
	private ViewPager mGroupBuyBannerViewPager;
	private RadioGroup mBannerIndicatorRadioGroup;
	private BannerCategory bannerCategory;
	/**
	 * Stays null until a filter row is tapped; it is sent as the merchant category of the request.
	 */
	private String c1sysno = null;
	/**
	 * Both start empty, so the first request carries no sort key or direction until a tab or sort
	 * row is chosen.
	 */
	private String sortBy = "";
	private String sortDesc = "";
	/**
	 * Popups are kept in fields so that a second tap, or the back key for the filter popup, can
	 * dismiss the one that is showing.
	 */
	private PopupWindow mFilterPopupWindow;
	private PopupWindow mSortPopupWindow;
	private LayoutInflater inflater;

	/**
	 * Five seconds, in milliseconds, between automatic banner steps.
	 */
	public static final long AUTO_LOOP_PAGER_INTERVAL = 5 * 1000;

	/**
	 * Moves the banner forward one page and re-posts itself, so the pager keeps stepping every
	 * five seconds until removeCallbacks stops it. The index only grows; instantiateItem maps it
	 * back onto a real banner with a modulo.
	 */
	private Runnable mLoopPagerRunnable = new Runnable() {
		@Override
		public void run() {
			UnionMerchantPromotionListActivity.this.mBannerPagerCurrentPosition++;
			mGroupBuyBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
			mHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
		}
	};

	/**
	 * Reports Integer.MAX_VALUE pages so the pager can keep moving forward. Each page index maps
	 * to a real banner by position % count: with 3 banners, page 7 shows banner 1.
	 */
	public class BannerViewPagerAdapter extends PagerAdapter {
		Context mContext;
		List<BannerInfo> mBannerList;

		/**
		 * A null list is replaced by an empty one, so getRealCount returns 0 instead of failing.
		 */
		public BannerViewPagerAdapter(Context context, List<BannerInfo> banners) {
			mContext = context;
			if(banners != null){ 
				mBannerList = banners;
			} else {
				mBannerList = new ArrayList<BannerInfo>();
			}
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		/**
		 * Number of real banners, used as the modulus everywhere; callers check it against zero
		 * before dividing.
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
			// Pages are keyed by their own root view, because instantiateItem returns the inflated
			// view.
			return view == object;
		}

		// 页面位置按广告数取模，实现循环轮播
		public Object instantiateItem(View collection, int position) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.home_banner_viewpager_cell, null, false);
			ImageView cellImageView = (ImageView) view.findViewById(R.id.home_recommand_cell_imageview);

			// With no banners the url stays "", so setImageSrc shows the placeholder, and the
			// check also avoids a modulo by zero.
			String imageUrl = "";
			if (getRealCount() != 0) {
				imageUrl = mBannerList.get(position % getRealCount()).getBannerResourceUrl();
			}
			setImageSrc(cellImageView, imageUrl);
			cellImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same zero guard as above. The tapped banner is given the store id before the
					// redirect, which changes the element held in mBannerList.
					if (getRealCount() != 0) {
						BannerInfo bannerInfo = mBannerList.get(position % getRealCount());
						bannerInfo.setSysNo(storeSysno);
						BannerRedirectUtil.redirectBanner(UnionMerchantPromotionListActivity.this, bannerInfo);
					}
				}
			});
			((ViewPager) collection).addView(view, 0);
			return view;
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved; restoreState likewise does nothing.
			return null;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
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
		 * A null or empty url shows the placeholder bitmap directly; any other url is loaded with
		 * that same placeholder.
		 */
		private void setImageSrc(ImageView imageView, String url) {
			if (url == null || "".equals(url)) {
				setImageDefault(imageView);
				return;
			}
			// 加载广告图片
			ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_banner);
		}

		private void setImageDefault(ImageView imageView) {
			// The placeholder resource is cast to BitmapDrawable so its bitmap can be set on the
			// cell.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.loadingimg_banner);
			if (bitmapDrawable != null) {
				imageView.setImageBitmap(bitmapDrawable.getBitmap());
			}
		}
	}

	/**
	 * Builds one non-clickable dot per banner, 8dp square with 3dp margins. Each button's id is
	 * its index, so check(position % count) in onPageSelected marks the matching dot. clearCheck
	 * followed by check(0) leaves the first dot selected.
	 */
	private void generateIndicator(RadioGroup radioGroup, int size, int selector) {
		radioGroup.removeAllViews();
		for (int i = 0; i < size; i++) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setId(i);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(selector);
			radioButton.setClickable(false);
			int radius = DisplayUtil.getPxByDp(this, 8);
			int margin = DisplayUtil.getPxByDp(this, 3);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(radius, radius);
			lp.setMargins(margin, margin, margin, margin);
			radioGroup.addView(radioButton, lp);
		}
		radioGroup.clearCheck();
		radioGroup.check(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PromotionActivityManager.addActivity(this);
		putContentView(R.layout.unionmerchant_promotion_list_layout, getResources().getString(R.string.unionmerchant_promotion_page_title));
		findView();
		setHandler();
		getData();
		super.returnPrevious(this);

	}

	/**
	 * Each tab sets its server sort key, resets to page 0 and reloads. The handler calls this
	 * after every non-empty page, so the tabs do nothing until the first page with items arrives.
	 */
	private void setClick() {
		mPriceTagLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setTabPressed(TAB_PRICE);
				sortBy = "amount";
				mCurrentPageNumber = 0;
				getData();
			}
		});

		mNumTagLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setTabPressed(TAB_NUM);
				sortBy = "count";
				mCurrentPageNumber = 0;
				getData();
			}
		});

		mDataTagLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setTabPressed(TAB_DATA);
				sortBy = "date";
				mCurrentPageNumber = 0;
				getData();
			}
		});
	}

	/**
	 * Greys all three tabs and hides their markers, then highlights the chosen one. The direction
	 * toggles by comparing the tab's current arrow with the red down arrow. First tap on price:
	 * grey arrow, so desc with red down; second tap: red down, so asc with red up; third tap: red
	 * up, so desc again.
	 */
	private void setTabPressed(int tab) {
		mPriceTabImageView.setVisibility(View.INVISIBLE);
		mNumTabImageView.setVisibility(View.INVISIBLE);
		mDataTabImageView.setVisibility(View.INVISIBLE);
		int colorGray = getResources().getColor(R.color.search_grey);
		int colorRed = getResources().getColor(R.color.search_red);
		mPriceTabTextView.setTextColor(colorGray);
		mNumTabTextView.setTextColor(colorGray);
		mDataTabTextView.setTextColor(colorGray);

		switch (tab) {
		case TAB_PRICE:
			if (mPriceTabIndicator.getDrawable().getCurrent().getConstantState()
					.equals(getResources().getDrawable(R.drawable.tab_arrow_down_red).getConstantState())) {
				sortDesc = ASC;
				mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_up_red);
			} else {
				sortDesc = DESC;
				mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_down_red);
			}
			mPriceTabTextView.setTextColor(colorRed);
			mPriceTabImageView.setVisibility(View.VISIBLE);

			// The other tabs go back to grey arrows, so switching to one of them starts with
			// descending order.
			mNumTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
			mDataTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
			break;
		case TAB_NUM:
			if (mNumTabIndicator.getDrawable().getCurrent().getConstantState()
					.equals(getResources().getDrawable(R.drawable.tab_arrow_down_red).getConstantState())) {
				sortDesc = ASC;
				mNumTabIndicator.setImageResource(R.drawable.tab_arrow_up_red);
			} else {
				sortDesc = DESC;
				mNumTabIndicator.setImageResource(R.drawable.tab_arrow_down_red);
			}
			mNumTabTextView.setTextColor(colorRed);
			mNumTabImageView.setVisibility(View.VISIBLE);

			mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
			mDataTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
			break;
		case TAB_DATA:
			if (mDataTabIndicator.getDrawable().getCurrent().getConstantState()
					.equals(getResources().getDrawable(R.drawable.tab_arrow_down_red).getConstantState())) {
				sortDesc = ASC;
				mDataTabIndicator.setImageResource(R.drawable.tab_arrow_up_red);
			} else {
				sortDesc = DESC;
				mDataTabIndicator.setImageResource(R.drawable.tab_arrow_down_red);
			}
			mDataTabTextView.setTextColor(colorRed);
			mDataTabImageView.setVisibility(View.VISIBLE);

			mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
			mNumTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Puts the filter icon in the title bar; like setClick, it runs only after a non-empty page.
	 */
	private void setFilterButton() {
		showRightIconButton(R.drawable.btn_filter, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickCate(v);
			}
		});
	}
	/**
	 * 点击分类
	 * @param v
	 */
	public void onClickCate(View v) {
		setFilterMenu(v);
	}
	/**
	 * 点击排序
	 * @param v 排序
	 */
	public void onClickSrot(View v) {
		setSortMenu(v);
	}

	/**
	 * The callback runs on the looper of the thread that created the handler, here the one running
	 * onCreate. A non-empty page enables tabs and filter, advances the page and shows the list; a
	 * null or empty page shows the empty layout. Either way the banner pager is rebuilt from the
	 * latest mBannerInfos.
	 */
	private void setHandler() {
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_PROMOTIONLIST_GET:
					PageResult info = (PageResult) msg.obj;
					if (info != null && info.getResultListDetials() !=null && info.getResultListDetials().size() != 0 ) {
						setClick();
                        setFilterButton();
						// The next query built by this resolver reads the raised value: page 0
						// with items turns it into 1.
						mCurrentPageNumber ++;
						emptyLayout.setVisibility(View.GONE);
						promotionListView.setVisibility(View.VISIBLE);
					} else {
						emptyLayout.setVisibility(View.VISIBLE);
						promotionListView.setVisibility(View.GONE);
					}
					setupBannerViewPager();
					break;
				default:
					break;
				}
				// Returning false leaves the message unconsumed, so Handler.handleMessage is still
				// called.
				return false;
			}
		});
	}
	/**
	 * Finds the list and tab views and the store id, and adds the banner header to the list before
	 * refresh sets the adapter.
	 */
	private void findView() {
		promotionListView = (ListView)findViewById(R.id.unionmerchant_promotion_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.unionmerchant_promotion_listview_empty_layout);
		isFromSucess = getIntent().getStringExtra(IS_FROM_PROMOTION_DOWNLOAD_SUCESS);
		
		// Only the exact string "true" selects the success-screen key; a missing extra falls
		// through to the other key.
		if ("true".equals(isFromSucess)) {
			storeSysno = getIntent().getIntExtra(SOTRE_SYSNO_IS_FROM_SUCESS, 0);
		} else {
			storeSysno = getIntent().getIntExtra("Selected_StoreSysNo", 0);
		}
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View heardView = inflater.inflate(R.layout.unionmerchant_promotion_list_header_layout, null);
		promotionListView.addHeaderView(heardView);

		mGroupBuyBannerViewPager = (ViewPager) heardView.findViewById(R.id.unionmerchant_promotion_viewpager);
		mBannerIndicatorRadioGroup = (RadioGroup) heardView.findViewById(R.id.unionmerchant_promotion_indicators_radiogroup);
		mPriceTabImageView = (ImageView) findViewById(R.id.unionmerchant_promotion_money_tab_pressed_imageview);
		mNumTabImageView = (ImageView) findViewById(R.id.unionmerchant_promotion_num_tab_pressed_imageview);
		mDataTabImageView = (ImageView) findViewById(R.id.unionmerchant_promotion_data_tab_pressed_imageview);

		mPriceTagLayout = (LinearLayout) findViewById(R.id.unionmerchant_promotion_prize_tab_layout);
		mNumTagLayout = (LinearLayout) findViewById(R.id.unionmerchant_promotion_num_tab_layout);
		mDataTagLayout = (LinearLayout) findViewById(R.id.unionmerchant_promotion_data_tab_layout);

		mPriceTabIndicator = (ImageView) findViewById(R.id.unionmerchant_promotion_prize_tab_indicator);
		mNumTabIndicator = (ImageView) findViewById(R.id.unionmerchant_promotion_num_tab_indicator);
		mDataTabIndicator = (ImageView) findViewById(R.id.unionmerchant_promotion_data_tab_indicator);

		mPriceTabTextView = (TextView) findViewById(R.id.unionmerchant_promotion_prize_tab_textview);
		mNumTabTextView = (TextView) findViewById(R.id.unionmerchant_promotion_num_tab_textview);
		mDataTabTextView = (TextView) findViewById(R.id.unionmerchant_promotion_data_tab_textview);
	}
	private void setFilterMenu(final View v) {

		popFilterWindow(v);
	}
	private void setSortMenu(final View v) {

		popSortWindow(v);
	}
	/**
	 *  使用PopupWindow实现筛选菜单
	 */
	private void popFilterWindow(View parent) {
		if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
			mFilterPopupWindow.dismiss();
		} else {
			View mFilterPopView = getLayoutInflater().inflate(R.layout.unionmerchant_list_filter_pop_youhui, null);

			if (mFilters != null) {
				mFilterPopupWindow = new PopupWindow(mFilterPopView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				mFilterPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mFilterPopupWindow.setFocusable(true);
				mFilterPopupWindow.setOutsideTouchable(true);

				final LinearLayout category1Layout = (LinearLayout) mFilterPopView.findViewById(R.id.unionmerchant_list_filter_category1_layout_youhui);

				for (final MerchantCategory1 item : mFilters) {
					TextView view = new TextView(this);
					LinearLayout.LayoutParams layoutParams = buildLayoutParams();
					view.setLayoutParams(layoutParams);

					view.setText(item.getC1Name());
					// The row's tag holds its child categories; bindC2 reads that list back
					// through getTag.
					view.setTag(item.getChildCategories());
					view.setTextSize(18);
					view.setPadding(20, 10, 0, 10);
					view.setGravity(Gravity.CENTER_VERTICAL);

					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							c1sysno = String.valueOf(item.getC1ID());
							mCurrentPageNumber = 0;
							getData();
							mFilterPopupWindow.dismiss();
						}
					});
					category1Layout.addView(view);
				}

				TextView text = (TextView) category1Layout.getChildAt(0);
				text.setBackgroundColor(Color.WHITE);

				mFilterPopupWindow.showAsDropDown(parent);
			}
			// Tapping the popup's own background view also dismisses it.
			mFilterPopView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
						mFilterPopupWindow.dismiss();
					}

				}
			});
		}
	}

	/**
	 *  使用PopupWindow实现排序菜单
	 */
	private void popSortWindow(View parent) {
		// Same toggle as the filter popup, built from the same layout, with one row per entry of
		// mSortList.
		if (mSortPopupWindow != null && mSortPopupWindow.isShowing()) {
			mSortPopupWindow.dismiss();
		} else {
			View mSortPopView = getLayoutInflater().inflate(R.layout.unionmerchant_list_filter_pop_youhui, null);

			if (mSortList != null) {
				mSortPopupWindow = new PopupWindow(mSortPopView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				mSortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mSortPopupWindow.setFocusable(true);
				mSortPopupWindow.setOutsideTouchable(true);

				final LinearLayout category1Layout = (LinearLayout) mSortPopView.findViewById(R.id.unionmerchant_list_filter_category1_layout_youhui);

				for (final MerchantCategory2 item : mSortList) {
					TextView view = new TextView(this);
					LinearLayout.LayoutParams layoutParams = buildLayoutParams();
					view.setLayoutParams(layoutParams);

					view.setText(item.getC2Name());
					view.setTag(item.getC2ID());
					view.setTextSize(18);
					view.setPadding(20, 10, 0, 10);
					view.setGravity(Gravity.CENTER_VERTICAL);

					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The tapped entry's key becomes sortBy. The tab direction in
							// sortDesc is left as it is.
							sortBy = item.getC2ID();
							mCurrentPageNumber = 0;
							getData();
							mSortPopupWindow.dismiss();
						}
					});
					category1Layout.addView(view);
				}

				TextView text = (TextView) category1Layout.getChildAt(0);
				text.setBackgroundColor(Color.WHITE);

				mSortPopupWindow.showAsDropDown(parent);
			}
			mSortPopView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mSortPopupWindow != null && mSortPopupWindow.isShowing()) {
						mSortPopupWindow.dismiss();
					}

				}
			});
		}
	}
	/**
	 * Fills a second column from the child list stored on the tapped row. A synthetic entry with
	 * sysNo "0", labelled "全部" plus the row text, is put first unless the first entry already has
	 * sysNo "0". Because the stored list itself is changed, later calls do not add a second one.
	 * Tapping an entry sets c1sysno to its parent id, with "0" turned into "", then reloads.
	 */
	private void bindC2(final LinearLayout category2Layout ,View v,final MerchantCategory1 category1 ) {
		category2Layout.removeAllViews();
		@SuppressWarnings("unchecked")
		List<MerchantCategory2> list =  (List<MerchantCategory2>) v.getTag();
		if (list != null) {
			final MerchantCategory2 allCategory1 = new MerchantCategory2();
			allCategory1.setC2Name("全部"+((TextView) v).getText());
			allCategory1.setSysNo("0");
			allCategory1.setC1SysNo(category1.getSysNo());
			if (!(list.get(0).getSysNo().equals("0"))) {
				list.add(0, allCategory1);
			}
			

			for (final MerchantCategory2 c2item : list) {
				View linerView = new View(this);
				linerView.setBackgroundColor(getResources().getColor(R.color.unionmerchant_list_h_separate_gray));
				TextView c2tTextView = new TextView(this);
				LinearLayout.LayoutParams layoutParams = buildLayoutParams();
				c2tTextView.setLayoutParams(layoutParams);

				c2tTextView.setText(c2item.getC2Name());
				c2tTextView.setTag(c2item.getSysNo());
				c2tTextView.setTextSize(18);
				c2tTextView.setPadding(20, 10, 0, 10);
				c2tTextView.setGravity(Gravity.CENTER_VERTICAL);
				// The synthetic all-entry gets its own text and separator colour.
				if (c2item.getSysNo().equals("0")) {
					c2tTextView.setTextColor(getResources().getColor(R.color.unionmerchant_list_c2_all));
					linerView.setBackgroundColor(getResources().getColor(R.color.unionmerchant_list_c2_all));
					
				}
				c2tTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						c1sysno = c2item.getC1SysNo();
						if ("0".equals(c1sysno)) {
							c1sysno = "";
						}
						mCurrentPageNumber = 0;
						getData();
						mFilterPopupWindow.dismiss();
					}
				});
				category2Layout.addView(c2tTextView);
				// A 1-pixel full-width separator follows every entry.
				category2Layout.addView(linerView, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			}
		}
	}

	/**
	 * Full-width rows 40dp high, shared by every popup row.
	 */
	private LinearLayout.LayoutParams buildLayoutParams() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getPxByDp(this, 40));
		return layoutParams;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void getData() {
		mResolver = new CBCollectionResolver<ResultListDetials>() {
			@Override
			public HasCollection<ResultListDetials> query() throws IOException, ServiceException {
				// 获取广告、筛选和排序信息
				bannerCategory = new ProductService().getBannerCategory(storeSysno);
				
				List<BannerCategoryKeyValue> filterList = bannerCategory.getDataInfo().getFilters();
				List<BannerCategoryKeyValue> sortList = bannerCategory.getDataInfo().getSortList();
				mBannerInfos =  bannerCategory.getDataInfo().getBanners();
				
				// 获取商户优惠列表
				UnionMerchantPromotionFilter requestInfo = new UnionMerchantPromotionFilter();
				PageInfo pageInfo = new PageInfo();
				pageInfo.setPageNumber(mCurrentPageNumber);
				pageInfo.setSortBy(sortBy);
				pageInfo.setSortDesc(sortDesc);
				pageInfo.setPageSize(PAGE_SIZE);
				
				requestInfo.setPageInfo(pageInfo);
				requestInfo.setMerchantCategory1SysNo(c1sysno);
				requestInfo.setIsContainsCategory(isContainCatetory);
				requestInfo.setStoreSysNo(storeSysno);
				
				// The request is sent with the page number, sort and category values read at query
				// time.
				PageResult info = new PageResult();
				info = new UnionMerchantService().getUnionMerchantPromotionList(requestInfo);
				// Filters and sort entries are copied only when the response has some, so an empty
				// list keeps the previous menus.
				if(filterList.size()>0){
					mFilters = new ArrayList<MerchantCategory1>();
					for (BannerCategoryKeyValue item : filterList) {
						MerchantCategory1 categoryli = new MerchantCategory1();
						categoryli.setC1ID(item.getKey());
						categoryli.setC1Name(item.getValue());
						mFilters.add(categoryli);
					}
					isContainCatetory = 0;
				}
				if(sortList.size()>0){
					mSortList = new ArrayList<MerchantCategory2>();
					for (BannerCategoryKeyValue item : sortList) {
						MerchantCategory2 category2 = new MerchantCategory2();
						category2.setC2ID(item.getKey());
						category2.setC2Name(item.getValue());
						mSortList.add(category2);
					}
					
				}
				// Posting through mHandler lets the callback change views on the handler's thread;
				// the same result is also returned to the adapter.
				Message msg = new Message();
				msg.what = MSG_PROMOTIONLIST_GET;
				msg.obj = info;
				mHandler.sendMessage(msg);
				
				return info;
			}
		};
		mObserver = new CollectionStateObserver();
		mObserver.setActivity(this);
		refresh();
	}
	
	@SuppressWarnings("unchecked")
	private void refresh() {
		mAdapter = new PromotionListAdapter(this);
		promotionListView.setAdapter(mAdapter);
		mAdapter.setVisible(true);
		mObserver.setAdapters(mAdapter);  
		mObserver.showContent();
		promotionListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter, mResolver));
		mAdapter.startQuery(mResolver);
	}
	@Override
	public void onBackPressed() {
		if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
			mFilterPopupWindow.dismiss();
		} else if("true".equals(isFromSucess)){
			IntentUtil.redirectToNextActivity(this,UnionHomeActivity.class);
		}else {
			super.onBackPressed();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		mAdapter = null;
		mResolver = null;
		mHandler.removeCallbacks(mLoopPagerRunnable);
	}
	@Override
	protected void onStop() {
		super.onStop();
		mAdapter = null;
		mResolver = null;
	}
	@Override
	protected void onResume() {
		mHandler.removeCallbacks(mLoopPagerRunnable);
		mGroupBuyBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		super.onResume();
	}

	/**
	 * The adapter is built before the null check, so it holds its own empty list when there are no
	 * banners. Dots are shown only when banners exist. The loop is restarted, and any touch on the
	 * pager stops it until the next onResume or rebuild.
	 */
	private void setupBannerViewPager() {
		mBannerAdapter = new BannerViewPagerAdapter(this, mBannerInfos);
		mGroupBuyBannerViewPager.setAdapter(mBannerAdapter);
		if(mBannerInfos==null){
			mBannerInfos = new ArrayList<BannerInfo>();
		}
		if (mBannerInfos.size() > 0) {
			mBannerIndicatorRadioGroup.setVisibility(View.VISIBLE);
			generateIndicator(mBannerIndicatorRadioGroup, mBannerInfos.size(), R.drawable.home_banner_indicator_selector_3);
		} else {
			mBannerIndicatorRadioGroup.setVisibility(View.GONE);
		}

		mGroupBuyBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The saved position is kept in step with manual swipes, so the loop goes on from
				// the shown page.
				mBannerPagerCurrentPosition = position;
				if (mBannerAdapter.getRealCount() != 0) {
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
		mHandler.removeCallbacks(mLoopPagerRunnable);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);

		mGroupBuyBannerViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mHandler != null) {
					mHandler.removeCallbacks(mLoopPagerRunnable);
				}

				// Returning false lets the pager still handle the swipe itself.
				return false;
			}
		});
	}
	/**
	 * Supplies the list's error row with a retry button, its loading row and the promotion cells,
	 * using a view holder for reuse.
	 */
	private class PromotionListAdapter extends MyDecoratedAdapter<ResultListDetials> {
		private final Context currentContext;
		private final LayoutInflater inflater;

		public PromotionListAdapter(Context currentContext, List<ResultListDetials> list) {
			super(currentContext, list);
			this.currentContext = currentContext;
			inflater = (LayoutInflater) currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Constructor with no data.
		 * @param currentContext Context requesting this adapter.
		 */
		public PromotionListAdapter(Context currentContext) {
			super(currentContext);
			this.currentContext = currentContext;
			inflater = (LayoutInflater) currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			View view = inflater.inflate(R.layout.list_item_error, parent, false);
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

			return inflater.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newNormalView(final int position, View view, ViewGroup parent) {
			PromotionViewHolder mFilterViewHolder = null;
			// Only views tagged with a holder are reused; any other view is replaced by a freshly
			// inflated cell.
			if (view != null && view.getTag() != null) {
				mFilterViewHolder = (PromotionViewHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.unionmerchant_promotion_cell, null);
				mFilterViewHolder = new PromotionViewHolder();

				mFilterViewHolder.promotionImageView = (ImageView) view.findViewById(R.id.unionmerchant_promotion_cell_imageview);
				mFilterViewHolder.nameTextView = (TextView) view.findViewById(R.id.unionmerchant_promotion_name_textview);
				mFilterViewHolder.validateTextView = (TextView) view.findViewById(R.id.unionmerchant_promotion_validate_textview);
				mFilterViewHolder.downloadCountTextView = (TextView) view.findViewById(R.id.unionmerchant_promotion_downloaded_count_textview);
				mFilterViewHolder.validateTextView2 = (TextView) view.findViewById(R.id.unionmerchant_promotion_status_textview);
				mFilterViewHolder.isExpiredTextView = (TextView) view.findViewById(R.id.unionmerchant_promotion_IsExpired_textview);
				view.setTag(mFilterViewHolder);
			}
			fillData(view, mFilterViewHolder, position);
			return view;
		}

		/**
		 * The image loads only when ImageUrlUtil gives a url. An empty taken count shows fixed
		 * zero text; otherwise the taken and stock counts are rendered as coloured HTML.
		 */
		private void fillData(View view, PromotionViewHolder mFilterViewHolder, int position) {
			final ResultListDetials info = getItem(position);
			String imageUrl = ImageUrlUtil.getImageUrl(info.getImageUrl()); //图片
			if(imageUrl != null){
				ImageLoaderUtil.displayImage(imageUrl, mFilterViewHolder.promotionImageView, R.drawable.loadingimg_m);				
			}
			mFilterViewHolder.nameTextView.setText(info.getName());  //促销活动名称
			mFilterViewHolder.validateTextView2.setText(new StringBuilder(String.valueOf(info.getStartTimeText())).append(" 至  ").append(info.getEndTimeText()).toString()); // 促销有效期
			mFilterViewHolder.validateTextView.setText(info.getDescription());  // 促销描述
		
			if (StringUtil.isEmpty(info.getTakenCount())) {
				mFilterViewHolder.downloadCountTextView.setText("已领"+" 0 " +"张，剩余 0 张");
			} else {
				mFilterViewHolder.downloadCountTextView.setText(Html.fromHtml("已领 <font color=#6bc9e5>" + info.getTakenCount() + "</font> 张,剩余 <font color=#FF0000>" + info.getStockCount() + "</font> 张"));
			}
			
			// Only "true" or "false" set the expiry label; any other value leaves the label's
			// current text.
			if ("true".equals(info.getIsExpired())) {
				mFilterViewHolder.isExpiredTextView.setText("已过期");
				mFilterViewHolder.isExpiredTextView.setTextColor(getResources().getColor(R.color.unionmerchant_detail_price));
			} else if("false".equals(info.getIsExpired())) {
				mFilterViewHolder.isExpiredTextView.setText("未过期");
				mFilterViewHolder.isExpiredTextView.setTextColor(getResources().getColor(R.color.myaccount_coupon_green));
			}
			
			// Opens the detail screen with this promotion's sysNo and the store id.
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("MERCHANT_DETAIL_SYSNO", info.getSysNo());
					bundle.putInt("STORE_SYSNO", storeSysno);
					bundle.putString("DETAIL_FLAG", null);
					IntentUtil.redirectToNextActivity(UnionMerchantPromotionListActivity.this, UnionMerchantPromotionDetailActivity.class,bundle);
				}
			});
		}

		private final class PromotionViewHolder {
			ImageView promotionImageView;
			TextView nameTextView;
			TextView validateTextView;
			TextView downloadCountTextView;
			TextView validateTextView2;
			TextView isExpiredTextView;
		}
	}
}
