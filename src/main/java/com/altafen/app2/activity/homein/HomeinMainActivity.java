/*
 * Drives a mall home screen: it picks a store, loads that store's home data through
 * UnionMerchantService inside a CBContentResolver query, then fills a banner pager, the activity,
 * coupon, merchant and product sections, and a side-menu store list. The store is chosen as
 * follows: a store the user picked from the menu is kept, otherwise the first entry of a GPS
 * near-store list is used, otherwise the store whose sysNo equals getOYSDSysNo(). The query,
 * onLoaded, the menu click listeners and the click handlers share mSwitchedStoreInfo,
 * mUnionHomeInfo and mUnionAllStoreInfo, and write the static MapConfig fields. Each reload runs
 * query, then onLoaded, which calls setContentView(List) and then setupData. Near-store list
 * updates travel as message 291 to mHandlerInfo, so setHandlerInfo must run before any such
 * message is sent.
 */
package com.altafen.app2.activity.homein;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.checkout.GoVirtualGroupCheckOutListener;
import com.altafen.app2.activity.checkout.LoginCallback;
import com.altafen.app2.activity.home.AwardSearchActivity;
import com.altafen.app2.activity.home.HappyActivity;
import com.altafen.app2.activity.home.InfoActivity;
import com.altafen.app2.activity.map.MapActivity;
import com.altafen.app2.activity.map.MapConfig;
import com.altafen.app2.activity.myaccount.LoginActivity;
import com.altafen.app2.activity.myaccount.MemberShipCardActivity;
import com.altafen.app2.activity.myaccount.MyAccountSignActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.activity.unionmerchant.PromotionActivityManager;
import com.altafen.app2.activity.unionmerchant.SlidingMenu;
import com.altafen.app2.activity.unionmerchant.UnionHomeBannerAdapter;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.PriceInfo;
import com.altafen.app2.entity.product.PriceInfoHelper;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.VendorStoreInfo;
import com.altafen.app2.entity.unionmerchant.UnionAllStoreInfo;
import com.altafen.app2.entity.unionmerchant.UnionHomeInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantPromotionShort;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.quantianxia.QTXMainInfoActivity;
import com.altafen.app2.util.BannerRedirectUtil;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.GPSUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MapUtils;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;
import com.altafen.app2.zxing.activity.CaptureActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

public class HomeinMainActivity extends BaseActivity{

	/**
	 * Bundle key under which getBundleWithStoreSysNo stores the selected store's sysNo.
	 */
	public final static String Selected_StoreSysNo = "Selected_StoreSysNo";

	/**
	 * Bundle key for the merchant category code that redirectToMerchantList adds.
	 */
	public final static String Selected_Merchant_Cat1 = "Selected_Merchant_Cat1SysNo";

	private SlidingMenu mMenu;

	private TextView mSwitchStoreTextView;
	
	private LayoutInflater mLayoutInflater;
	
	private TextView locationTextView;

	private LinearLayout unionStoreListLayout;

	private PopupWindow mPopupWindow;

	private CBContentResolver<UnionHomeInfo> mResolver;

	/**
	 * Store currently shown. It is set by the automatic choice in query, by menu taps, or by
	 * autoLocateStore, and its sysNo drives getUnionHomeData and every store bundle.
	 */
	private VendorStoreInfo mSwitchedStoreInfo;

	private ViewPager mHomeBannerViewPager;

	private RadioGroup mBannerIndicatorRadioGroup;

	private UnionHomeBannerAdapter mBannerAdapter;
	
	/**
	 * Home data of the current store, replaced on each successful query; the category click
	 * handlers check it for null before reading it.
	 */
	private UnionHomeInfo mUnionHomeInfo;
	
	/**
	 * Full store list, fetched once and reused for as long as it holds at least one store.
	 */
	private UnionAllStoreInfo mUnionAllStoreInfo;
	
	private TextView[] priceTextViews;

	private TextView[] discountTextViews;

	private TextView[] titleTextViews;
	
	private ImageView[] imageViews;
	
	private TextView bannerEmptyTextView;
	
	private VendorStoreInfo mSwitchedStoreInfoDetail;

	/**
	 * Device coordinates truncated to float; a 0 in either one is treated as "no GPS fix".
	 */
	private float fromLat;

	private float fromLng;
	
	/**
	 * Receives message 291 and rebuilds the menu's near-store cells; it stays null until
	 * setHandlerInfo runs.
	 */
	private Handler mHandlerInfo;
	
	/**
	 * Set to true when the user taps a store, so the next query keeps that store and skips GPS
	 * selection; query resets it to false once it finishes.
	 */
	private Boolean mIsHandSwitching = false;

	/**
	 * Result of the last GPS-based near-store query, re-sent to the menu as message 291 by
	 * setupData and refreshNearStore.
	 */
	private UnionAllStoreInfo nearStoreInfos;

