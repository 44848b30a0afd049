/*
 * Builds the home screen for a chosen mall (store): it picks a store, loads that store's home data
 * through a CBContentResolver and fills the banner pager, activity, coupon, merchant and
 * guess-you-like sections. The store is chosen in the resolver's query(): the list of all stores
 * is fetched and kept, and then, unless the user picked a store by hand, GPS picks the first
 * nearby store or falls back to the store matching getOYSDSysNo. Switching stores from the sliding
 * menu sets mSwitchedStoreInfo and mIsHandSwitching and restarts the same query. Message code 291
 * on mHandlerInfo rebuilds the menu's near-store list. The static MapConfig fields written here
 * feed the map screen.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.altafen.app2.quantianxia.QTXDetailActivity;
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

//聚合版首页
public class UnionHomeActivity extends BaseActivity {

	/**
	 * Bundle key for the category type that redirectToMerchantList passes to
	 * UnionMerchantListActivity.
	 */
	public static final String Selected_Merchant_Cat1 = "Selected_Merchant_Cat1SysNo";
	/**
	 * Bundle key under which getBundleWithStoreSysNo stores the current store's sys number for the
	 * screens this activity opens.
	 */
	public static final String Selected_StoreSysNo = "Selected_StoreSysNo";

	private LayoutInflater mLayoutInflater;

	/**
	 * Fetched once in query() and reused while its store list is non-empty, so switching stores
	 * does not reload it.
	 */
	private UnionAllStoreInfo mUnionAllStoreInfo;//存放全部的店
	/**
	 * Result of the last getNearStoreList call; refreshNearStore and setupData resend its list to
	 * rebuild the menu.
	 */
	private UnionAllStoreInfo nearStoreInfos;
	/**
	 * Latitude and longitude from GPSUtil; when either is 0, the code treats the position as
	 * unknown and picks the store without location.
	 */
	private float fromLat;
	private float fromLng;

	// 最外的抽屉菜单
	private SlidingMenu mMenu;
	private TextView[] priceTextViews;
	private TextView[] discountTextViews;
	private TextView[] titleTextViews;
	private ImageView[] imageViews;
	private LinearLayout unionStoreListLayout;
	/**
	 * The store whose home data is shown; query(), the menu clicks and every bundle builder read
	 * it, and it stays null until a store has been chosen.
	 */
	private VendorStoreInfo mSwitchedStoreInfo;
	private VendorStoreInfo mSwitchedStoreInfoDetail;
	private ViewPager mHomeBannerViewPager;
	private RadioGroup mBannerIndicatorRadioGroup;
	private UnionHomeBannerAdapter mBannerAdapter;
	private CBContentResolver<UnionHomeInfo> mResolver;
	private UnionHomeInfo mUnionHomeInfo;
	/**
	 * Absolute pager index that the loop runnable keeps increasing; it is mapped onto the
	 * indicators with a modulo in onPageSelected.
	 */
	private int mBannerPagerCurrentPosition = 0;
	private TextView mSwitchStoreTextView;

	/**
	 * Delay in milliseconds between automatic banner page turns, used with Handler.postDelayed.
	 */
	public static final long AUTO_LOOP_PAGER_INTERVAL = 5000;

	/**
	 * Advances the banner by one page and posts itself again, so it repeats every 5000 ms until
	 * removeCallbacks stops it.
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
	private PopupWindow mPopupWindow;
	private TextView bannerEmptyTextView;
	/**
	 * Set true by a store click in the menu so the next query() keeps the chosen store instead of
	 * running GPS selection; query() resets it after loading.
	 */
	private Boolean mIsHandSwitching = false;// 判断是否由手动切换商城列表触发了数据加载
	/**
	 * Created in setHandlerInfo; it handles message code 291 by rebuilding the menu's near-store
	 * list.
	 */
	private Handler mHandlerInfo;

	/**
	 * Its handleMessage does nothing; it serves only to post and remove mLoopPagerRunnable.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Registers this activity with PromotionActivityManager, whose list onBackPressed clears.
		PromotionActivityManager.addActivity(this);

		putContentView(R.layout.union_home_layout, "", 11);
		
		// Kept for inflating the menu store cells in setHandlerInfo and getProductView.
		mLayoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//创建字体
		Typeface mFont = Typeface.createFromAsset(getAssets(),
				"fonts/wryh.ttf");
		//设置显示的根view
		ViewGroup group = (ViewGroup) (findViewById(android.R.id.content)
				.getRootView());
		//设置根view的子view使用自己的字体
		setAppFont(group, mFont, true);

		// initUI binds the views and starts the first query for home data.
		initUI();
		// 获得menu的引用
		mMenu = (SlidingMenu) findViewById(R.id.union_home_menu);

		// Creates mHandlerInfo, the handler that the query and setupData send their near-store
		// messages to.
		setHandlerInfo();

	}

	// 切换最外层的SlidingMenu
	public void toggleMenu(View view) {
		// Opens or closes the outer SlidingMenu; the store clicks also call it so that the menu
		// closes when the user switches stores.
		mMenu.toggle();
	}
	
	public void onClickScan(View view) {
		Bundle bundle = new Bundle();
		// Tells CaptureActivity which screen launched it; 111 is the request code passed to
		// redirectToSubActivity.
		bundle.putString("FROM", "UnionHomeActivity");
		IntentUtil.redirectToSubActivity(this, CaptureActivity.class, bundle, 111);
	}

	@Override
	public void onBackPressed() {
		//销毁popupwindow
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		// Besides closing the popup, leaving this screen finishes the activities tracked by
		// PromotionActivityManager and empties its list.
		PromotionActivityManager.finishProgram();
		PromotionActivityManager.activitiyList.clear();
		super.onBackPressed();// 默认的back行为是关闭Activity;
	}

	@Override
	protected void onDestroy() {
		// The loop runnable posts itself again each time it runs, so it must be removed here or it
		// keeps turning a destroyed pager.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		super.onDestroy();
	}

	private void initUI() {

		bannerEmptyTextView = (TextView) findViewById(R.id.union_home_banner_empty_textview);
		// The three guess-you-like slots kept in fields so initSurprisedData can fill or blank
		// them by index 0 to 2.
		imageViews = new ImageView[3];//初始化三个图片出来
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

		/** 本地没有缓存店铺数据时先请求接口获得数据 */
		mResolver = new CBContentResolver<UnionHomeInfo>() {
			@Override
			public UnionHomeInfo query() throws IOException, ServiceException,
					BizException {
				
				UnionMerchantService mService = new UnionMerchantService();
		
				// Reloads the full store list only when it is missing or empty; otherwise the
				// cached list is reused.
				if (mUnionAllStoreInfo == null || mUnionAllStoreInfo.getStoreList() == null || mUnionAllStoreInfo.getStoreList().size() == 0) {
					mUnionAllStoreInfo = mService.getVendorStoreAllInfo();
				}
				// Store selection runs only on automatic loads; a hand switch has already set
				// mSwitchedStoreInfo.
				if (mUnionAllStoreInfo != null && (!mIsHandSwitching)) {

					// 获取用户当前的位置信息(纬度/经度)
					fromLat = (float) GPSUtil.getLatitude();
					fromLng = (float) GPSUtil.getLongitude();
					
					if (fromLat != 0 && fromLng != 0) {
						nearStoreInfos = mService.getNearStoreList(fromLat,
								fromLng);
						// With no nearby store, it falls back to the store whose sys number equals
						// getOYSDSysNo; if none matches, mSwitchedStoreInfo keeps its previous
						// value.
						if (nearStoreInfos.getStoreList().size() == 0) {
							List<VendorStoreInfo> mVendorStoreInfos = mUnionAllStoreInfo.getStoreList();
							for (VendorStoreInfo vendorStoreInfo : mVendorStoreInfos) {
								if(vendorStoreInfo.getmSysNo()== mUnionAllStoreInfo.getOYSDSysNo()){
									mSwitchedStoreInfo = vendorStoreInfo;
									break;
								}
								}
						}else{
						// The first nearby store becomes current, and the near list is sent with
						// code 291 so the menu can show it.
						mSwitchedStoreInfo = nearStoreInfos.getStoreList().get(0);
						
						Message msg = new Message();
						msg.what = 291;
						msg.obj = nearStoreInfos.getStoreList();
						mHandlerInfo.sendMessage(msg);
						}
					}else{
						// Without a GPS fix, it takes the same fallback as an empty near list: the
						// store matching getOYSDSysNo.
						List<VendorStoreInfo> mVendorStoreInfos = mUnionAllStoreInfo.getStoreList();
						for (VendorStoreInfo vendorStoreInfo : mVendorStoreInfos) {
							if(vendorStoreInfo.getmSysNo()== mUnionAllStoreInfo.getOYSDSysNo()){
								mSwitchedStoreInfo = vendorStoreInfo;
								break;
							}
							}
					}
				}

				// With no store selected, it returns the previous home data (null on the first
				// load) without calling the service.
				if (mSwitchedStoreInfo != null)
					mUnionHomeInfo = mService
							.getUnionHomeData(mSwitchedStoreInfo.getmSysNo());
				else
					return mUnionHomeInfo;
				
				// Map settings come from the selected store; an empty buildId makes
				// onClickCustomerService show the no-map toast, and a missing name becomes a fixed
				// placeholder.
				MapConfig.buildId = mUnionHomeInfo.getCurrentStoreDetail().getBuildId() == null ? "" : mSwitchedStoreInfo.getBuildId();
				MapConfig.storeName = mUnionHomeInfo.getCurrentStoreDetail().getmName() == null
						? "暂无获取到商场名" : mSwitchedStoreInfo.getmName();
				// The comma-separated floor string is split once and turned into the three
				// parallel arrays that MapConfig holds.
				if (mUnionHomeInfo.getCurrentStoreDetail().getFloorStrs() != null) {
					String[] floorArray = mUnionHomeInfo.getCurrentStoreDetail()
							.getFloorStrs().split(",");
					MapConfig.floorTexts = MapUtils.floorToChinese(floorArray);
					MapConfig.floorIds = MapUtils.strArrayToIntArray(floorArray);
					MapConfig.floorStrs = MapUtils.backArray(floorArray);
				}
				
				// Clears the hand-switch flag so that the next automatic load chooses a store by
				// GPS again.
				mIsHandSwitching = false;
				return mUnionHomeInfo;
			}

			@Override
			public void onLoaded(UnionHomeInfo result) {
				// Rebuilds the menu's all-store list only when a store is selected, because
				// setContentView compares each entry with mSwitchedStoreInfo.
				if (mSwitchedStoreInfo != null)
					setContentView(mUnionAllStoreInfo.getStoreList());
				setupData();
			}
		};

		// Binds the loading, error and content views to the resolver's state before the query
		// starts.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content),
				R.id.home_container_view, R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	/**
	 * Chooses the nearest store when it lies within 1000 units of GPSUtil.distance, and otherwise
	 * the store matching oysdStoreSysNo. For example, stores at 400 and 1500 pick the 400 one; if
	 * the nearest is at 1500, the store matching oysdStoreSysNo is chosen.
	 */
	private void autoLocateStore( int oysdStoreSysNo) {
		if(mUnionAllStoreInfo.getStoreList() != null)
		{
			VendorStoreInfo oysdStoreInfo = null;
			Boolean isLocated = false;
			VendorStoreInfo nearestStoreInfo = null;
			// Starts at Float.MAX_VALUE so that the first positive distance always becomes the
			// minimum.
			float distance = Float.MAX_VALUE;

			fromLat = (float) GPSUtil.getLatitude();
			fromLng = (float) GPSUtil.getLongitude();

			if (fromLat !=0 && fromLng !=0) {
				isLocated = true;
			}

			List<VendorStoreInfo> mVendorStoreInfos = mUnionAllStoreInfo.getStoreList();
			for (VendorStoreInfo vendorStoreInfo : mVendorStoreInfos) {
				// There is no break here, so the loop visits every store to find the nearest one
				// as well.
				if (vendorStoreInfo.getmSysNo() == oysdStoreSysNo) {
					oysdStoreInfo = vendorStoreInfo;
				}
				
				if (isLocated) {
					float dis = GPSUtil.distance(fromLat,fromLng,vendorStoreInfo.getLatitude(),vendorStoreInfo.getLongitude());
					//把最小值作为最近商城
					if (dis > 0 && dis < distance) {
						distance = dis;
						nearestStoreInfo = vendorStoreInfo;
					}
				}
			}

			// Without a GPS fix, nearestStoreInfo stays null and the oysd store is used.
			if (distance <= 1000 && nearestStoreInfo != null) {
				// 最近的商城距离小于1000米
				mSwitchedStoreInfo = nearestStoreInfo;
			} else {
				mSwitchedStoreInfo = oysdStoreInfo;
			}
		}
	}
	private void setHandlerInfo() {
		// Message code 291 carries a List of VendorStoreInfo in msg.obj and rebuilds the
		// near-store section of the sliding menu.
		mHandlerInfo = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 291:
					// 获得并初始化抽屉菜单的内容
					@SuppressWarnings("unchecked")
					final
					List <VendorStoreInfo> nearStoreInfos = (List<VendorStoreInfo>) msg.obj;
						LinearLayout nearStoreLayout = (LinearLayout) mMenu.findViewById(R.id.union_menu_nearstore_layout);
						// Clears the old cells first; otherwise each resend (setupData,
						// refreshNearStore) would add the list again.
						nearStoreLayout.removeAllViewsInLayout();
						
						//转载数据前判断有无数据数据，没有就直接将"附近可用商城的显示"隐藏
						if (nearStoreInfos == null || nearStoreInfos.size() == 0) {
							findViewById(R.id.union_menu_nearstore_view).setVisibility(View.GONE);
							findViewById(R.id.union_menu_nearstore_textview).setVisibility(View.GONE);
						}
						for (int i = 0; i < nearStoreInfos.size(); i++) {
							final VendorStoreInfo mVendorStoreInfom = nearStoreInfos.get(i);
							LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(R.layout.union_home_menu_nearvendorstore_cell, null);
							// Stores are matched by name, not by sys number, to show the dot on
							// the current store.
							if (mSwitchedStoreInfo.getmName().equals(mVendorStoreInfom.getmName())) {
								((ImageView)layout.findViewById(R.id.union_menu_nearvendorstore_dian)).setVisibility(View.VISIBLE);
							}
							TextView storeName = (TextView) layout.findViewById(R.id.union_menu_nearvendorstore_name);
							storeName.setText(mVendorStoreInfom.getmName());
							nearStoreLayout.addView(layout);
							layout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Resends the near list so that the menu rebuilds, then closes
									// the menu.
									refreshNearStore(v);
									toggleMenu(v);
									//再次从服务器中获取数据
									mIsHandSwitching = true;
									mSwitchedStoreInfo = mVendorStoreInfom;
									MapConfig.buildId = mUnionHomeInfo.getCurrentStoreDetail().getBuildId() == null ? "" : mSwitchedStoreInfo.getBuildId();
									MapConfig.storeName = mSwitchedStoreInfo.getmName() == null
											? "暂无获取到商场名" : mSwitchedStoreInfo.getmName();
									// Reloads the home data for the clicked store through the same
									// resolver.
									mResolver.startQuery();
								}
							});
						}
					
					break;

				default:
					break;
				}
			}

		};
	}

	
	/**
	 * Resends the last near-store list with code 291; it reads nearStoreInfos, which query()
	 * fills.
	 */
	public void refreshNearStore(View  v2) {
		Message msg = new Message();
		msg.what = 291;
		msg.obj = nearStoreInfos.getStoreList();
		mHandlerInfo.sendMessage(msg);
	}
	
	private void setupData() {
		// With no store chosen, the switch label shows a fixed default name and is not made
		// clickable.
		if (mSwitchedStoreInfo != null) {
			mSwitchStoreTextView.setText(mSwitchedStoreInfo.getmName());
			mSwitchStoreTextView.setClickable(true);
			mSwitchStoreTextView.setVisibility(View.VISIBLE);
		} else {
			mSwitchStoreTextView.setText("欧亚商都");
			mSwitchStoreTextView.setVisibility(View.VISIBLE);
		}

		if (mUnionHomeInfo != null) {
			// Set mSwitchedStoreInfoDetail
			mSwitchedStoreInfoDetail = mUnionHomeInfo.CurrentStoreDetail;

			setupBannerViewPager();

			// Setup 活动列表(最多五个)
			setupActivityList();

			// Setup 优惠券列表(最多三个)
			setupCouponList();

			// Setup 商家列表(最多三个)
			setupMerchantList();
			
			// Init猜你喜欢
			initSurprisedData();
			
			// Sends the near list again after each load so the menu dot follows the current store.
			if (nearStoreInfos != null) {
				Message msg = new Message();
				msg.what = 291;
				msg.obj = nearStoreInfos.getStoreList();
				mHandlerInfo.sendMessage(msg);
			}

		}
	}

	private void setupBannerViewPager() {

		// A fresh adapter is built for each load, so the banners always match the current store.
		mBannerAdapter = new UnionHomeBannerAdapter(this, mUnionHomeInfo.getBanners());
		mHomeBannerViewPager.setAdapter(mBannerAdapter);

		mBannerIndicatorRadioGroup.setVisibility(View.VISIBLE);
		generateIndicator(mBannerIndicatorRadioGroup, mUnionHomeInfo
				.getBanners().size(),
				R.drawable.home_banner_indicator_selector_2);

		// Removes any pending loop before posting, so repeated loads do not stack several timers
		// that turn pages faster.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);

		mHomeBannerViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch stops the automatic loop; it starts again only when
				// setupBannerViewPager runs on the next load.
				if (mHandler != null) {
					mHandler.removeCallbacks(mLoopPagerRunnable);

				}
				// Returning false lets the ViewPager still handle the swipe.
				return false;
			}
		});

		mHomeBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mBannerPagerCurrentPosition = position;
				// The pager index can grow past the number of banners, so the modulo maps it back:
				// with 3 real banners, position 7 checks indicator 1. The check guards against
				// division by zero.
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
	 * Draws one non-clickable RadioButton per banner, each with id i, so RadioGroup.check(position
	 * % count) selects the matching bar.
	 */
	private void generateIndicator(RadioGroup radioGroup, int size,
			int selector) {

		if (mUnionHomeInfo.getBanners().size() != 0) {
			radioGroup.removeAllViews();
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;
			// The screen width is split evenly among the indicators: for example, 1080 px and 4
			// banners give 270 px each, 5 px high. A size of 0 never reaches this division because
			// of the check above.
			int preRadioWidth = width / size;
			for (int i = 0; i < size; i++) {

				RadioButton radioButton = new RadioButton(this);
				radioButton.setId(i);
				radioButton.setButtonDrawable(android.R.color.transparent);
				radioButton.setBackgroundResource(selector);
				radioButton.setClickable(false);
				RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(preRadioWidth, 5);

				radioGroup.addView(radioButton, lp);
			}
			// Clears then checks id 0 so the first bar is lit for the rebuilt set.
			radioGroup.clearCheck();
			radioGroup.check(0);
		} else {
			radioGroup.removeAllViews();
		}
	}

	/**
	 * Setup 商家列表(最多三个)
	 */
	private void setupMerchantList() {

		List<BannerInfo> merchantList = mUnionHomeInfo.getMerchantInfos();
		LinearLayout mUunionHomeProductPromotionshop = (LinearLayout) findViewById(R.id.union_home_product_promotionshop);
		View dataListView = findViewById(R.id.union_home_merchant_list);
		View emptyView = findViewById(R.id.union_home_merchant_list_empty);
		
		// A missing or empty list hides both the list and its section and shows the empty view.
		if( merchantList == null || merchantList.size() == 0)
		{
			dataListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			mUunionHomeProductPromotionshop.setVisibility(View.GONE);
		}else{
			dataListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			mUunionHomeProductPromotionshop.setVisibility(View.VISIBLE);
			
		ImageView imageViews[] = { (ImageView) findViewById(R.id.union_home_merchant_img_1),
									(ImageView) findViewById(R.id.union_home_merchant_img_2),
									(ImageView) findViewById(R.id.union_home_merchant_img_3), };

		TextView textViews[] = { (TextView) findViewById(R.id.union_home_merchant_title_1),
								(TextView) findViewById(R.id.union_home_merchant_title_2),
								(TextView) findViewById(R.id.union_home_merchant_title_3) };

		// At most three merchants are shown: for a list of 5, slots 0 to 2 are filled; for a list
		// of 2, slot 2 is hidden by the next loop.
		int count = merchantList.size() < 3? merchantList.size(): 3;

		for (int i = 0; i < count; i++) {
			imageViews[i].setVisibility(View.VISIBLE);
			textViews[i].setVisibility(View.VISIBLE);
			setMerchantData(imageViews[i], textViews[i], merchantList.get(i));
			// Passes the image's id so bindMerchantEvent can find the same view and make it open
			// the banner's target.
			bindMerchantEvent(imageViews[i].getId(), merchantList.get(i));
		}
		for (int i = count; i < 3; i++) {
			imageViews[i].setVisibility(View.GONE);
			textViews[i].setVisibility(View.GONE);
		}
	}
	}

	/**
	 * Looks the view up again by id and sends the click to BannerRedirectUtil with the data for
	 * that slot.
	 */
	private void bindMerchantEvent(int containerId, final BannerInfo data) {

		View view = findViewById(containerId);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				BannerRedirectUtil.redirectBanner(UnionHomeActivity.this, data);

			}
		});
	}

	/**
	 * Set商家数据
	 */
	private void setMerchantData(ImageView imageView, TextView textView,
			BannerInfo data) {

		// Shows the loadingimg_m placeholder while the image loads; the title is set only when a
		// TextView is given.
		ImageLoaderUtil.displayImage(data.getBannerResourceUrl(), imageView,
				R.drawable.loadingimg_m);
		if (textView != null)
			textView.setText(data.getBannerTitle());
	}

	/**
	 * Setup 活动列表(最多五个)
	 */
	private void setupActivityList() {

		List<BannerInfo> activityList = mUnionHomeInfo.getMerchantActivities();
		LinearLayout mUnionHomeHotProduct = (LinearLayout) findViewById(R.id.union_home_hot_product);
		
		View dataListView = findViewById(R.id.union_home_activity_list);
		View emptyView = findViewById(R.id.union_home_activity_list_empty);
		
		// Same empty handling as the merchant list: it hides the list and section and shows the
		// empty view.
		if( activityList == null || activityList.size() == 0)
		{
			dataListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			mUnionHomeHotProduct.setVisibility(View.GONE);
		}else{
			dataListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			mUnionHomeHotProduct.setVisibility(View.VISIBLE);
		
		ImageView imageViews[] = { (ImageView) findViewById(R.id.union_home_activity_img1),
								(ImageView) findViewById(R.id.union_home_activity_img2),
								(ImageView) findViewById(R.id.union_home_activity_img3),
								(ImageView) findViewById(R.id.union_home_activity_img4),
								(ImageView) findViewById(R.id.union_home_activity_img5) };

		// Up to five activity images; slots beyond the list size are hidden.
		int count = activityList.size() < 5? activityList.size(): 5;

		for (int i = 0; i < count; i++) {
			imageViews[i].setVisibility(View.VISIBLE);
			// No TextView is passed, so activity entries show only an image.
			setActivityData(imageViews[i], null, activityList.get(i));
			bindActivityEvent(imageViews[i].getId(), activityList.get(i));
		}
		for (int i = count; i < 5; i++) {
			imageViews[i].setVisibility(View.GONE);
		}
	}
	}

	/**
	 * Each activity image opens its BannerInfo through BannerRedirectUtil.
	 */
	private void bindActivityEvent(int containerId, final BannerInfo info) {

		View view = findViewById(containerId);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				BannerRedirectUtil.redirectBanner(UnionHomeActivity.this, info);

			}
		});
	}

	/**
	 * Set活动数据
	 */
	private void setActivityData(ImageView imageView, TextView textView,
			BannerInfo data) {

		ImageLoaderUtil.displayImage(data.getBannerResourceUrl(), imageView,
				R.drawable.loadingimg_m);
		if (textView != null)
			textView.setText(data.getBannerTitle());
	}

	/**
	 * Setup 优惠券列表(最多三个)
	 */
	private void setupCouponList() {
		
		List<BannerInfo> merchantCoupons = mUnionHomeInfo.getMerchantCoupons();
		LinearLayout mUnionHomeProductCoupon = (LinearLayout) findViewById(R.id.union_home_product_coupon);
		View dataListView = findViewById(R.id.union_home_coupon_list);
		View emptyView = findViewById(R.id.union_home_coupon_list_empty);
		
		// Coupons use the same empty and non-empty view switching as the other sections.
		if( merchantCoupons == null || merchantCoupons.size() == 0)
		{
			dataListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			mUnionHomeProductCoupon.setVisibility(View.GONE);
		}else{
			dataListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			mUnionHomeProductCoupon.setVisibility(View.VISIBLE);
		
		ImageView[] imageViews = { (ImageView) findViewById(R.id.union_home_coupon_image1),
								(ImageView) findViewById(R.id.union_home_coupon_image2),
								(ImageView) findViewById(R.id.union_home_coupon_image3), };
		
		// Up to three coupon images; unused slots are blanked below, not hidden.
		int count = merchantCoupons.size() < 3? merchantCoupons.size(): 3;
		for (int i = 0; i < count; i++) {
			final BannerInfo merchantCoupon = merchantCoupons.get(i);
			// The image is loaded only when ImageUrlUtil yields a non-null URL; otherwise the slot
			// keeps its current drawable.
			String imgUrl = ImageUrlUtil.getImageUrl(merchantCoupon.getBannerResourceUrl());
			if (imgUrl != null) {
				ImageLoaderUtil.displayImage(imgUrl, imageViews[i],
						R.drawable.loadingimg_m);
			}
			imageViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The banner link is passed to QTXDetailActivity under the key
					// UnionMerchantPromotionURL.
					String url = merchantCoupon.getBannerLink();
					Bundle bundle = new Bundle();
					bundle.putString("UnionMerchantPromotionURL", url);
					IntentUtil.redirectToNextActivity(UnionHomeActivity.this, QTXDetailActivity.class, bundle);

				}
			});

		}
		for (int i = count; i < 3; i++) {
			// Clears the image and listener left from a previous store so that stale coupons
			// cannot be clicked.
			imageViews[i].setImageDrawable(null);
			imageViews[i].setOnClickListener(null);
		}
	}
	}

	/**
	 * Inflates a promotion cell with image, name, validity and download count, and opens
	 * UnionMerchantPromotionDetailActivity for it with the promotion and current store sys
	 * numbers.
	 */
	private View generateCouponView(final UnionMerchantPromotionShort info) {

		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View convertView = mLayoutInflater.inflate(
				R.layout.unionmerchant_promotion_cell, null);
		ImageView promotionImageView = (ImageView) convertView
				.findViewById(R.id.unionmerchant_promotion_cell_imageview);
		TextView nameTextView = (TextView) convertView
				.findViewById(R.id.unionmerchant_promotion_name_textview);
		TextView validateTextView = (TextView) convertView
				.findViewById(R.id.unionmerchant_promotion_validate_textview);
		TextView downloadCountTextView = (TextView) convertView
				.findViewById(R.id.unionmerchant_promotion_downloaded_count_textview);
		String imgUrl = ImageUrlUtil.getImageUrl(info.getPromotionImage());
		if (imgUrl != null) {
			ImageLoaderUtil.displayImage(imgUrl, promotionImageView,
					R.drawable.loadingimg_m);
		}
		nameTextView.setText(info.getPromtionName());
		validateTextView.setText("有效期:" + info.getValidateDate());
		// An empty download count is shown as zero times, not as a blank.
		if (StringUtil.isEmpty(info.getDownloadCount())) {
			downloadCountTextView.setText("已下载:" + "0次");
		} else {
			downloadCountTextView.setText("已下载:" + info.getDownloadCount() + "次");
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("MERCHANT_DETAIL_SYSNO",info.getSysNo());
				bundle.putInt("STORE_SYSNO", mSwitchedStoreInfo.getmSysNo());
				IntentUtil.redirectToNextActivity(UnionHomeActivity.this,UnionMerchantPromotionDetailActivity.class, bundle);
			}
		});

		return convertView;
	}

	/**
	 * Opens the merchant list filtered to one category type, scoped to the current store.
	 */
	private void redirectToMerchantList(String type) {

		Bundle bundle = getBundleWithStoreSysNo();
		bundle.putString(Selected_Merchant_Cat1, type);
		IntentUtil.redirectToNextActivity(this, UnionMerchantListActivity.class, bundle);
	}

	public void onClickSwitchStore(View view) {
	}

	public void onClickFood(View view) {
		// The category type values come from the loaded home data, so these clicks do nothing
		// before the first load.
		if (mUnionHomeInfo != null)
			redirectToMerchantList(mUnionHomeInfo.TypeFood);
	}

	public void onClickEntertainment(View view) {
		if (mUnionHomeInfo != null)
			redirectToMerchantList(mUnionHomeInfo.TypeEntertainment);
	}

	public void onClickBeauty(View view) {
		if (mUnionHomeInfo != null)
			redirectToMerchantList(mUnionHomeInfo.TypeBeauty);
	}

	public void onClickPromotions(View view) {

		// Opens the info screen only once a store has been selected.
		if (mSwitchedStoreInfo != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("store_sysno", mSwitchedStoreInfo.getmSysNo());
			IntentUtil.redirectToNextActivity(this, InfoActivity.class, bundle);
		}
	}
	
	public void onClickCoupon(View v) {
		// The coupon entry opens the same screen as the more-coupons link.
		onClickMoreCoupon(v);
	}

	public  void  onClickHappay(View view) {
	   IntentUtil.redirectToNextActivity(this, HappyActivity.class);
		   	}
	public void onClickWin(View view){
			IntentUtil.redirectToNextActivity(this, AwardSearchActivity.class);
	}
	
	public void onClickCustomerService(View view) {
		// MapConfig.buildId is set when a store's data loads or the user switches stores; while it
		// is empty, the map is not opened.
		if (StringUtil.isEmpty(MapConfig.buildId)) {
			MyToast.show(this, "当前商场无可用地图");
		} else {
			IntentUtil.redirectToNextActivity(this, MapActivity.class);
		}
	}

	public void onClickMoreMerchant(View view) {
		Bundle bundle = getBundleWithStoreSysNo();
		IntentUtil.redirectToNextActivity(this, UnionMerchantListActivity.class, bundle);
	}

	public void onClickMoreActivity(View view) {
		Bundle bundle = getBundleWithStoreSysNo();
		IntentUtil.redirectToNextActivity(this, UnionMerchantActivityActivity.class, bundle);
	}

	public void onClickMoreCoupon(View view) {
		Bundle bundle = getBundleWithStoreSysNo();
		IntentUtil.redirectToNextActivity(this, QTXMainInfoActivity.class, bundle);
	}
	
	public void onClickMoreSurprised(View view) {
		Bundle bundle = getBundleWithStoreSysNo();
		IntentUtil.redirectToNextActivity(this, SurprisedActivity.class, bundle);
	}
	public void onClickWifi(View view) {
		
		Bundle bundle = getBundleWithStoreSysNo();
		IntentUtil.redirectToNextActivity(this, WifiActivity.class, bundle);
	}

	public void onClickSign(View view) {
		// Opens the sign screen only after checkLogin reports a customer; a null or empty id stops
		// there.
		CustomerAccountManager.getInstance().checkLogin(UnionHomeActivity.this,
				LoginActivity.class, new GoVirtualGroupCheckOutListener(new LoginCallback() {
					@Override
					public void onLoad(String customerId) {

						//登录判断
						if(customerId == null || "".equals(customerId)){
							return;
						}
						IntentUtil.redirectToNextActivity(UnionHomeActivity.this,
								MyAccountSignActivity.class);
					}
				}), null);
	}

	public void onClickCard(View view) {
		IntentUtil.redirectToNextActivity(UnionHomeActivity.this, MemberShipCardActivity.class);
	}
	
	/**
	 * Leaves out the store key when no store is selected, so the receiving screen gets a bundle
	 * without it.
	 */
	private Bundle getBundleWithStoreSysNo() {

		Bundle bundle = new Bundle();
		if (mSwitchedStoreInfo != null)
			bundle.putInt(Selected_StoreSysNo, mSwitchedStoreInfo.getmSysNo());
		return bundle;
	}
	/**
	 * This overload fills the menu's all-store list: the current store's name goes to the header
	 * view, and every other store becomes a clickable cell.
	 */
	private void setContentView(List<VendorStoreInfo> result) {
		unionStoreListLayout.removeAllViews();
		for (final VendorStoreInfo item : result) {
			// Stores are compared by sys number here, not by name as in the near-store list.
			if(item.getmSysNo() == mSwitchedStoreInfo.getmSysNo())
			{
				TextView currentStoreTextView = (TextView) findViewById(R.id.union_current_store);
				currentStoreTextView.setText(item.getmName());
				continue;
			}
			unionStoreListLayout.addView(getProductView(item));
		}
	}
	private LinearLayout getProductView(final VendorStoreInfo item) {
		LinearLayout storeCell = (LinearLayout) mLayoutInflater.inflate(R.layout.union_home_store_cell, null);
		TextView unionStoreNameTextView = (TextView) storeCell.findViewById(R.id.union_home_store_name);
		unionStoreNameTextView.setText(item.getmName());
		// Clicking a store closes the menu, marks a hand switch, updates the map settings and
		// reloads the home data for that store.
		unionStoreNameTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu(v);
				mIsHandSwitching = true;
				mSwitchedStoreInfo = item;
				
				MapConfig.buildId = mUnionHomeInfo.getCurrentStoreDetail().getBuildId()==null ? "" : mSwitchedStoreInfo.getBuildId();
				MapConfig.storeName = mSwitchedStoreInfo.getmName() == null
						? "暂无获取到商场名" : mSwitchedStoreInfo.getmName();
				mResolver.startQuery();
			}
		});
		return storeCell;
	}
	
	private void initSurprisedData() {
		
		// Fills the three guess-you-like slots from the home data, using the arrays bound in
		// initUI.
		List<ProductDetailsInfo> surprisedProducts = mUnionHomeInfo.getmSurprisedProducts();
		LinearLayout mUnionHomeProductSurprised = (LinearLayout) findViewById(R.id.union_home_product_surprised);
		
		View dataListView = findViewById(R.id.union_home_cnxh_list);
		View emptyView = findViewById(R.id.union_home_cnxh_list_empty);
		if( surprisedProducts == null || surprisedProducts.size() == 0)
		{
			mUnionHomeProductSurprised.setVisibility(View.GONE);
			dataListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			
		}else{
			mUnionHomeProductSurprised.setVisibility(View.VISIBLE);
			dataListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		
		int count;
		// Caps the count at three to match the three slots bound in initUI.
		if (surprisedProducts.size() < 3) {
			count = surprisedProducts.size();
		}else{
			count = 3;
		}
		for (int i = 0; i < count; i++) {
			
			final ProductDetailsInfo surprisedProduct = surprisedProducts
					.get(i);

			// 显示商品图片
			String groupImageUrl = ImageUrlUtil.getImageUrl(surprisedProduct.getImageUrl());
			ImageLoaderUtil.displayImage(groupImageUrl, imageViews[i], R.drawable.loadingimg_s);

			// 显示商品的优惠价格
			PriceInfo priceInfo = surprisedProduct.getPrice();
			String priceString = PriceInfoHelper.getSellPrice(priceInfo);
			priceTextViews[i].setText(priceString);
			double mktPrice = priceInfo.getBasicPrice();
			double sellPrice = priceInfo.getSellPrice();
			// The discount is the sell price over the basic price, times ten: 80 over 100 gives
			// 8.0, shown as "8" after the trailing ".0" is cut; 85 over 100 shows as "8.5".
			double discount = (sellPrice / mktPrice) * 10;
			// 显示折扣
			DecimalFormat dec = new DecimalFormat("0.0");
			String discountFormat = dec.format(discount);
			String s = discountFormat;
			// Only a value whose single decimal is 0 is cut at the point, so whole discounts show
			// without ".0".
			if(discountFormat.endsWith("0")){
				s = discountFormat.substring(0, discountFormat.indexOf("."));
			}
			discountTextViews[i].setText(s + "折");
			
			titleTextViews[i].setText(surprisedProduct.getTitle());
			imageViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The product code is turned into a String to look up the product detail.
					ProductUtil.goProductDetail(UnionHomeActivity.this, surprisedProduct.getCode()+"");
				}
			});
			}
		// Blanks image, texts and listener in unused slots so data from the previous store does
		// not stay visible.
		for (int i = count; i < 3; i++) {
			imageViews[i].setImageDrawable(null);
			imageViews[i].setOnClickListener(null);
			priceTextViews[i].setText("");
			discountTextViews[i].setText("");
			titleTextViews[i].setText("");
		}
		}
	}
}
