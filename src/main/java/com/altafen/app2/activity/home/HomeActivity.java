/*
 * Builds the shop's home screen. On creation it starts push registration, applies a bundled font
 * to the whole view tree and binds views in findView, then asks a CBContentResolver to fetch a
 * HomeInfo from ProductService. When that arrives, setupAll fans its lists out into the banner
 * pager and the flash-sale, group-buy, today, cross-border and Friday sections. The banner pager
 * loops through a huge adapter count, driven by a Runnable reposted on mHandler every five
 * seconds; setup and onResume start it, while onPause or a touch stops it. Flash-sale slots run
 * MyCount timers that rewrite their time labels each second, and many View-taking methods open
 * other screens.
 */
package com.altafen.app2.activity.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.category.CategoryActivity;
import com.altafen.app2.activity.gift.MyGiftMallListActivity;
import com.altafen.app2.activity.more.MoreActivity;
import com.altafen.app2.activity.myaccount.LoginActivity;
import com.altafen.app2.activity.myaccount.MemberShipCardActivity;
import com.altafen.app2.activity.product.CrossVendorActivity;
import com.altafen.app2.activity.product.GroupProductActivity;
import com.altafen.app2.activity.product.LuckyDrawActivity;
import com.altafen.app2.activity.product.ProductActivity;
import com.altafen.app2.activity.product.ProductListActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.activity.search.SearchActivity;
import com.altafen.app2.activity.unionmerchant.UnionHomeActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.common.ClientConfiguration;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.CountDownInfo;
import com.altafen.app2.entity.product.GroupInfo;
import com.altafen.app2.entity.product.HomeFridayInfoAll;
import com.altafen.app2.entity.product.HomeInfo;
import com.altafen.app2.entity.product.PriceInfo;
import com.altafen.app2.entity.product.PriceInfoHelper;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.RecommendInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.listener.AddWishListListener;
import com.altafen.app2.receiver.PushMessageReceiver;
import com.altafen.app2.util.BannerRedirectUtil;
import com.altafen.app2.util.CartSaveUtil;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DateUtil;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MetaUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.CommonService;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.zxing.activity.CaptureActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页Activity
 */
public class HomeActivity extends BaseActivity {

	public static final String IS_GPS_ALLOW = "IS_GPS_ALLOW";

	public static final String GPS = "gps";

	public static final String MANUAL = "manual";

	public static final String MANUAL_OR_GPS = "MANUAL_OR_GPS";

	public static final String LAST_LOCATION = "LAST_LOCATION";

	public static final String IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH_STRING";

	/**
	 * Message code for a group-buy countdown; the two handlers below react only to
	 * MESSAGE_PANIC_PURCHARS_COUNT_DOWN.
	 */
	public static final int MESSAGE_GROUP_PURCHARS_COUNT_DOWN = 1;

	/**
	 * Message code both handlers react to; setupPanicPurchaseArea removes pending copies of it
	 * before it starts a MyCount timer for the same slot.
	 */
	public static final int MESSAGE_PANIC_PURCHARS_COUNT_DOWN = 2;

	/**
	 * One second in milliseconds. The handlers use it as their repost delay, and MyCount divides
	 * by it to turn remaining milliseconds into whole seconds.
	 */
	public static final long COUNT_DOWN_INTERVAL = 1000L;

	/**
	 * Delay between automatic banner advances; the loop runnable reposts itself with this value.
	 */
	public static final long AUTO_LOOP_PAGER_INTERVAL = 5000L;

	private static final String HOME_INFO_CACHE = "HOME_INFO_CACHE";

	private static final String BANNER_INFO_CACHE = "BANNER_INFO_CACHE";

	/**
	 * Content URIs for a search-suggestion provider. Each literal below repeats this base followed
	 * by an action path, so changing the base means changing every one of them.
	 */
	public static final String URI_BASE_STRING = "content://com.oysdandroidphone.SearchProvider/";

	public static final String URI_CLEAR_ALL_STRING = "content://com.oysdandroidphone.SearchProvider/clear_all_word";

	public static final String URI_CLEAR_HISTORY_STRING = "content://com.oysdandroidphone.SearchProvider/clear_history";

	public static final String URI_CLEAR_HOTWORD_STRING = "content://com.oysdandroidphone.SearchProvider/clear_hotword";

	public static final String URI_CLEAR_SUGGESTION_STRING = "content://com.oysdandroidphone.SearchProvider/clear_suggestion";

	public static final String URI_DELETE_HISTORY_EXCEPT_TOP_N_STRING = "content://com.oysdandroidphone.SearchProvider/delete_except_top_n";

	public static final String URI_DELETE_STRING = "content://com.oysdandroidphone.SearchProvider/delete";

	public static final String URI_QUERY_ALL_SUGGESTION_STRING = "content://com.oysdandroidphone.SearchProvider/get_all_suggestion";

	public static final String URI_QUERY_HISTORYWORD_STRING = "content://com.oysdandroidphone.SearchProvider/search_history_query";

	public static final String URI_QUERY_HOTWORD_STRING = "content://com.oysdandroidphone.SearchProvider/search_hotword_query";

	public static final String URI_QUERY_HOT_AND_HISTORY_STRING = "content://com.oysdandroidphone.SearchProvider/search_hot_and_history_query";

	public static final String URI_QUERY_SUGGESTION_STRING = "content://com.oysdandroidphone.SearchProvider/search_suggest_query";

	private ImageView group_img;

	private TextView group_sell_price;

	private TextView group_mkt_price;

	/**
	 * Views for the two flash-sale slots; findView binds them by id and setupPanicPurchaseArea
	 * fills them from list items 0 and 1.
	 */
	private TextView count_title2;

	private TextView count_price2;

	private TextView count_baseprice2;

	private TextView count_time2;

	private ImageView count_img2;

	private TextView count_title;

	private TextView count_price;

	private TextView count_time;

	private ImageView count_img;

	private TextView count_baseprice;

	private ImageView today_img;

	private TextView today_mkt_price;

	private TextView today_sell_price;

	private TextView tgcount;

	private ViewPager mHomeBannerViewPager;

	/**
	 * Top banner list taken from HomeInfo. It is handed straight to BannerViewPagerAdapter, so
	 * this is the same list the adapter indexes modulo its size.
	 */
	private List<BannerInfo> mBannerInfos;

	/**
	 * Banners for the today section; at most the first two are shown.
	 */
	private List<BannerInfo> mJRTHData;

	/**
	 * Flash-sale items; only indexes 0 and 1 are displayed, each with its own labels, counter,
	 * handler and timer.
	 */
	private List<CountDownInfo> mPanicpurchaseProduct;

	private List<GroupInfo> mGrouppurchaseProduct;

	private List<ProductDetailsInfo> mCrossBorderProductInfos;

	/**
	 * Public and static, so the today list belongs to the class rather than to one screen
	 * instance; each load replaces it.
	 */
	public static List<ProductDetailsInfo> mTodayProductInfos;

	private RecommendViewPagerAdapter mPromoteAdapter;

	private BannerViewPagerAdapter mBannerAdapter;

	private List<RecommendInfo> mPromoteProductInfos;