	/**
	 * 5 * 1000 = 5000 ms between automatic banner page turns.
	 */
	public static final long AUTO_LOOP_PAGER_INTERVAL = 5 * 1000;

	/**
	 * Pager index that only grows. The adapter's getRealCount folds it back onto a banner for the
	 * indicator, e.g. index 7 with 3 banners selects indicator 1.
	 */
	private int mBannerPagerCurrentPosition = 0;

	/**
	 * Advances one page and reposts itself, so once posted it repeats every 5 s until
	 * mHandler.removeCallbacks removes it.
	 */
	private Runnable mLoopPagerRunnable = new Runnable() {

		@Override
		public void run() {
			mBannerPagerCurrentPosition++;
			mHomeBannerViewPager
					.setCurrentItem(mBannerPagerCurrentPosition);

			mHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
		}
	};
	
	/**
	 * Hosts the banner loop runnable and shows the location text: what == 1 puts msg.obj into the
	 * TextView, and any other code shows a fixed failure text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				locationTextView.setText((String) msg.obj);
			} else {
				locationTextView.setText("获取位置失败");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Adds this activity to PromotionActivityManager's list, which onBackPressed clears.
		PromotionActivityManager.addActivity(this);

		putContentView(R.layout.homein_main_layout, "", 11);
		View mLoadingView = findViewById(R.id.loading);
		View mErrorView = findViewById(R.id.error);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both views start hidden; the ContentStateObserver that initUI sets up later switches
		// these same ids.
		mLoadingView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
		mMenu = (SlidingMenu) findViewById(R.id.homein_menu);
		// The location text goes into the view that initSurprisedData also shows or hides as the
		// empty view of the product list.
		locationTextView = (TextView) findViewById(R.id.union_home_cnxh_list_empty);
		// Reads GPS off the UI thread and hands the text to mHandler as what = 1, so the TextView
		// is only touched on the handler's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// These two results are discarded; the string below calls both getters again.
				GPSUtil.getLatitude();
				GPSUtil.getLongitude();
				String str = "经度：" + String.valueOf(GPSUtil.getLatitude())
						+ "纬度：" + String.valueOf(GPSUtil.getLongitude());
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = str;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Opens or closes the side menu; store taps also call it so the menu closes after a choice.
	 */
	public void toggleMenu(View view) {
		mMenu.toggle();
	}
	
	public void onClickScan(View view){
		Bundle bundle = new Bundle();
		
		bundle.putString("FROM", "UnionHomeActivity");
		// Opens the scanner for a result with request code 111, passing a FROM marker in the
		// bundle.
		IntentUtil.redirectToSubActivity(this, CaptureActivity.class, bundle,111);
	}

	@Override
	public void onBackPressed() {
		// Dismisses the popup before the activity finishes, then closes the registered activities
		// and clears the list.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		PromotionActivityManager.finishProgram();
		PromotionActivityManager.activitiyList.clear();
		super.onBackPressed();
	}

	/**
	 * Binds the section views, builds the resolver whose query selects a store and loads its data,
	 * attaches the loading and error observer, and starts the first query.
	 */
	private void initUI() {
		bannerEmptyTextView = (TextView) findViewById(R.id.union_home_banner_empty_textview);
		// Three slots per array, matching the cap of 3 products in initSurprisedData, which
		// indexes these arrays.
		imageViews = new ImageView[3];
		imageViews[0] = (ImageView) findViewById(R.id.union_home_surprised_image_1);
		imageViews[1] = (ImageView) findViewById(R.id.union_home_surprised_image_2);
		imageViews[2] = (ImageView) findViewById(R.id.union_home_surprised_image_3);

		priceTextViews = new TextView[3];
		priceTextViews[0] = (TextView) findViewById(R.id.union_home_surprised_price_1);
		priceTextViews[1] = (TextView) findViewById(R.id.union_home_surprised_price_2);
		priceTextViews[2] = (TextView) findViewById(R.id.union_home_surprised_price_3);

		discountTextViews = new TextView[3];
		discountTextViews[0] = (TextView) findViewById(R.id.union_home_surprised_discount_1);
		discountTextViews[1] = (TextView) findViewById(R.id.union_home_surprised_discount_2);
		discountTextViews[2] = (TextView) findViewById(R.id.union_home_surprised_discount_3);

		titleTextViews = new TextView[3];
		titleTextViews[0] = (TextView) findViewById(R.id.union_home_surprised_title_1);
		titleTextViews[1] = (TextView) findViewById(R.id.union_home_surprised_title_2);
		titleTextViews[2] = (TextView) findViewById(R.id.union_home_surprised_title_3);
		unionStoreListLayout = (LinearLayout) findViewById(R.id.union_home_store_list);
		mSwitchStoreTextView = (TextView) findViewById(R.id.union_home_store_switch);
		mHomeBannerViewPager = (ViewPager) findViewById(R.id.union_home_banner_viewpager);
		mBannerIndicatorRadioGroup = (RadioGroup) findViewById(R.id.union_home_indicators_radiogroup);

		mResolver = new CBContentResolver<UnionHomeInfo>() {

			@Override
			public UnionHomeInfo query() throws IOException, ServiceException,
					BizException {
				UnionMerchantService service = new UnionMerchantService();
				
				// The store list is fetched only when nothing is cached, so reloads triggered by
				// store switches reuse it.
				if(mUnionAllStoreInfo == null || mUnionAllStoreInfo.getStoreList() == null || mUnionAllStoreInfo.getStoreList().size() == 0){
					mUnionAllStoreInfo = service.getVendorStoreAllInfo();
				}
				if (mUnionAllStoreInfo != null) {
					// Skipping this block on a hand switch keeps the store the user tapped.
					if (!mIsHandSwitching) {
						fromLat = (float) GPSUtil.getLatitude();

						fromLng = (float) GPSUtil.getLongitude();

						// With no GPS fix, the code goes straight to the default-store search in
						// the else branch.
						if (fromLat != 0f && fromLng != 0f) {
							nearStoreInfos = service
									.getNearStoreList(fromLat, fromLng);
							
							// A non-empty near list gives its first entry as the current store,
							// and the whole list is posted to the menu as message 291.
							if (nearStoreInfos.getStoreList().size() != 0) {
								mSwitchedStoreInfo = nearStoreInfos.getStoreList().get(0);
								
								Message msg = new Message();
								msg.what = 291;
								msg.obj = nearStoreInfos.getStoreList();
								mHandlerInfo.sendMessage(msg);
							} else {
								// No store nearby: fall back to the default store
								List<VendorStoreInfo> mVendorStoreInfos = mUnionAllStoreInfo.getStoreList();
								for (VendorStoreInfo mVendorStoreInfo : mVendorStoreInfos) {
									// Picks the store whose sysNo equals getOYSDSysNo(). If none
									// matches, mSwitchedStoreInfo keeps its previous value, which
									// is null on the first run.
									if(mVendorStoreInfo.getmSysNo() == mUnionAllStoreInfo.getOYSDSysNo()){
										mSwitchedStoreInfo = mVendorStoreInfo;
										break;
									}
								}
							}
						}else{
							List<VendorStoreInfo> mVendorStoreInfos = mUnionAllStoreInfo.getStoreList();
							for (VendorStoreInfo mVendorStoreInfo : mVendorStoreInfos) {
								if(mVendorStoreInfo.getmSysNo() == mUnionAllStoreInfo.getOYSDSysNo()){
									mSwitchedStoreInfo = mVendorStoreInfo;
									break;
								}
							}
						}
						
					}
				}
				// Home data is fetched only once a store is chosen; otherwise mUnionHomeInfo keeps
				// the value from the last load.
				if(mSwitchedStoreInfo != null){
					mUnionHomeInfo = service.getUnionHomeData(mSwitchedStoreInfo.getmSysNo());
				}
				// The null test is made on the detail's buildId, but the value copied is
				// mSwitchedStoreInfo's buildId; a null detail id yields an empty string.
				MapConfig.buildId = mUnionHomeInfo.getCurrentStoreDetail()
		                .getBuildId() == null ? "" : mSwitchedStoreInfo
		                .getBuildId();
		        MapConfig.storeName = mUnionHomeInfo
		                .getCurrentStoreDetail().getmName() == null ? "暂无获取到商场名"
		                : mSwitchedStoreInfo.getmName();
		        
		        // The floor string is split on commas, e.g. "1,2,3" gives three entries, which
		        // MapUtils turns into display texts, integer ids and a third array for MapConfig.
		        if(mUnionHomeInfo.getCurrentStoreDetail().getFloorStrs() != null){
		        	String[] floors = mUnionHomeInfo.getCurrentStoreDetail()
							.getFloorStrs().split(",");
					MapConfig.floorTexts = MapUtils.floorToChinese(floors);
					MapConfig.floorIds = MapUtils.strArrayToIntArray(floors);
					MapConfig.floorStrs = MapUtils.backArray(floors);
		        }
		        // Resetting the flag lets the next query choose a store automatically again.
		        mIsHandSwitching = false;
				return mUnionHomeInfo;
			}

			@Override
			public void onLoaded(UnionHomeInfo result) {
				// Fills the menu store list first, then every page section; both steps read
				// mSwitchedStoreInfo, which must be non-null here.
				setContentView(mUnionAllStoreInfo.getStoreList());
				setupData();
			}
		};
		// Ties the resolver's state to the content, loading and error views; the resolver is made
		// visible before startQuery.
		ContentStateObserver obs = new ContentStateObserver();
		obs.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.home_container_view, R.id.loading,
				R.id.error);
		obs.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	/**
	 * Picks the nearest store within 1000 distance units of the device, or else the store with the
	 * given sysNo, and keeps the result in mSwitchedStoreInfo.
	 */
	private void autoLocateStore(int oysdStoreSysNo) {

		if (mUnionAllStoreInfo.getStoreList() == null) {
			return;
		}

		VendorStoreInfo oysdStoreInfo = null;

		VendorStoreInfo nearestStoreInfo = null;

		// Starting at Float.MAX_VALUE lets the first positive distance become the minimum.
		float distance = Float.MAX_VALUE;

		Boolean isLocated = false;

		fromLat = (float) GPSUtil.getLatitude();

		fromLng = (float) GPSUtil.getLongitude();

		// Without a fix the loop below still runs, but only to find the store with the given
		// sysNo.
		if (fromLat != 0f && fromLng != 0f) {
			isLocated = true;
		}

		List<VendorStoreInfo> mVendorStoreInfos = mUnionAllStoreInfo.getStoreList();
		for (VendorStoreInfo mVendorStoreInfo : mVendorStoreInfos) {
			if (mVendorStoreInfo.getmSysNo() == oysdStoreSysNo) {
				oysdStoreInfo = mVendorStoreInfo;
			}

			if (!isLocated) {
				continue;
			}

			float dis = GPSUtil.distance(fromLat, fromLng,
					mVendorStoreInfo.getLatitude(),
					mVendorStoreInfo.getLongitude());
			// A distance of 0 is skipped. For example, distances 1500, 800 and 0 leave the 800
			// store as the nearest.
			if (dis > 0 && dis < distance) {
				distance = dis;
				nearestStoreInfo = mVendorStoreInfo;
			}
		}

		// With a nearest distance of 800 that store wins; with 1500 the given-sysNo store is used,
		// which stays null if no store matched.
		if (distance <= 1000 && nearestStoreInfo != null) {
			mSwitchedStoreInfo = nearestStoreInfo;
		} else {
			mSwitchedStoreInfo = oysdStoreInfo;
		}
	}
	