	/**
	 * Current banner page. Because the adapter reports Integer.MAX_VALUE pages, this number keeps
	 * growing, and the indicator maps it back with a modulo.
	 */
	private int mBannerPagerCurrentPosition = 0;

	private int mRecommendPagerCurrentPosition = 0;

	private RadioGroup mBannerIndicatorRadioGroup;

	private CBContentResolver<HomeInfo> mResolver;

	private LinearLayout mLoadingView;

	private LinearLayout mErrorView;

	private LinearLayout mXsqgOneView;

	private LinearLayout mXsqgTwoView;

	/**
	 * Set as a side effect of the resolver's query, so by the time setupAll runs it is the same
	 * object as the result passed in.
	 */
	private HomeInfo mHomeInfo;
	/**
	 * Friday section data; it stays null until the first successful load, which onClickFriDayList
	 * guards against.
	 */
	private HomeFridayInfoAll mFridayInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.main, "", 10);

		/**
		 * 百度推送
		 */
		// startWork，调用该方法后，自动注册
		PushManager.startWork(this, 0,
				MetaUtil.getMetaValue(this, "push.apikey"));

		CartSaveUtil.setWorkActivity(this);

		// Loads the bundled font and applies it to the whole window tree, starting from the root
		// view of the content frame.
		Typeface mFont = Typeface.createFromAsset(this.getAssets(),
				"fonts/wryh.ttf");
		ViewGroup mContainer = (ViewGroup) findViewById(android.R.id.content)
				.getRootView();
		setAppFont(mContainer, mFont, true);
		// findView has to run before getData, because setupAll writes into the view fields it
		// binds.
		findView();
		getData();
	}

	/**
	 * 获取客户端配置
	 */
	private void getClientConfiguration() {

		// callService does the CommonService request and returns the configuration; MyAsyncTask
		// then hands that result to onLoaded.
		new MyAsyncTask<ClientConfiguration>(this) {

			@Override
			public ClientConfiguration callService() throws IOException,
					JsonParseException, BizException, ServiceException {

				return new CommonService().getConfiguration();
			}

			@Override
			public void onLoaded(ClientConfiguration result) throws Exception {
				// The category icon link is stored only when both the configuration and its
				// device-version block are present; otherwise nothing is written and any earlier
				// value stays.
				if (result != null && result.getDeviceVersion() != null) {

					SharedPreferences sp = getApplicationContext()
							.getSharedPreferences(
									"category_icon_link",
									Context.MODE_PRIVATE);
					// The preference file name and the key are the same string, and commit writes
					// the value synchronously.
					sp.edit()
							.putString(
									"category_icon_link",
									result.getDeviceVersion()
											.getCategoryIconLink()).commit();
				}

			}
		}.executeTask();
	}

	private void getData() {

		// query fetches the home payload from ProductService and also stores it in mHomeInfo.
		// onLoaded then builds every section from it, and a null result builds nothing.
		mResolver = new CBContentResolver<HomeInfo>() {

			@Override
			public HomeInfo query() throws IOException, ServiceException,
					BizException {

				mHomeInfo = new ProductService().getHome();

				return mHomeInfo;
			};

			@Override
			public void onLoaded(HomeInfo result) {

				if (result != null) {

					setupAll(result);
				}
			}
		};

		// The observer receives the content root plus the ids of the container, loading and error
		// views. It is linked to the resolver before startQuery, so it is in place for the whole
		// load.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.home_container_view, R.id.loading,
				R.id.error);
		observer.setResolver(mResolver);

		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	private void setupAll(HomeInfo info) {

		// Every list is first copied into fields, because the section builders and click handlers
		// read the fields, not the argument. The banner lists are read from mHomeInfo, which the
		// query set to this same object.
		mPromoteProductInfos = info.getRecommendList();
		mPanicpurchaseProduct = info.getCountDownProducts();
		mGrouppurchaseProduct = info.getGroupList();
		mTodayProductInfos = info.getmTodayProducts();
		mCrossBorderProductInfos = info.getmCrossBorderGroupList();
		mBannerInfos = mHomeInfo.getmTopBanners();
		mJRTHData = mHomeInfo.getmTodayBanners();
		mFridayInfo = mHomeInfo.getmFridayBanners();
		
		// Only a null check here: an empty banner list still gets an adapter, and
		// setupBannerViewPager hides the indicator for it.
		if (mBannerInfos != null) {

			setupBannerViewPager();
		}
		
		// The other sections are built only for non-null, non-empty lists. A skipped section keeps
		// whatever its views already showed.
		if (mGrouppurchaseProduct != null && mGrouppurchaseProduct.size() > 0) {
			setupGroupPurchaseArea();
		}

		if (mPanicpurchaseProduct != null && mPanicpurchaseProduct.size() > 0) {
			setupPanicPurchaseArea();
		}

		if (mTodayProductInfos != null && mTodayProductInfos.size() > 0) {
			setupTodayArea();
		}

		if (mCrossBorderProductInfos != null
				&& mCrossBorderProductInfos.size() > 0) {
			setupCrossBorderArea();
		}

		// The Friday title is replaced only for a non-empty name, and the image grid is filled
		// only when items exist.
		if (mFridayInfo != null) {
			if(mFridayInfo.getmName()!=null &&!"".equals(mFridayInfo.getmName())){
				TextView zwhTextView = (TextView) findViewById(R.id.home_zwh);
				zwhTextView.setText(mFridayInfo.getmName());
			}
			if (mFridayInfo.getmItems() != null&&mFridayInfo.getmItems().size()>0) {
				setupZhouWuHuiArea();
			}
		}
	}
	/**
	 * 周五会数据
	 */
	protected void setupZhouWuHuiArea() {
		ImageView zwh_1, zwh_2, zwh_3, zwh_4, zwh_5, zwh_6;
		zwh_1 = (ImageView) findViewById(R.id.home_zwh_img_1);
		zwh_2 = (ImageView) findViewById(R.id.home_zwh_img_2);
		zwh_3 = (ImageView) findViewById(R.id.home_zwh_img_3);
		zwh_4 = (ImageView) findViewById(R.id.home_zwh_img_4);
		zwh_5 = (ImageView) findViewById(R.id.home_zwh_img_5);
		zwh_6 = (ImageView) findViewById(R.id.home_zwh_img_6);
		
		LinearLayout l0,l1,l2;
		l0 = (LinearLayout) findViewById(R.id.lay_first_img);
		l1 = (LinearLayout) findViewById(R.id.lay_second_img);
		l2 = (LinearLayout) findViewById(R.id.lay_thrid_img);
		// Both params objects are edited in place and reapplied, so the margins set below last for
		// the life of these views.
		LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) l0.getLayoutParams();
		LinearLayout.LayoutParams layoutParams1=(LinearLayout.LayoutParams) l1.getLayoutParams();
		
		int num; 
		List<BannerInfo> mFridayBanner;

		// num is the item count capped at six, one per image slot. For example, 9 items give num 6
		// and 4 items give num 4.
		mFridayBanner = mFridayInfo.getmItems();
		if (mFridayBanner.size() < 6) {
			num = mFridayBanner.size();
		} else {
			num = 6;
		}
		// Only counts 4 and 1 change the layout. With 4, the third row is hidden and the first two
		// rows get an 8-pixel bottom margin. With 1, rows two and three are hidden. Any other
		// count leaves the three rows as laid out.
		switch (num) {
		case 4:
			layoutParams.bottomMargin=8;
			layoutParams1.bottomMargin=8;
			l0.setLayoutParams(layoutParams);
			l1.setLayoutParams(layoutParams1);
			l2.setVisibility(View.GONE);
			break;
		case 1:
			layoutParams.bottomMargin=8;
			l0.setLayoutParams(layoutParams);
			l1.setVisibility(View.GONE);
			l2.setVisibility(View.GONE);
			break;
		}

		ImageView[] imageViews = { zwh_1, zwh_2, zwh_3, zwh_4, zwh_5, zwh_6 };
		// Fills image slots 0 to num-1 in order, using the 120-size URL from ImageUrlUtil; tapping
		// a slot sends its own banner to BannerRedirectUtil.
		for (int i = 0; i < num; i++) {
			String groupImageUrl = ImageUrlUtil.getImageUrl(mFridayBanner.get(i).getBannerResourceUrl(), 120);
			ImageLoaderUtil.displayImage(groupImageUrl, imageViews[i],
					R.drawable.loadingimg_s);
			// A final copy per iteration lets each click listener keep its own banner.
			final BannerInfo bannerInfo = mFridayBanner.get(i);
			imageViews[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BannerRedirectUtil.redirectBanner(HomeActivity.this,
							bannerInfo);
				}
			});
		}

	}

	protected void setupPanicPurchaseArea() {

		if (mPanicpurchaseProduct.size() > 0) {
			// Slot one shows item 0: the sell price text from PriceInfoHelper, the struck-through
			// base price, the title and a 120-size image.
			final CountDownInfo countDownInfo = mPanicpurchaseProduct
					.get(0);
			String priceString = PriceInfoHelper.getSellPrice(countDownInfo
					.getPrice());
			Double basePriceString = countDownInfo.getPrice().getBasicPrice();
			String productTitle = countDownInfo.getTitle();
			count_price.setText(priceString);
			// setFlags replaces every paint flag, so anti-aliasing is added back in the same call
			// as the strike-through.
			count_baseprice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			// The base price is a boxed Double, so its toString gives Java's plain double form,
			// for example 99.0 for a whole amount.
			count_baseprice.setText(basePriceString.toString());
			count_title.setText(productTitle);
			String panicImageUrl = ImageUrlUtil.getImageUrl(countDownInfo
					.getImageUrl(), 120);
			ImageLoaderUtil.displayImage(panicImageUrl, count_img,
					R.drawable.loadingimg_s);

			/**
			 * 限时抢购点击
			 */
			mXsqgOneView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ProductUtil.goProductDetail(HomeActivity.this, countDownInfo.getCode() + "");
				}
			});

			// The label countdown is driven by MyCount, with the seed seconds converted to
			// milliseconds: 90 left seconds give a 90000 ms timer ticking every 1000 ms. Any
			// pending handler tick and any earlier timer are cancelled first, so a reload does not
			// leave two writers on count_time.
			mCountDownLeftSeconds = mPanicpurchaseProduct.get(0).getLeftSecond();
			mHandler.removeMessages(MESSAGE_PANIC_PURCHARS_COUNT_DOWN);
			if (mMyCount != null) {
				mMyCount.cancel();
			}
			mMyCount = new MyCount(mCountDownLeftSeconds * 1000, 1000, count_time);
			mMyCount.start();
			
		}
		
		// Slot two repeats the same steps for item 1 with its own views, counter, handler and
		// timer, so the two countdowns end independently.
		if (mPanicpurchaseProduct.size() > 1) {
			final CountDownInfo countDownInfo2 = mPanicpurchaseProduct.get(1);
			String priceString2 = PriceInfoHelper.getSellPrice(countDownInfo2.getPrice());
			Double basePriceString2 = countDownInfo2.getPrice().getBasicPrice();
			String productTitle2 = countDownInfo2.getTitle();
			count_price2.setText(priceString2);
			count_baseprice2.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			count_baseprice2.setText(basePriceString2.toString());
			count_title2.setText(productTitle2);
			String panicImageUrl2 = ImageUrlUtil.getImageUrl(countDownInfo2
					.getImageUrl(), 120);
			ImageLoaderUtil.displayImage(panicImageUrl2, count_img2,
					R.drawable.loadingimg_s);
			

			/**
			 * 限时抢购点击
			 */
			mXsqgTwoView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ProductUtil.goProductDetail(HomeActivity.this, countDownInfo2.getCode() + "");
				}
			});

			// Same teardown as slot one, but on mHandler2 and mMyCount2.
			mCountDownLeftSeconds2 = mPanicpurchaseProduct.get(1).getLeftSecond();
			mHandler2.removeMessages(MESSAGE_PANIC_PURCHARS_COUNT_DOWN);
			if (mMyCount2 != null) {
				mMyCount2.cancel();
			}
			mMyCount2 = new MyCount(mCountDownLeftSeconds2 * 1000, 1000, count_time2);
			mMyCount2.start();
		}

	}

	/**
	 * Opens flash-sale item 0 by putting its code under product_code. It does nothing before the
	 * data loads or on an empty list, and its View parameter fits a click-callback signature.
	 */
	public void countProductClicked(View view) {

		if (mPanicpurchaseProduct != null && mPanicpurchaseProduct.size() > 0) {

			Bundle bundle = new Bundle();
			bundle.putString("product_code", mPanicpurchaseProduct
					.get(0).getCode());
			IntentUtil.redirectToNextActivity(this, ProductActivity.class,
					bundle);
		}
	}

	/**
	 * Opens group-buy item 0 by its group-buying number under GROUP_BUY_SYSNO, with the same
	 * guard.
	 */
	public void groupProductClicked(View view) {

		if (mGrouppurchaseProduct != null && mGrouppurchaseProduct.size() > 0) {

			Bundle bundle = new Bundle();
			bundle.putInt("GROUP_BUY_SYSNO", mGrouppurchaseProduct
					.get(0).getGroupBuyingSysNo());
			IntentUtil.redirectToNextActivity(this, GroupProductActivity.class,
					bundle);
		}
	}

	/**
	 * Opens today item 0 by its code through ProductUtil, again only when the list has items.
	 */
	public void todayProductClicked(View view) {
		if (mTodayProductInfos != null && mTodayProductInfos.size() > 0) {
			String productID = mTodayProductInfos.get(0).getCode();
			ProductUtil.goProductDetail(HomeActivity.this, productID);
		}
	}

	/**
	 * 团购设置
	 */
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	protected void setupGroupPurchaseArea() {
		String priceString;

		ImageView[] imageView = new ImageView[3];
		imageView[0] = (ImageView) this.findViewById(R.id.home_fktg_image_1);
		imageView[1] = (ImageView) this.findViewById(R.id.home_fktg_image_2);
		imageView[2] = (ImageView) this.findViewById(R.id.home_fktg_image_3);

		TextView[] basePriceTextView = new TextView[3];
		basePriceTextView[0] = (TextView) this
				.findViewById(R.id.home_fktg_baseprice_1);
		basePriceTextView[1] = (TextView) this
				.findViewById(R.id.home_fktg_baseprice_2);
		basePriceTextView[2] = (TextView) this
				.findViewById(R.id.home_fktg_baseprice_3);

		TextView[] newPriceTextView = new TextView[3];
		newPriceTextView[0] = (TextView) this
				.findViewById(R.id.home_fktg_newprice_1);
		newPriceTextView[1] = (TextView) this
				.findViewById(R.id.home_fktg_newprice_2);
		newPriceTextView[2] = (TextView) this
				.findViewById(R.id.home_fktg_newprice_3);

		TextView[] titleTextView = new TextView[3];
		titleTextView[0] = (TextView) this.findViewById(R.id.home_fktg_title_1);
		titleTextView[1] = (TextView) this.findViewById(R.id.home_fktg_title_2);
		titleTextView[2] = (TextView) this.findViewById(R.id.home_fktg_title_3);

		// The loop is capped at the three slots the layout has. For example, 2 items fill slots 0
		// and 1 and leave slot 2 as it was.
		int count = 3;
		if (mGrouppurchaseProduct.size() < 3) {
			count = mGrouppurchaseProduct.size();
		}
		for (int i = 0; i < count; i++) {
			final GroupInfo mGroupInfo = mGrouppurchaseProduct.get(i);
			String imageUrl = ImageUrlUtil.getImageUrl(mGroupInfo
					.getImageUrl(), 120);
			ImageLoaderUtil.displayImage(imageUrl, imageView[i],
					R.drawable.loadingimg_s);
			PriceInfo priceInfo = mGroupInfo.getPrice();
			priceString = PriceInfoHelper.getSellPrice(priceInfo);

			newPriceTextView[i].setText(priceString);
			String mktPriceString = PriceInfoHelper.getMktPrice(priceInfo);
			basePriceTextView[i].getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			basePriceTextView[i].setText(mktPriceString);

			titleTextView[i].setText(mGroupInfo.getPromotionTitle());

			// The raw basic and sell prices go to PriceInfoHelper.hideIfMktPriceLarger together
			// with the struck-through view, so the helper can compare them for this slot.
			double mktPrice = priceInfo.getBasicPrice();
			double sellPrice = priceInfo.getSellPrice();
			PriceInfoHelper.hideIfMktPriceLarger(mktPrice, sellPrice,
					basePriceTextView[i]);

			// mGroupInfo is final within each iteration, so each image opens its own product.
			imageView[i].setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ProductUtil.goProductDetail(HomeActivity.this, mGroupInfo
							.getCode()
							+ "");
				}
			});
		}

	}

	/**
	 * Hides the market price when the two price texts plus the gap do not fit the container's
	 * natural width. Text widths come from each view's paint, and the container is measured with
	 * UNSPECIFIED specs, which gives its wanted size. Example: sell text of 60 px, market text of
	 * 50 px and a gap of 10 px need 120 px, so a container measuring 110 px makes the market view
	 * GONE.
	 */
	private void hideMktPriceIfNeeded(View containerView,
			TextView sellPriceTextView, TextView mktPriceTextView, int gap) {
		float w1 = sellPriceTextView.getPaint().measureText(
				sellPriceTextView.getText().toString());
		float w2 = mktPriceTextView.getPaint().measureText(
				mktPriceTextView.getText().toString());
		containerView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		if (containerView.getMeasuredWidth() <= (w1 + w2 + gap)) {
			mktPriceTextView.setVisibility(View.GONE);
		}
	}

	protected void setupCrossBorderArea() {
		String priceString;

		ImageView[] imageView = new ImageView[3];
		imageView[0] = (ImageView) this.findViewById(R.id.home_kjg_image_1);
		imageView[1] = (ImageView) this.findViewById(R.id.home_kjg_image_2);
		imageView[2] = (ImageView) this.findViewById(R.id.home_kjg_image_3);


		TextView[] newPriceTextView = new TextView[3];
		newPriceTextView[0] = (TextView) this
				.findViewById(R.id.home_kjg_newprice_1);
		newPriceTextView[1] = (TextView) this
				.findViewById(R.id.home_kjg_newprice_2);
		newPriceTextView[2] = (TextView) this
				.findViewById(R.id.home_kjg_newprice_3);

		TextView[] titleTextView = new TextView[3];
		titleTextView[0] = (TextView) this.findViewById(R.id.home_kjg_title_1);
		titleTextView[1] = (TextView) this.findViewById(R.id.home_kjg_title_2);
		titleTextView[2] = (TextView) this.findViewById(R.id.home_kjg_title_3);

		// Same up-to-three loop as the group area, but this section has no market-price views, so
		// only the image, sell price and title are set.
		int count = 3;
		if (mCrossBorderProductInfos.size() < 3) {
			count = mCrossBorderProductInfos.size();
		}
		for (int i = 0; i < count; i++) {
			final ProductDetailsInfo mProductDetails = mCrossBorderProductInfos.get(i);
			String imageUrl = ImageUrlUtil.getImageUrl(mProductDetails
					.getImageUrl(), 120);
			ImageLoaderUtil.displayImage(imageUrl, imageView[i],
					R.drawable.loadingimg_s);
			PriceInfo priceInfo = mProductDetails.getPrice();
			priceString = PriceInfoHelper.getSellPrice(priceInfo);

			newPriceTextView[i].setText(priceString);
			String mktPriceString = PriceInfoHelper.getMktPrice(priceInfo);

			titleTextView[i].setText(mProductDetails.getTitle());

			double mktPrice = priceInfo.getBasicPrice();
			double sellPrice = priceInfo.getSellPrice();

			// Each image opens its own product through the final per-iteration copy.
			imageView[i].setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ProductUtil.goProductDetail(HomeActivity.this,mProductDetails.getCode()+ "");
				}
			});

		}
	}

	/**
	 * 今日特惠
	 */
	@SuppressLint("ResourceAsColor")
	protected void setupTodayArea() {
		String priceString;
		String product_title;

		/**
		 * 今日特惠加载图片
		 */
		ImageView[] jrthBannerImageViews = new ImageView[2];
		jrthBannerImageViews[0] = (ImageView) this
				.findViewById(R.id.home_jrthimg_1);
		jrthBannerImageViews[1] = (ImageView) this
				.findViewById(R.id.home_jrthimg_4);

		/**
		 * 获得imagew对象
		 */
		ImageView[] imageViews = new ImageView[2];
		imageViews[0] = (ImageView) this.findViewById(R.id.home_jrthimg_2);
		imageViews[1] = (ImageView) this.findViewById(R.id.home_jrthimg_3);

		TextView[] newpriceTextViews = new TextView[2];
		newpriceTextViews[0] = (TextView) this
				.findViewById(R.id.home_jrth_newprice_2);
		newpriceTextViews[1] = (TextView) this
				.findViewById(R.id.home_jrth_newprice_3);

		TextView[] basepriceTextViews = new TextView[2];
		basepriceTextViews[0] = (TextView) this
				.findViewById(R.id.home_jrth_baseprice_2);
		basepriceTextViews[1] = (TextView) this
				.findViewById(R.id.home_jrth_baseprice_3);

		TextView[] titleTextViews = new TextView[2];
		titleTextViews[0] = (TextView) this
				.findViewById(R.id.home_jrth_title_2);
		titleTextViews[1] = (TextView) this
				.findViewById(R.id.home_jrth_title_3);

		// The banners are optional: the product part below runs even when mJRTHData is null or
		// empty. At most two banners are shown, so three banners fill both slots and the third is
		// dropped.
		if (mJRTHData != null && mJRTHData.size() > 0) {

			int count2 = 2;
			if (mJRTHData.size() < 2) {
				count2 = mJRTHData.size();
			}

			for (int i = 0; i < count2; i++) {
				final BannerInfo mjrthBanner = mJRTHData.get(i);

				// Unlike the product images, the banner URL is passed as it is, without
				// ImageUrlUtil sizing, and with the medium loading placeholder.
				ImageLoaderUtil.displayImage(mjrthBanner
						.getBannerResourceUrl(), jrthBannerImageViews[i],
						R.drawable.loadingimg_m);

				/**
				 * 点击跳转商品不同
				 */
				jrthBannerImageViews[i]
						.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								BannerRedirectUtil.redirectBanner(
										HomeActivity.this, mjrthBanner);
							}
						});
			}

		}

		/*** 今日特惠显示商品信息加载图片 **/
		int count = 2;
		// mTodayProductInfos is non-empty here because setupAll checks it before calling; at most
		// two products are shown.
		if (mTodayProductInfos.size() < 2) {
			count = mTodayProductInfos.size();
		}

		for (int i = 0; i < count; i++) {
			final ProductDetailsInfo mProductDetails = mTodayProductInfos.get(i);
			String groupImageUrl = ImageUrlUtil.getImageUrl(mProductDetails
					.getImageUrl(), 120);
			ImageLoaderUtil.displayImage(groupImageUrl, imageViews[i],
					R.drawable.loadingimg_s);
			PriceInfo priceInfo = mProductDetails.getPrice();
			priceString = PriceInfoHelper.getSellPrice(priceInfo);
			newpriceTextViews[i].setText(priceString);
			String mktPriceString = PriceInfoHelper.getMktPrice(priceInfo);
			basepriceTextViews[i].setText(mktPriceString);

			double mktPrice = priceInfo.getBasicPrice();
			double sellPrice = priceInfo.getSellPrice();

			PriceInfoHelper.hideIfMktPriceLarger(mktPrice, sellPrice,
					basepriceTextViews[i]);

			basepriceTextViews[i].getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

			product_title = mProductDetails.getTitle();
			titleTextViews[i].setText(product_title);
			// The final per-iteration copy gives each image its own product code.
			imageViews[i].setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ProductUtil.goProductDetail(HomeActivity.this, mProductDetails
							.getCode()
							+ "");
				}
			});

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Both branches return true without calling super, so the key is consumed here. With
		// confirmation off the process ends at once; otherwise the dialog is shown.
		if (isExitingAppliation(keyCode, event)) {

			if (!needConfirmWhenExit()) {
				killProcessAndExit();
				return true;
			} else {

				buildExitConfirmDialog().show();
				// The dialog decides; the screen stays behind it.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads confirm_when_exit from setting_preference. A missing key counts as true, so
	 * confirmation is on by default.
	 */
	private boolean needConfirmWhenExit() {

		return getBaseContext().getSharedPreferences(
				"setting_preference", Context.MODE_PRIVATE)
				.getBoolean("confirm_when_exit", true);
	}

	/**
	 * The positive button ends the process. The negative button has no listener, so it only
	 * dismisses the dialog.
	 */
	private Dialog buildExitConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("温馨提示");
		builder.setMessage("确认离开星辰商城？");

		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						killProcessAndExit();
					}
				});
		builder.setNegativeButton("取消", null);

		return builder.create();
	}

	/**
	 * Moves the task behind the others (true allows this from any activity in the task), then
	 * kills the current process by its own pid, then calls System.exit with status 10.
	 */
	private void killProcessAndExit() {
		this.moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

	/**
	 * A repeat count of zero accepts only the initial press, so holding back does not reopen the
	 * dialog or rerun the exit.
	 */
	private boolean isExitingAppliation(int keyCode, KeyEvent event) {

		return (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0);
	}

	/**
	 * Builds one flat bar per banner so that together the bars span the screen: each is
	 * widthPixels / count wide and 5 px tall, so 1080 px and 4 banners give 270 px bars. count
	 * must be above zero, and setupBannerViewPager calls this only for a non-empty list.
	 */
	private void generateIndicator(RadioGroup radioGroup, int count,
			int seletor) {

		radioGroup.removeAllViews();
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int preRadioWidth = width / count;
		for (int i = 0; i < count; i++) {
			RadioButton radioButton = new RadioButton(this);
			// Ids equal to the index let check(position % count) select the bar for a page.
			radioButton.setId(i);
			radioButton
					.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(seletor);
			// Indicators only show state; taps on them are ignored.
			radioButton.setClickable(false);

			int raduis = DisplayUtil.getPxByDp(this, 8);
			int margin = DisplayUtil.getPxByDp(this, 3);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
					preRadioWidth, 5);
			radioGroup.addView(radioButton, lp);
		}
		// clearCheck followed by check(0) marks the first bar, whatever was selected before the
		// rebuild.
		radioGroup.clearCheck();
		radioGroup.check(0);
	}

	/**
	 * Same as generateIndicator, but each button is an 8 dp square with 3 dp margins on every side
	 * instead of a screen-wide bar.
	 */
	private void generateIndicator2(RadioGroup radioGroup, int count,
			int seletor) {

		radioGroup.removeAllViews();

		for (int i = 0; i < count; i++) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setId(i);
			radioButton
					.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(seletor);
			radioButton.setClickable(false);

			int raduis = DisplayUtil.getPxByDp(this, 8);
			int margin = DisplayUtil.getPxByDp(this, 3);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(raduis,
					raduis);
			lp.setMargins(margin, margin, margin, margin);
			radioGroup.addView(radioButton, lp);
		}
		radioGroup.clearCheck();
		radioGroup.check(0);
	}

	/**
	 * Wires the endless banner pager, its indicator and auto-advance; setupAll may call this on
	 * every load.
	 */
	private void setupBannerViewPager() {

		mBannerAdapter = new BannerViewPagerAdapter(this, mBannerInfos);
		mHomeBannerViewPager.setAdapter(mBannerAdapter);
		if (mBannerInfos.size() > 0) {
			mBannerIndicatorRadioGroup.setVisibility(View.VISIBLE);
			generateIndicator(mBannerIndicatorRadioGroup, mBannerInfos.size(),
					R.drawable.home_banner_indicator_selector_2);
		} else {
			mBannerIndicatorRadioGroup.setVisibility(View.GONE);
		}
		mHomeBannerViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// The position grows past the banner count, and the modulo maps it back:
						// page 7 with 3 banners checks indicator 1. The zero check avoids a
						// division by zero for an empty list.
						mBannerPagerCurrentPosition = position;
						if (mBannerAdapter.getRealCount() != 0)
							mBannerIndicatorRadioGroup.check(position
									% mBannerAdapter.getRealCount());

					}

					@Override
					public void onPageScrolled(int arg0, float arg1,
							int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		// Removing before posting keeps a single advance chain even when the data reloads.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		mHomeBannerViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Any touch stops auto-advance until onResume or a new load posts it again.
				// Returning false lets the pager still handle the swipe.
				if (mHandler != null) {

					mHandler.removeCallbacks(mLoopPagerRunnable);
				}

				return false;
			}
		});
	}

	/**
	 * Handles slot one's flash-sale tick messages and also carries the banner loop runnable posted
	 * on it.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.what == MESSAGE_PANIC_PURCHARS_COUNT_DOWN) {

				panicPurchaseTick();
			}
		}

		private void panicPurchaseTick() {

			// Each tick takes one second off. At 0 or below it shows the finished text and stops
			// reposting; otherwise it formats the rest and queues the next tick one interval
			// later. Example: 61 becomes 60, which DateUtil.formatTime renders, and another
			// message is queued.
			mCountDownLeftSeconds--;
			if (mCountDownLeftSeconds <= 0) {

				count_time.setText(getResources().getString(
						R.string.home_panic_purchase_finished));
			} else {
				String timeString = DateUtil.formatTime(mCountDownLeftSeconds,
						true);
				count_time.setText(timeString);
				Message message = new Message();
				message.what = MESSAGE_PANIC_PURCHARS_COUNT_DOWN;
				sendMessageDelayed(message, COUNT_DOWN_INTERVAL);
			}
		}
	};
	/**
	 * Twin of mHandler for slot two, driving mCountDownLeftSeconds2 and count_time2.
	 */
	private Handler mHandler2 = new Handler() {

		public void handleMessage(Message msg) {


			if (msg.what == MESSAGE_PANIC_PURCHARS_COUNT_DOWN) {

				panicPurchaseTick2();
			}
		}

		private void panicPurchaseTick2() {

			mCountDownLeftSeconds2--;
			if (mCountDownLeftSeconds2 <= 0) {

				count_time2.setText(getResources().getString(
						R.string.home_panic_purchase_finished));
			} else {
				String timeString = DateUtil.formatTime(mCountDownLeftSeconds2,
						true);
				count_time2.setText(timeString);
				Message message = new Message();
				message.what = MESSAGE_PANIC_PURCHARS_COUNT_DOWN;
				sendMessageDelayed(message, COUNT_DOWN_INTERVAL);
			}
		}
	};

	/**
	 * Seconds left per flash-sale slot, seeded from getLeftSecond and counted down by the
	 * handlers.
	 */
	private long mCountDownLeftSeconds = 0;
	private long mCountDownLeftSeconds2 = 0;
	/**
	 * Current timer per slot, kept so a reload can cancel the old one before starting a new one.
	 */
	private MyCount mMyCount;
	private MyCount mMyCount2;

	/**
	 * Advances the banner one page and reposts itself every five seconds on mHandler. The chain
	 * runs until removeCallbacks is called on pause, on touch or before a restart.
	 */
	private Runnable mLoopPagerRunnable = new Runnable() {

		public void run() {
			mBannerPagerCurrentPosition++;
			mHomeBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
			mHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
		}
	};

	/**
	 * Reports Integer.MAX_VALUE pages and maps each page to a banner by position modulo the list
	 * size, so swiping forward never reaches an end.
	 */
	public class BannerViewPagerAdapter extends PagerAdapter {
		Context mContext;

		List<BannerInfo> mBannerList;

		public BannerViewPagerAdapter(Context context,
				List<BannerInfo> productInfos) {

			mContext = context;
			// A null list becomes an empty one, so getRealCount returns 0 instead of failing.
			if (productInfos != null) {
				mBannerList = productInfos;
			} else {
				mBannerList = new ArrayList<BannerInfo>();
			}
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		/**
		 * Actual number of banners, used for the modulo here and in the page listener.
		 */
		public int getRealCount() {

			return mBannerList.size();
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);

		}

		/**
		 * instantiateItem returns the view itself as the key, so an identity comparison is enough.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		/**
		 * No state is saved and restoreState ignores its input, so page views are always rebuilt.
		 */
		@Override
		public Parcelable saveState() {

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

		@Override
		public Object instantiateItem(View collection, final int position) {

			// Each page inflates a fresh cell. With banners present, page 5 of 2 banners shows
			// banner 1 (5 % 2); with none, the URL stays empty and the placeholder is used.
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.home_banner_viewpager_cell,
					null, false);
			ImageView cellImageView = (ImageView) view
					.findViewById(R.id.home_recommand_cell_imageview);
			String imageUrl = "";
			if (getRealCount() != 0) {
				imageUrl = mBannerList.get(position % getRealCount())
						.getBannerResourceUrl();
			}
			setImageSrc(cellImageView, imageUrl);
			// The click looks up the banner by modulo when it is tapped, so it reads the list as
			// it is at that moment.
			cellImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (getRealCount() != 0) {
						BannerInfo bannerInfo = mBannerList.get(position
								% getRealCount());
						BannerRedirectUtil.redirectBanner(HomeActivity.this,
								bannerInfo);
					}
				}
			});
			((ViewPager) collection).addView(view, 0);
			return view;
		}

		@Override
		public int getItemPosition(Object object) {

			// PagerAdapter's default reports every item as unchanged, so notifyDataSetChanged does
			// not rebuild existing pages.
			return super.getItemPosition(object);
		}

		/**
		 * Null or empty URLs get the placeholder directly; other URLs go through ImageLoaderUtil,
		 * which shows the same placeholder while loading.
		 */
		private void setImageSrc(ImageView imageView, String src) {

			if (src == null || "".equals(src)) {
				setImageDefault(imageView);
			} else {
				ImageLoaderUtil.displayImage(src, imageView,
						R.drawable.loadingimg_banner);
			}

		}

		/**
		 * Reads the banner placeholder as a BitmapDrawable and sets its bitmap on the view.
		 */
		private void setImageDefault(ImageView imageView) {

			Drawable drawable = getResources().getDrawable(
					R.drawable.loadingimg_banner);
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable != null) {
				imageView.setImageBitmap(bitmapDrawable.getBitmap());
			}
		}
	}

	/**
	 * CountDownTimer bound to one time label. Each tick writes the remaining time; on finish it
	 * writes the finished text and, for either of the two known labels, hides that slot's
	 * companion text view.
	 */
	public class MyCount extends CountDownTimer {
		TextView view = null;

		/**
		 * millisInFuture is the whole span and countDownInterval the tick period, both in
		 * milliseconds.
		 */
		public MyCount(long millisInFuture, long countDownInterval, TextView tv) {
			super(millisInFuture, countDownInterval);
			this.view = tv;
		}

		@Override
		public void onFinish() {
			view.setText(getResources().getString(
					R.string.home_panic_purchase_finished));
			// The label's id tells which slot ended; a label with any other id only gets the
			// finished text.
			if (view.getId() == R.id.count_time) {
				HomeActivity.this.findViewById(R.id.home_xsqg_hs_text1)
						.setVisibility(View.INVISIBLE);
			}
			if (view.getId() == R.id.count_time2) {
				HomeActivity.this.findViewById(R.id.home_xsqg_hs_text2)
						.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors to whole seconds, so 59999 ms left shows 59 seconds.
			long ms = millisUntilFinished / COUNT_DOWN_INTERVAL;
			onTicks(ms);
		}

		private void onTicks(long second) {
			String timeString = DateUtil.formatTime(second, true);
			view.setText(timeString);
		}
	}

	private void findView() {
		mHomeBannerViewPager = (ViewPager) findViewById(R.id.home_recommand_products_viewpager);

		// Forces the banner pager to full width and 120 dp height with FrameLayout params,
		// replacing whatever the layout set.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				DisplayUtil.getPxByDp(this, 120));
		mHomeBannerViewPager.setLayoutParams(lp);
		mBannerIndicatorRadioGroup = (RadioGroup) findViewById(R.id.home_indicators_radiogroup);

		mLoadingView = (LinearLayout) findViewById(R.id.loading);
		mErrorView = (LinearLayout) findViewById(R.id.error);

		mXsqgOneView = (LinearLayout)findViewById(R.id.xsqg_one);
		mXsqgTwoView = (LinearLayout)findViewById(R.id.xsqg_two);
		
		count_time = (TextView) findViewById(R.id.count_time);
		count_img = (ImageView) findViewById(R.id.count_img);
		count_price = (TextView) findViewById(R.id.count_price);
		count_baseprice = (TextView) findViewById(R.id.count_baseprice);
		count_title = (TextView) findViewById(R.id.count_title);

		count_time2 = (TextView) findViewById(R.id.count_time2);
		count_img2 = (ImageView) findViewById(R.id.count_img2);
		count_price2 = (TextView) findViewById(R.id.count_price2);
		count_baseprice2 = (TextView) findViewById(R.id.count_baseprice2);
		count_title2 = (TextView) findViewById(R.id.count_title2);

		/** 团购TextView **/
		tgcount = (TextView) findViewById(R.id.tgcount);
		
		/** 功能模块layout的高度按屏幕宽度计算 **/
		DisplayMetrics metric = new DisplayMetrics();
		// The function-button row height follows the screen width: (widthPixels - 25) * 3 / 16 +
		// 20 in integer math. For 1080 px: 1055 * 3 = 3165, / 16 = 197, + 20 = 217 px.
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		LinearLayout layoutLinearLayout = (LinearLayout) findViewById(R.id.home_buttons_layout);
		// The params object is changed in place rather than set again; this runs during onCreate,
		// before the first layout pass reads it.
		ViewGroup.LayoutParams lpm = layoutLinearLayout.getLayoutParams();
		lpm.height = (metric.widthPixels - 25) * 3 / 16 + 20;
	}

	/**
	 * 跳到促销或者商品或者团购
	 * 
	 * @param bannerInfo
	 */

	private void redirectBanner(BannerInfo bannerInfo) {

		// Picks one target by priority. A promotion number above zero opens the banner product
		// list with title, number and image; else a non-blank product id opens that product; else
		// a group-buy number opens that group; else non-blank keywords open a product list. A
		// banner matching none of these does nothing.
		if (bannerInfo != null) {

			Bundle bundle = new Bundle();
			if (bannerInfo.getPromotionSysno() > 0) {
				bundle.putString("BANNER_PROMOTION_TITLE",
						bannerInfo.getBannerTitle());
				bundle
						.putInt("BANNER_PROMOTION_SYSNO", bannerInfo
								.getPromotionSysno());
				bundle.putString("BANNER_PROMOTION_IMG", bannerInfo
						.getBannerResourceUrl());
				IntentUtil.redirectToNextActivity(this,
						BannerProductListActivity.class, bundle);
			} else if (bannerInfo.getProductID() != null
					&& !"".equals(bannerInfo.getProductID().trim())) {
				ProductUtil.goProductDetail(this,
						bannerInfo.getProductID());
			} else if (bannerInfo.getGroupBuySysNo() > 0) {
				bundle.putInt("GROUP_BUY_SYSNO", bannerInfo
						.getGroupBuySysNo());
				IntentUtil.redirectToNextActivity(this,
						GroupProductActivity.class, bundle);
			} else if (bannerInfo.getKeywords() != null
					&& !"".equals(bannerInfo.getKeywords().trim())) {
				bundle.putString("PRODUCT_KEYWORD_FROM_SEARCH_KEY",
						bannerInfo.getKeywords());
				IntentUtil.redirectToNextActivity(this,
						ProductListActivity.class, bundle);
			}
		}
	}

	/**
	 * 处理推送消息的跳转
	 */
	private void setPushMessage() {
		// Takes the pending push banner and clears it at once, so each pushed message redirects
		// only once even though onResume runs often.
		BannerInfo bannerInfo = PushMessageReceiver.getMessageData();
		PushMessageReceiver.setMessageData(null);
		if (bannerInfo != null) {
			BannerRedirectUtil.redirectBanner(this, bannerInfo);
		}
	}

	@Override
	protected void onResume() {

		// Restores the saved page and restarts the single auto-advance chain each time the screen
		// returns; onPause removes the chain again.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		mHomeBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		setPushMessage();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mLoopPagerRunnable);
	}

	/**
	 * Opens the scanner with request code 110, the number onActivityResult matches.
	 */
	public void onClickScan(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("FROM", "HomeActivity");
		IntentUtil.redirectToSubActivity(this, CaptureActivity.class, bundle,
				110);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scanner request with its capture result code and non-null data is handled. An
		// invalid capture relaunches the scanner under the same code, so the check repeats until
		// the result is not an invalid capture.
		if (requestCode == 110
				&& resultCode == CaptureActivity.RESULT_CODE_CAPTURE
				&& data != null) {
			// A missing extra reads as 0.
			int captureResult = data.getIntExtra(
					"CAPTURE_RESULT_DATA", 0);
			// 扫描结果无效时重新打开扫描
			if (captureResult == CaptureActivity.CAPTURE_RESULT_INVALID) {
				IntentUtil.redirectToSubActivity(this, CaptureActivity.class,
						110);
			}
		}
	}

	/**
	 * 搜索
	 */
	public void onClickInput(View v) {
		IntentUtil.redirectToNextActivity(this, SearchActivity.class);
	}

	/**
	 * 礼品券页面
	 */
	public void onClickGift(View v) {
		// Opens the gift mall on its first tab with empty voucher values: a blank password and
		// code, number 0, price 0.0 and list type 1.
		Bundle bundle = new Bundle();
		bundle.putInt("GIFT_MALL_SELECTED_TAB", MyGiftMallListActivity.GIFT_MALL_SELECTED_TAB_ONE_KEY);
		bundle.putString("GIFT_VOUCHER_PASSWORD", "");
		bundle.putInt("GIFT_MALL_LIST_TYPE",
				1);
		bundle.putInt("GIFT_VOUCHER_SYSNO", 0);
		bundle.putString("GIFT_VOUCHER_CODE", "");
		bundle.putDouble("GIFT_VOUCHER_PRICE", 0.0);
		IntentUtil.redirectToNextActivity(this, MyGiftMallListActivity.class,
				bundle);
	}

	/**
	 * 更多
	 */
	public void onClickMore(View v) {
		IntentUtil.redirectToNextActivity(this, MoreActivity.class);
	}

	/**
	 * 首页摇一摇按钮
	 */
	public void onClickInfo(View v) {
		IntentUtil.redirectToNextActivity(this, ShakeAwardActivity.class);

	}

	/**
	 * 我的百宝箱按钮
	 */
	public void onClickWin(View v) {

		IntentUtil.redirectToNextActivity(this, AwardSearchActivity.class);
	}

	/**
	 * 联盟商户首页
	 */
	public void onClickOysd(View v) {

		IntentUtil.redirectToNextActivity(this, UnionHomeActivity.class);
	}

	/**
	 * 抽奖活动按钮
	 */
	public void onClickHappy(View v) {

		IntentUtil.redirectToNextActivity(this, LuckyDrawActivity.class);
	}

	/**
	 * 会员卡
	 * */
	public void onClickCard(View v) {
		IntentUtil.redirectToNextActivity(this, MemberShipCardActivity.class);

	}

	/**
	 * 所有分类
	 */
	public void onClickCategoryList(View v) {
		IntentUtil
				.redirectToNextActivity(this, CategoryActivity.class);
	}

	/**
	 * 抢购
	 */
	public void onClickCountDownList(View v) {
		IntentUtil
				.redirectToNextActivity(this, CountDownListActivity.class);
	}

	/**
	 * 跨境购
	 */
	public void onClickCrossBorderDownList(View v) {
		Bundle bundle = new Bundle();
		// Opens the cross-border vendor page for one fixed vendor number.
		bundle.putInt("CROSS_VENDOR_SYSNO", 1036700);
		IntentUtil.redirectToNextActivity(this, CrossVendorActivity.class,
				bundle);
	}

	/**
	 * 团购
	 */
	public void onClickGroupBuyList(View v) {
		IntentUtil
				.redirectToNextActivity(this, GroupBuyListActivity.class);
	}

	/**
	 * 天天特价
	 */
	public void onClickDailyList(View v) {
		IntentUtil.redirectToNextActivity(this, DailyListActivity.class);
	}

	/**
	 * 周五汇
	 */
	public void onClickFriDayList(View v) {
		// mFridayInfo is null until the home data loads, so a tap before then does nothing.
		if (mFridayInfo == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("titleName", mFridayInfo.getmName());
		IntentUtil.redirectToNextActivity(this, FridayHuiListActivity.class, bundle);
	}




	/**
	 * One instance serves the four action views of a promote cell and dispatches on the clicked
	 * view's id: detail, add to cart with a success message, the review tab, or the wish list
	 * after a login check.
	 */
	private class PromoteProductOnClickListener implements View.OnClickListener {

		private RecommendInfo mProductInfo;
		private BaseActivity mContext;

		public PromoteProductOnClickListener(BaseActivity context,
				RecommendInfo productInfo) {
			mProductInfo = productInfo;
			mContext = context;
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.home_promote_container_detail:
				ProductUtil.goProductDetail(mContext, mProductInfo.getCode());
				break;
			case R.id.home_promote_container_cart:

				// The success text is passed, along with the product id and code, to
				// ProductUtil.checkProductPromoInfoBeforeAddToCart.
				String addToCartTips = getResources().getString(
						R.string.product_detail_addtocart_success);
				ProductUtil.checkProductPromoInfoBeforeAddToCart(mContext,
						mProductInfo.getID(), mProductInfo.getCode(),addToCartTips);
				break;
			case R.id.home_promote_container_review:
				Bundle bundleReview = new Bundle();
				bundleReview.putString("product_code", mProductInfo
						.getCode());
				bundleReview.putBoolean("PRODUCT_SELECTED_TAB", true);
				ProductUtil.goProductDetail(mContext, bundleReview);
				break;
			case R.id.home_promote_container_fav:
				// checkLogin receives LoginActivity and an AddWishListListener for this product
				// id, and the wish-list step is left to that listener.
				CustomerAccountManager.getInstance().checkLogin(HomeActivity.this,
						LoginActivity.class,
						new AddWishListListener(mProductInfo.getID()), null);
				break;
			}
		}
	}

	/**
	 * Plain adapter over the recommend list, with one page per item and no looping.
	 */
	public class RecommendViewPagerAdapter extends PagerAdapter {

		BaseActivity mContext;

		List<RecommendInfo> recommendProducts;

		public RecommendViewPagerAdapter(BaseActivity context,
				List<RecommendInfo> products) {

			mContext = context;
			recommendProducts = products;

		}

		@Override
		public int getCount() {
			return recommendProducts.size();
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);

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
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(View collection, final int position) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.home_promote_viewpager_cell,
					null, false);
			TextView productTitleTextView = (TextView) view
					.findViewById(R.id.home_promote_cell_product_title);
			TextView productPriceTextView = (TextView) view
					.findViewById(R.id.home_promote_cell_product_price);
			TextView mktPriceTextView = (TextView) view
					.findViewById(R.id.home_promote_cell_mkt_price);

			// Fills the title, sell and market prices and a 140-size image for the item at this
			// position, then attaches one shared listener to the four action areas.
			final RecommendInfo productInfo = recommendProducts.get(position);

			productTitleTextView.setText(productInfo.getTitle());
			PriceInfo priceInfo = productInfo.getPrice();
			String sellPriceString = PriceInfoHelper.getSellPrice(priceInfo);
			productPriceTextView.setText(sellPriceString);
			String mktPriceString = PriceInfoHelper.getMktPrice(priceInfo);
			mktPriceTextView.setText(mktPriceString);

			ImageView productImageView = (ImageView) view
					.findViewById(R.id.home_promote_cell_product_img);
			String imageUrl = productInfo.getImageUrl();
			imageUrl = ImageUrlUtil.getImageUrl(imageUrl, 140);
			ImageLoaderUtil.displayImage(imageUrl, productImageView,
					R.drawable.loadingimg_m);

			PromoteProductOnClickListener onClickListener = new PromoteProductOnClickListener(
					mContext, productInfo);

			view.findViewById(R.id.home_promote_container_detail)
					.setOnClickListener(onClickListener);

			view.findViewById(R.id.home_promote_container_cart)
					.setOnClickListener(onClickListener);
			view.findViewById(R.id.home_promote_container_review)
					.setOnClickListener(onClickListener);
			view.findViewById(R.id.home_promote_container_fav)
					.setOnClickListener(onClickListener);

			((ViewPager) collection).addView(view, 0);
			/**
			 * 如果市场价小于卖场价则影藏市场价
			 */
			double mktPrice = priceInfo.getBasicPrice();
			double sellPrice = priceInfo.getSellPrice();

			// Runs after the prices are set, so the helper compares the raw values for this cell's
			// market-price view.
			PriceInfoHelper.hideIfMktPriceLarger(mktPrice, sellPrice,
					mktPriceTextView);
			return view;
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

	}
}