	/**
	 * Creates mHandlerInfo, which turns a posted store list (message 291) into tappable cells in
	 * the side menu.
	 */
	private void setHandlerInfo(){
		mHandlerInfo = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Rebuild the near-store list in the side menu
				case 291:
					List<VendorStoreInfo> nearStoreInfos = (List<VendorStoreInfo>)msg.obj;
					final LinearLayout nearStoreLayout = (LinearLayout)mMenu.findViewById(R.id.union_menu_nearstore_layout);
					// Old cells are removed first so that repeated 291 messages do not stack
					// duplicate rows.
					nearStoreLayout.removeAllViewsInLayout();
					
					// An empty list hides the near-store header and divider views.
					if(nearStoreInfos == null || nearStoreInfos.size() == 0){
						findViewById(R.id.union_menu_nearstore_view).setVisibility(View.GONE);
						findViewById(R.id.union_menu_nearstore_textview).setVisibility(View.GONE);
					}
					
					for(int i = 0 ; i < nearStoreInfos.size() ; i ++){
						final VendorStoreInfo mVendorStoreInfom = nearStoreInfos.get(i);
						LinearLayout layout = (LinearLayout)mLayoutInflater.inflate(R.layout.union_home_menu_nearvendorstore_cell, null);
						// The current store is marked by name equality, which needs
						// mSwitchedStoreInfo and its name to be non-null.
						if(mSwitchedStoreInfo.getmName().equals(mVendorStoreInfom.getmName())){
							((ImageView)layout.findViewById(R.id.union_menu_nearvendorstore_dian)).setVisibility(View.VISIBLE);
						}
						TextView storeName = (TextView)layout.findViewById(R.id.union_menu_nearvendorstore_name);
						storeName.setText(mVendorStoreInfom.getmName());
						
						nearStoreLayout.addView(layout);
						
						// A tap re-posts the list (queued behind this tap), closes the menu, marks
						// a hand switch, sets the store and MapConfig values, and reloads through
						// the resolver.
						layout.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								refreshNearStore(v);
								toggleMenu(v);
								mIsHandSwitching = true;
								
								mSwitchedStoreInfo = mVendorStoreInfom;
								MapConfig.buildId = mUnionHomeInfo
										.getCurrentStoreDetail().getBuildId() == null ? ""
										: mSwitchedStoreInfo
												.getBuildId();
								MapConfig.storeName = mSwitchedStoreInfo
										.getmName() == null ? "暂无获取到商场名"
										: mSwitchedStoreInfo.getmName();
								mResolver.startQuery();
							}
						});
					}
					break;
					
				}
			}
		};
		
	
	}
	
	/**
	 * Re-sends the last near-store list as message 291; this needs both nearStoreInfos and
	 * mHandlerInfo to be set.
	 */
	public void refreshNearStore(View v){
		Message msg = new Message();
		msg.what = 291;
		msg.obj = nearStoreInfos.getStoreList();
		mHandlerInfo.sendMessage(msg);
	}

	/**
	 * Shows the store name and, when home data exists, rebuilds every section in turn, then
	 * re-posts the near list so the menu marker follows the current store.
	 */
	private void setupData() {
		if (mSwitchedStoreInfo != null) {
			mSwitchStoreTextView.setText(mSwitchedStoreInfo.getmName());
			mSwitchStoreTextView.setClickable(true);
			mSwitchStoreTextView.setVisibility(View.VISIBLE);
		} else {
			// Fallback label used when no store could be chosen.
			mSwitchStoreTextView.setText("示例广场");
			mSwitchStoreTextView.setVisibility(View.VISIBLE);
		}
		if (mUnionHomeInfo != null) {
			mSwitchedStoreInfoDetail = mUnionHomeInfo.CurrentStoreDetail;
			setupBannerViewPager();

			setupActivityList();

			setupCouponList();

			setupMerchantList();
			
			initSurprisedData();
			
			if (nearStoreInfos != null) {
				Message msg = new Message();
				msg.what = 291;
				msg.obj = nearStoreInfos.getStoreList();
				mHandlerInfo.sendMessage(msg);
			}

		}
	}

	/**
	 * Binds the banners to the pager, builds one indicator per banner, and restarts the 5 s
	 * auto-advance loop.
	 */
	private void setupBannerViewPager() {
		mBannerAdapter = new UnionHomeBannerAdapter(this,
				mUnionHomeInfo.getBanners());
		mHomeBannerViewPager.setAdapter(mBannerAdapter);

		mBannerIndicatorRadioGroup.setVisibility(View.VISIBLE);

		generateIndicator(mBannerIndicatorRadioGroup,
				mUnionHomeInfo.getBanners().size(),
				R.drawable.home_banner_indicator_selector_2);
			    
		// Removing the runnable before posting it keeps a single loop running when banners are set
		// up again after a store switch.
		mHandler.removeCallbacks(mLoopPagerRunnable);
        mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
       
        
		// Any touch stops the auto loop until the next setupBannerViewPager; returning false lets
		// the pager still handle the swipe.
		mHomeBannerViewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mHandler != null){
					mHandler.removeCallbacks(mLoopPagerRunnable);
				}
				return false;
			}
		});

		mHomeBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mBannerPagerCurrentPosition = position;
				// The guard avoids a modulo by zero. The result matches a RadioButton because
				// generateIndicator gives each button its index as its id.
				if (mBannerAdapter.getRealCount() != 0) {
					mBannerIndicatorRadioGroup.check(position
							% mBannerAdapter.getRealCount());
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * Adds one indicator button per banner, each 5 px high and screen width / size wide, e.g. 1080
	 * px and 4 banners give 270 px each.
	 */
	private void generateIndicator(RadioGroup radioGroup, int size,
			int resId) {
		// The test on the banner count also keeps width / size from dividing by zero, since
		// callers pass that same count.
		if (mUnionHomeInfo.getBanners().size() != 0) {
			radioGroup.removeAllViews();
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;
			
			int preRadioWidth = width / size;

			for (int i = 0; i < size; i++) {
				RadioButton radioButton = new RadioButton(this);
				// The id equals the index, so check(position % count) in onPageSelected finds the
				// right button.
				radioButton.setId(i);
				radioButton.setButtonDrawable(android.R.color.transparent);
				radioButton.setBackgroundResource(resId);
				radioButton.setClickable(false);
				RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
						preRadioWidth, 5);
				radioGroup.addView(radioButton, lp);
			}
			// Clears any old selection and then selects the first indicator.
			radioGroup.clearCheck();
			radioGroup.check(0);
		} else {
			radioGroup.removeAllViews();
		}

	}
	
	private void setupMerchantList() {
		final List<BannerInfo> merchantList = mUnionHomeInfo
				.getMerchantInfos();
		View merchantListView = findViewById(R.id.union_home_merchant_list);
		View merchantListEmptyView = findViewById(R.id.union_home_merchant_list_empty);
		if (merchantList==null || merchantList.size()==0) {
			merchantListView.setVisibility(View.GONE);
			merchantListEmptyView.setVisibility(View.VISIBLE);
		} else {
			merchantListView.setVisibility(View.VISIBLE);
			merchantListEmptyView.setVisibility(View.GONE);
			ImageView[] imageViews = new ImageView[] {
					(ImageView) findViewById(R.id.union_home_merchant_img_1),
					(ImageView) findViewById(R.id.union_home_merchant_img_2),
					(ImageView) findViewById(R.id.union_home_merchant_img_3) };
			TextView[] titleViews = new TextView[] {
					(TextView) findViewById(R.id.union_home_merchant_title_1),
					(TextView) findViewById(R.id.union_home_merchant_title_2),
					(TextView) findViewById(R.id.union_home_merchant_title_3) };
			// At most 3 slots are filled, e.g. 5 merchants fill 3 and 2 merchants fill 2; unused
			// slots keep their layout visibility.
			int count = merchantList.size() < 3 ? merchantList.size() : 3;
			for (int i = 0; i < count; i++) {
				imageViews[i].setVisibility(View.VISIBLE);
				titleViews[i].setVisibility(View.VISIBLE);
				setMerchantData(imageViews[i], titleViews[i],
						merchantList.get(i));
				// The slot is looked up again by id to attach a click that opens the banner's
				// target.
				bindMerchantEvent(imageViews[i].getId(), merchantList.get(i));
			}
		}
	}
	
	private void bindMerchantEvent(int viewId, final BannerInfo data) {
		View view = findViewById(viewId);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BannerRedirectUtil.redirectBanner(HomeinMainActivity.this, data);
			}
		});
	}
	
	private void setMerchantData(ImageView image, TextView text,
			BannerInfo data) {
		ImageLoaderUtil.displayImage(data.getBannerResourceUrl(),
				image, R.drawable.loadingimg_m);

		if (text != null) {
			text.setText(data.getBannerTitle());
		}
	}
	
	private void setupActivityList() {
		List<BannerInfo> activityList = mUnionHomeInfo
				.getMerchantActivities();
		View activityView = findViewById(R.id.union_home_activity_list);
		View empytActivityView = findViewById(R.id.union_home_activity_list_empty);
		if (activityList==null || activityList.size()==0) {
			activityView.setVisibility(View.GONE);
			empytActivityView.setVisibility(View.VISIBLE);
		} else {
			activityView.setVisibility(View.VISIBLE);
			empytActivityView.setVisibility(View.GONE);
			ImageView[] imageViews = new ImageView[] {
					(ImageView) findViewById(R.id.union_home_activity_img1),
					(ImageView) findViewById(R.id.union_home_activity_img2),
					(ImageView) findViewById(R.id.union_home_activity_img3),
					(ImageView) findViewById(R.id.union_home_activity_img4),
					(ImageView) findViewById(R.id.union_home_activity_img5) };
			// At most 5 activity images are filled.
			int count = activityList.size() < 5 ? activityList.size() : 5;
			for (int i = 0; i < count; i++) {
				imageViews[i].setVisibility(View.VISIBLE);
				// Activities show an image only, so no title view is passed.
				setActivityData(imageViews[i], null, activityList.get(i));
				bindActivityEvent(imageViews[i].getId(), activityList.get(i));

			}
		}
	}
	
	private void bindActivityEvent(int viewId, final BannerInfo data) {
		View view = findViewById(viewId);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BannerRedirectUtil.redirectBanner(HomeinMainActivity.this, data);
			}
		});
	}
	
	private void setActivityData(ImageView image, TextView text,
			BannerInfo data) {
		ImageLoaderUtil.displayImage(data.getBannerResourceUrl(),
				image, R.drawable.loadingimg_m);

		if (text != null) {
			text.setText(data.getBannerTitle());
		}
	}
	
	private void setupCouponList() {
		final List<BannerInfo> merchantCoupons = mUnionHomeInfo
				.getMerchantCoupons();
		View couponView = findViewById(R.id.union_home_coupon_list);
		View emptyCouponView = findViewById(R.id.union_home_coupon_list_empty);
		if (merchantCoupons==null || merchantCoupons.size()==0) {
			couponView.setVisibility(View.GONE);
			emptyCouponView.setVisibility(View.VISIBLE);
		} else {
			couponView.setVisibility(View.VISIBLE);
			emptyCouponView.setVisibility(View.GONE);
			ImageView[] imageViews = new ImageView[] {
					(ImageView) findViewById(R.id.union_home_coupon_image1),
					(ImageView) findViewById(R.id.union_home_coupon_image2),
					(ImageView) findViewById(R.id.union_home_coupon_image3) };
			int count = merchantCoupons.size() < 3 ? merchantCoupons.size() : 3;
			for (int i = 0; i < count; i++) {
				final BannerInfo couponInfo = merchantCoupons.get(i);
				// A null resolved URL skips the image load, but the click listener is still bound.
				String couponUrl = ImageUrlUtil.getImageUrl(couponInfo
						.getBannerResourceUrl());
				if (couponUrl != null) {
					ImageLoaderUtil.displayImage(couponUrl,
							imageViews[i], R.drawable.loadingimg_m);
				}
				imageViews[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BannerRedirectUtil.redirectBanner(HomeinMainActivity.this, couponInfo);
					}
				});
			}
		}
	}
	
	/**
	 * Inflates one promotion cell showing image, name, validity and download count; an empty count
	 * is shown as 0 downloads.
	 */
	private View generateCouponView(UnionMerchantPromotionShort info) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.unionmerchant_promotion_cell,
				null);
		ImageView promotionImage = (ImageView) view
				.findViewById(R.id.unionmerchant_promotion_cell_imageview);
		TextView promotionName = (TextView) view
				.findViewById(R.id.unionmerchant_promotion_name_textview);
		TextView promotionValidateDate = (TextView) view
				.findViewById(R.id.unionmerchant_promotion_validate_textview);
		TextView downloadedCount = (TextView) view
				.findViewById(R.id.unionmerchant_promotion_downloaded_count_textview);

		String url = ImageUrlUtil.getImageUrl(info.getPromotionImage());
		if (url != null) {
			ImageLoaderUtil.displayImage(url, promotionImage,
					R.drawable.loadingimg_m);
		}

		promotionName.setText(info.getPromtionName());
		promotionValidateDate.setText("有效期:" + info.getValidateDate());
		if (StringUtil.isEmpty(info.getDownloadCount())) {
			downloadedCount.setText("已下载:0次");
		} else {
			downloadedCount.setText("已下载:" + info.getDownloadCount() + "次");
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
			}
		});

		return view;
	}
	
	/**
	 * Builds a bundle with the current store's sysNo and the chosen category code.
	 */
	private void redirectToMerchantList(String type) {
		Bundle bundle = getBundleWithStoreSysNo();
		bundle.putString(Selected_Merchant_Cat1, type);
	}
	
	public void onClickSwitchStore(View view) {
	}
	
	/**
	 * Acts only after home data has loaded, because the category code comes from mUnionHomeInfo.
	 */
	public void onClickFood(View view) {
		if (mUnionHomeInfo != null) {
			redirectToMerchantList(mUnionHomeInfo.TypeFood);
		}
	}

	public void onClickEntertainment(View view) {
		if (mUnionHomeInfo != null) {
			redirectToMerchantList(mUnionHomeInfo.TypeEntertainment);
		}
	}

	public void onClickBeauty(View view) {
		if (mUnionHomeInfo != null) {
			redirectToMerchantList(mUnionHomeInfo.TypeBeauty);
		}
	}

	/**
	 * Passes the store under the key "store_sysno", not under Selected_StoreSysNo.
	 */
	public void onClickPromotions(View view) {
		if (mSwitchedStoreInfo != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("store_sysno", mSwitchedStoreInfo.getmSysNo());
			IntentUtil.redirectToNextActivity(this, InfoActivity.class,
					bundle);
		}
	}

	public void onClickCoupon(View view) {
		onClickMoreCoupon(view);
	}

	public void onClickHappay(View view) {
		IntentUtil.redirectToNextActivity(this, HappyActivity.class);
	}

	public void onClickWin(View view) {
		IntentUtil.redirectToNextActivity(this,
				AwardSearchActivity.class);
	}

	/**
	 * The map opens only when MapConfig.buildId is non-empty; query and store taps set that value.
	 */
	public void onClickCustomerService(View view) {
		if (StringUtil.isEmpty(MapConfig.buildId)) {
			MyToast.show(this, "当前商场无可用地图");
			return;
		}
		IntentUtil.redirectToNextActivity(this, MapActivity.class);
		
	}

	public void onClickMoreMerchant(View view) {
		Bundle bundle = getBundleWithStoreSysNo();
	}

	public void onClickMoreActivity(View view) {
		Bundle bundle = getBundleWithStoreSysNo();
	}

	/**
	 * Opens QTXMainInfoActivity with the current store's sysNo when a store is selected.
	 */
	public void onClickMoreCoupon(View view) {
		Bundle bundle = getBundleWithStoreSysNo();
		IntentUtil.redirectToNextActivity(this,
				QTXMainInfoActivity.class, bundle);
	}

	public void onClickMoreSurprised(View view) {
		@SuppressWarnings("unused")
		Bundle bundle = getBundleWithStoreSysNo();
	}

	public void onClickWifi(View view) {
		Bundle bundle = getBundleWithStoreSysNo();
	}

	/**
	 * Requires a login through LoginActivity; the callback opens the sign page only for a
	 * non-empty customer id.
	 */
	public void onClickSign(View view) {
	
		CustomerAccountManager.getInstance().checkLogin(
				this,
				LoginActivity.class,
				new GoVirtualGroupCheckOutListener(new LoginCallback() {
					@Override
					public void onLoad(String customerId) {
						if (customerId != null && !"".equals(customerId)) {
							IntentUtil
									.redirectToNextActivity(
											HomeinMainActivity.this,
											MyAccountSignActivity.class);
						}
					}
				}), null);
	}

	public void onClickCard(View view) {

		IntentUtil.redirectToNextActivity(this, MemberShipCardActivity.class);
	}

	/**
	 * The store key is left out when no store is selected, so receivers see an empty bundle.
	 */
	private Bundle getBundleWithStoreSysNo() {
		Bundle bundle = new Bundle();
		if (mSwitchedStoreInfo != null) {
			bundle.putInt(Selected_StoreSysNo, mSwitchedStoreInfo.getmSysNo());
		}
		return bundle;
	}
	
	/**
	 * Overload of setContentView taking a store list: the current store's name goes into the
	 * header view and every other store becomes a tappable cell, so mSwitchedStoreInfo must be
	 * non-null.
	 */
	private void setContentView(List<VendorStoreInfo> result) {
		unionStoreListLayout.removeAllViews();

		for (VendorStoreInfo item : result) {
			if (item.getmSysNo() == mSwitchedStoreInfo.getmSysNo()) {
				TextView currentStoreTextView = (TextView) findViewById(R.id.union_current_store);
				currentStoreTextView.setText(item.getmName());
			} else {
				unionStoreListLayout.addView(getProductView(item));
			}
		}
	}
	
	/**
	 * Builds a menu cell for one store; tapping it switches to that store the same way the
	 * near-store cells do, then reloads.
	 */
	private LinearLayout getProductView(final VendorStoreInfo item) {

		LinearLayout storeCell = (LinearLayout) mLayoutInflater.inflate(
				R.layout.union_home_store_cell, null);
		TextView unionStoreNameTextView = (TextView) storeCell
				.findViewById(R.id.union_home_store_name);
		unionStoreNameTextView.setText(item.getmName());
		unionStoreNameTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleMenu(v);
				mIsHandSwitching = true;
				
				mSwitchedStoreInfo = item;
				MapConfig.buildId = mUnionHomeInfo
				.getCurrentStoreDetail().getBuildId() == null ? ""
						: mSwitchedStoreInfo
						.getBuildId();
				MapConfig.storeName = mSwitchedStoreInfo
				.getmName() == null ? "暂无获取到商场名"
						: mSwitchedStoreInfo.getmName();
				mResolver.startQuery();
			}
		});
		return storeCell;
	}
	
	/**
	 * Fills up to 3 product slots with image, price, discount and title, each image opening the
	 * product detail page.
	 */
	private void initSurprisedData() {
		final List<ProductDetailsInfo> surprisedProducts = mUnionHomeInfo
				.getmSurprisedProducts();
		View surprisedListView = findViewById(R.id.union_home_cnxh_list);
		View surprisedListEmptyView = findViewById(R.id.union_home_cnxh_list_empty);
		if (surprisedProducts==null || surprisedProducts.size()==0) {
			surprisedListView.setVisibility(View.GONE);
			surprisedListEmptyView.setVisibility(View.VISIBLE);
		} else {
			surprisedListView.setVisibility(View.VISIBLE);
			surprisedListEmptyView.setVisibility(View.GONE);
			int count = surprisedProducts.size() < 3 ? surprisedProducts.size()
					: 3;
			for (int i = 0; i < count; i++) {
				final ProductDetailsInfo surprisedProduct = surprisedProducts
						.get(i);
				String groupImageUrl = ImageUrlUtil.getImageUrl(surprisedProduct
						.getImageUrl());
				// Uses the view arrays that initUI built, so initUI must have run first.
				ImageLoaderUtil.displayImage(groupImageUrl, imageViews[i],
						R.drawable.loadingimg_s);
				PriceInfo priceInfo = surprisedProduct.getPrice();
				String priceString = PriceInfoHelper.getSellPrice(priceInfo);
				(priceTextViews[i]).setText(priceString);
				double mktPrice = priceInfo.getBasicPrice();
				double sellPrice = priceInfo.getSellPrice();

				// Discount on a 10-point scale, e.g. sell 80 / basic 100 gives 8.0 and 75 / 100
				// gives 7.5; this is double division, so a basic price of 0 gives Infinity or NaN
				// rather than an exception.
				double floatDiscount = (sellPrice / mktPrice) * 10;

				DecimalFormat df = new DecimalFormat("0.0");
				String str = df.format(floatDiscount);
				// A trailing zero is cut at the decimal point, so "8.0" becomes "8" while "7.5"
				// stays.
				if(str.endsWith("0")){
					str=str.substring(0, str.indexOf("."));
				}

				(discountTextViews[i]).setText(str + "折");
				(titleTextViews[i]).setText(surprisedProduct.getTitle());
				(imageViews[i]).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The product code is turned into a string by concatenating it with "".
						ProductUtil.goProductDetail(
								HomeinMainActivity.this,
								surprisedProduct.getCode() + "");
					}
				});
			}
		}
	}
	
}
