/*
 * Loads one merchant's detail record, using the system number passed in the launching intent, and
 * fills the screen with it. The screen shows the merchant's basic info, a looping banner of
 * recommended-product images, a paged package carousel, a review list and three tab-switched
 * lists. onCreate inflates the layout, then findView binds views and listeners, then getData
 * starts a CBContentResolver query whose onLoaded callback builds every adapter from the result.
 * The banner auto-advances through mLoopPagerRunnable posted on mHandler, and
 * mBannerPagerCurrentPosition is the cursor shared by that runnable, the page listener and
 * onResume. Clicks open other activities, passing system numbers in a Bundle.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.map.MapActivity;
import com.altafen.app2.activity.product.GroupProductActivity;
import com.altafen.app2.activity.product.ProductPhotoSpecificationActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.map.LocationInfo;
import com.altafen.app2.entity.product.ImageData;
import com.altafen.app2.entity.unionmerchant.MerchantPromotionInfo;
import com.altafen.app2.entity.unionmerchant.RecommentProoductInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantDetailView;
import com.altafen.app2.entity.unionmerchant.UnionMerchantDetailsInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantGroupBuyInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantImage;
import com.altafen.app2.entity.unionmerchant.UnionMerchantPackageInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantReview;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UnionMerchantDetailActivity extends BaseActivity {

	/**
	 * Intent extra key that onCreate reads the merchant system number from; the caller must put
	 * the value as a String.
	 */
	public static String SYSNOKEY = "SysNo";
	private LinearLayout mPackageContainer;
	private LinearLayout mRecommendContainer;
	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	private TextView mNameTextView;
	private TextView mPriceTextView;
	private TextView mAddressTextView;
	private TextView mPhoneTextView;
	private LinearLayout mReviewLayout;
	private LinearLayout mReviewEmpty;
	private TextView mPromotionEmpty;
	private ImageView defautlPicImageView;
	private CBContentResolver<UnionMerchantDetailView> mResolver;
	private RatingBar mRatingBar;
	private TextView mReviewCount;
	private ImageView leftBtnImageView;
	private ImageView rightBtnImageView;
	private TextView btnDina;
	private TextView btnDing;
	/**
	 * Merchant name saved in onLoaded so that review rows can pass it to the full review screen;
	 * it stays null until the data has arrived.
	 */
	private String unionmerchantNAME;
	/**
	 * Merchant system number taken from the intent; the query and every navigation that concerns
	 * this merchant read it.
	 */
	private String unionmerchantsysno;
	private FrameLayout promotionFrameLayout;
	private FrameLayout activityFrameLayout;
	private FrameLayout groupbuyFrameLayout;
	private ImageView promotionImageView;
	private ImageView activityImageView;
	private ImageView groupbuyImageView;
	private ListView promotionListView;
	private ListView activityListView;
	private ListView groupbuyListView;

	/** 自动轮转时间间隔 */
	public static final long AUTO_LOOP_PAGER_INTERVAL = 5 * 1000;

	/** 定时任务实例对象 */
	private Handler mHandler;

	/** 轮转图片列表数据 */
	private List<UnionMerchantImage> mBannerInfos;

	/** 轮转图片列表 */
	private ViewPager mHomeBannerViewPager;

	/** 轮转图片的位置指示器 */
	private RadioGroup mBannerIndicatorRadioGroup;

	/** 相应的适配器 */
	private BannerViewPagerAdapter mBannerAdapter;

	/** 轮转条目的当前位置 */
	private int mBannerPagerCurrentPosition = 0;
	/**
	 * One listener instance is shared by all three tab frames, and it tells them apart by view id.
	 */
	private UMTabClickListener mUMTabClickListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must not be null here; if the key is absent, getString gives null and that
		// null is what the query later sends.
		unionmerchantsysno = getIntent().getExtras().getString(SYSNOKEY);
		// The handler's handleMessage is empty, so it is used only to post mLoopPagerRunnable.
		// Created with no Looper argument in onCreate, it runs that runnable on the main thread,
		// where touching views is allowed.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			};
		};
		// The layout has to exist before findView looks up views, and getData runs last because
		// its callback writes into the views that findView stored.
		this.putContentView(R.layout.unionmerchant_detail, "商户详情");
		// Created before findView, because findView registers this listener on the three tab
		// frames.
		mUMTabClickListener=new UMTabClickListener();
		findView();
		getData();
		returnPrevious(this);
	}

	/**
	 * Defines the resolver: query fetches the detail view for unionmerchantsysno, and onLoaded
	 * pushes each part of the result into its widget or adapter. The observer is then wired to the
	 * resolver before the query starts.
	 */
	private void getData() {
		mResolver = new CBContentResolver<UnionMerchantDetailView>() {
			@Override
			public UnionMerchantDetailView query() throws IOException, ServiceException, BizException {
				UnionMerchantService service = new UnionMerchantService();
				return service.GetMerchantInfo(unionmerchantsysno);
			}

			@Override
			public void onLoaded(UnionMerchantDetailView result) {
				// A null result leaves every view as inflated. Otherwise basicInfo is read without
				// a null check, so the service must always return it.
				if (result != null) {
					final UnionMerchantDetailsInfo basicInfo = result.getBasicInfo();
					unionmerchantNAME=basicInfo.getMerchantName();
					ImageLoaderUtil.displayImage(basicInfo.getMerchantImages(),defautlPicImageView,R.drawable.loadingimg_m);
					mNameTextView.setText(basicInfo.getMerchantName());
					mPriceTextView.setText(StringUtil.priceToString(basicInfo.getAverageConsume()));
					mAddressTextView.setText(basicInfo.getAddress());
					// Tapping the address opens MapActivity with a LocationInfo under
					// "shop_location". Only the shop name comes from the merchant; the floor and
					// coordinates are the constants set here.
					mAddressTextView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							LocationInfo locationInfo = new LocationInfo();
							locationInfo.setFloorId(1);
							locationInfo.setX(89.0f);
							locationInfo.setY(-114.0f);
							locationInfo.setShopName(basicInfo.getMerchantName());
							Bundle bundle = new Bundle();
							bundle.putSerializable("shop_location", locationInfo);
							IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity.this, MapActivity.class, bundle);
						}
					});
					mPhoneTextView.setText(basicInfo.getPhone());
					mRatingBar.setRating(basicInfo.getScore());
					// The banner data is the first image of each recommended product, kept in
					// product order. With no products the list stays empty, and
					// setupBannerViewPager then hides the indicator.
					List<UnionMerchantImage> prodcuts = new ArrayList<UnionMerchantImage>();
					if(result.getRecommendProducts()!=null&&result.getRecommendProducts().size()>0)
					{
						for(RecommentProoductInfo recommentProoductInfo:result.getRecommendProducts())
						{
							// Each product must carry at least one image, since get(0) on an empty
							// list throws IndexOutOfBoundsException.
							UnionMerchantImage image = recommentProoductInfo.getUnionMerchantImage().get(0);
							prodcuts.add(image);
						}
					}
					mBannerInfos=prodcuts;
					setupBannerViewPager();
					
					List<UnionMerchantReview> reivews = result.getMerchantReviews();
					// The header count comes from basicInfo.getReviewCount(), not from the size of
					// the returned list. The rows go into a new ListView added to mReviewLayout.
					if (reivews != null && reivews.size() > 0) {
						mReviewCount.setText("(" + "共" + basicInfo.getReviewCount() + "条" + ")");
						ReviewAdapter adapter = new ReviewAdapter(UnionMerchantDetailActivity.this, reivews);
						ListView listView = new ListView(UnionMerchantDetailActivity.this);
						listView.setAdapter(adapter);
						mReviewLayout.addView(listView);
					} else {
						mReviewEmpty.setVisibility(View.VISIBLE);
					}

					List<UnionMerchantPackageInfo> packageList = result.getPackageList();
					if (packageList != null && packageList.size() > 0) {
						ComboAdapter comboAdapter = new ComboAdapter(UnionMerchantDetailActivity.this, packageList);
						// One pager page per package. The indicator gets the same count, so radio
						// ids 0..n-1 line up with page indexes.
						mViewPager.setAdapter(comboAdapter);
						generateIndicator(mRadioGroup, packageList.size(), R.drawable.home_banner_indicator_selector);
					} else {
						mPackageContainer.setVisibility(View.GONE);
					}

					List<MerchantPromotionInfo> activities = result.getPromotion();
					if (activities != null && activities.size() > 0) {
						PromotionAdapter promotionLVAdapter = new PromotionAdapter(UnionMerchantDetailActivity.this, activities);
						activityListView.setAdapter(promotionLVAdapter);
						// The row heights are measured by hand so that the list's height can be
						// fixed to its full content. measure(0, 0) passes UNSPECIFIED for both
						// dimensions, so each row reports its natural size.
						int totalHeight = 0;
						for (int i = 0; i < promotionLVAdapter.getCount(); i++) {
							View listItem = promotionLVAdapter.getView(i, null, activityListView);
							listItem.measure(0, 0);
							totalHeight += listItem.getMeasuredHeight();
						}
						ViewGroup.LayoutParams params = activityListView.getLayoutParams();
						// The height is the rows plus a divider between each pair. For example, 3
						// rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304 px.
						params.height = totalHeight + (activityListView.getDividerHeight() * (activities.size() - 1));
						activityListView.setLayoutParams(params);
					} else {
						// A non-null tag marks the list as empty. UMTabClickListener shows
						// mPromotionEmpty for any tagged list, and the value 0 itself is never
						// read.
						activityListView.setTag(0);
					}

					List<UnionMerchantGroupBuyInfo> grouybuies = result.getGroupby();
					if (grouybuies != null && grouybuies.size() > 0) {
						GroupBuyAdapter groupBuyAdapter = new GroupBuyAdapter(UnionMerchantDetailActivity.this, grouybuies);
						groupbuyListView.setAdapter(groupBuyAdapter);
						int totalHeight = 0;
						for (int i = 0; i < groupBuyAdapter.getCount(); i++) {
							View listItem = groupBuyAdapter.getView(i, null, groupbuyListView);
							listItem.measure(0, 0);
							totalHeight += listItem.getMeasuredHeight();
						}
						ViewGroup.LayoutParams params = groupbuyListView.getLayoutParams();
						params.height = totalHeight + (groupbuyListView.getDividerHeight() * (grouybuies.size() - 1));
						groupbuyListView.setLayoutParams(params);
					} else {
						groupbuyListView.setTag(0);
					}
					// No data fills the promotion list, so it is marked empty for the tab listener.
					promotionListView.setTag(0);
					// Fakes a tap on the promotion tab, so the first state shown has that tab's
					// arrow and list visible and the other two hidden.
					promotionFrameLayout.performClick();
				}
			}
		};
		ContentStateObserver observer = new ContentStateObserver();
		// The observer gets the content root plus the ids of the detail container, the loading
		// view and the error view, and then the resolver it watches.
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.unionmerchant_detail_container, R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		// Called only after the observer is attached and the resolver is marked visible.
		mResolver.startQuery();
	}

	/**
	 * Looks up every view in the inflated layout and attaches the click and page listeners, so it
	 * must run after putContentView and before any data arrives.
	 */
	private void findView() {
		mHomeBannerViewPager = (ViewPager) findViewById(R.id.unionmerchant_products_viewpager);
		mBannerIndicatorRadioGroup = (RadioGroup) findViewById(R.id.unionmerchant_indicators_radiogroup);
		mNameTextView = (TextView) findViewById(R.id.unionmerchant_detail_default_name);
		mPriceTextView = (TextView) findViewById(R.id.unionmerchant_detail_default_price);
		mAddressTextView = (TextView) findViewById(R.id.unionmerchant_detail_default_address);
		mPhoneTextView = (TextView) findViewById(R.id.unionmerchant_detail_default_phone);
		mReviewLayout = (LinearLayout) findViewById(R.id.unionmerchant_detail_reivew_container);
		leftBtnImageView = (ImageView) findViewById(R.id.unionmerchant_detail_reivew_btnleft);
		rightBtnImageView = (ImageView) findViewById(R.id.unionmerchant_detail_reivew_btnright);
		mViewPager = (ViewPager) findViewById(R.id.unionmerchant_detail_viewpager);
		mRadioGroup = (RadioGroup) findViewById(R.id.unionmerchant_detail_radiogroup);
		defautlPicImageView = (ImageView) findViewById(R.id.unionmerchant_detail_default_pic);
		mRatingBar = (RatingBar) findViewById(R.id.unionmerchat_list_listview_cell_ratingbar);
		mReviewCount = (TextView) findViewById(R.id.unionmerchant_detail_reivewcount);
		btnDina = (TextView) findViewById(R.id.unionmerchant_detail_btn_dian);
		btnDing = (TextView) findViewById(R.id.unionmerchant_detail_btn_ding);
		promotionFrameLayout = (FrameLayout) findViewById(R.id.unionmerchant_detail_promotion_container);
		activityFrameLayout = (FrameLayout) findViewById(R.id.unionmerchant_detail_activity_container);
		groupbuyFrameLayout = (FrameLayout) findViewById(R.id.unionmerchant_detail_groupbuy_container);
		mReviewEmpty = (LinearLayout) findViewById(R.id.unionmerchant_detail_review_empty);
		mPromotionEmpty = (TextView) findViewById(R.id.unionmerchant_detail_promotion_empty);
		
		mPackageContainer = (LinearLayout) findViewById(R.id.unionmerchant_detail_package_container);
		mRecommendContainer = (LinearLayout) findViewById(R.id.unionmerchant_detail_recommend_container);

		promotionImageView = (ImageView) findViewById(R.id.unionmerchant_detail_promotion_arrow);
		activityImageView = (ImageView) findViewById(R.id.unionmerchant_detail_activity_arrow);
		groupbuyImageView = (ImageView) findViewById(R.id.unionmerchant_detail_groupbuy_arrow);

		promotionListView = (ListView) findViewById(R.id.unionmerchant_detail_listview_promotion);
		activityListView = (ListView) findViewById(R.id.unionmerchant_detail_listview_activity);
		groupbuyListView = (ListView) findViewById(R.id.unionmerchant_detail_listview_groupbuy);

		promotionFrameLayout.setOnClickListener(mUMTabClickListener);
		activityFrameLayout.setOnClickListener(mUMTabClickListener);
		groupbuyFrameLayout.setOnClickListener(mUMTabClickListener);
		
		// The empty-review placeholder opens the review creation screen for this merchant.
		mReviewEmpty.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(UnionMerchantCreateReviewActivity.MERCHANTSYSNOKEY, unionmerchantsysno);
				IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity.this, UnionMerchantCreateReviewActivity.class, bundle);
			}
		});
		// Opens the menu screen, passing the merchant number under "MerchantSysNo"; the order
		// button below uses the same key.
		btnDina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("MerchantSysNo", unionmerchantsysno);
				IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity.this, UnionRestaurantMenuActivity.class, bundle);

			}
		});
		btnDing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("MerchantSysNo", unionmerchantsysno);
				IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity.this, UnionRestaurantOrderActivity.class, bundle);

			}
		});
		leftBtnImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back one package with animation, except when already on the first page.
				if (mViewPager.getCurrentItem() > 0) {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
				}
			}
		});
		rightBtnImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The indicator's child count equals the number of packages, so this bound is the
				// package count.
				if (mViewPager.getCurrentItem() < mRadioGroup.getChildCount()) {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
				}
			}
		});
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Works because generateIndicator gives each radio button the id of its page
				// index.
				mRadioGroup.check(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Inflates one recommend cell showing the image URL, or the placeholder when the URL is null,
	 * along with the image name. Tapping the cell opens ProductPhotoSpecificationActivity with
	 * images under "PRODUCT_PHOTO_SPECIFICATION_DATA"; images is final so the listener can capture
	 * it.
	 */
	private View getRecommentView(UnionMerchantImage info, final ImageData images) {
		View cellContainer = LayoutInflater.from(UnionMerchantDetailActivity.this).inflate(R.layout.unionmerchant_detail_recommend_cell, null);
		ImageView productImgView = (ImageView) cellContainer.findViewById(R.id.unionmerchant_detail_recommend_cell_img);
		if (info.getResourceUrl() != null) {
			ImageLoaderUtil.displayImage(info.getResourceUrl(), productImgView, R.drawable.loadingimg_m);
		} else {
			productImgView.setImageDrawable(getResources().getDrawable(R.drawable.loadingimg_m));
		}
		((TextView) cellContainer.findViewById(R.id.unionmerchant_detail_recommend_cell_name)).setText(info.getImageName());
		cellContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("PRODUCT_PHOTO_SPECIFICATION_DATA", images);
				IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity.this, ProductPhotoSpecificationActivity.class, bundle);
			}
		});
		return cellContainer;
	}

	/**
	 * Replaces the group's children with size dots whose ids run from 0 upward. Each dot is 8 dp
	 * square with 3 dp margins, so the dots sit 14 dp apart. clearCheck drops any earlier
	 * selection before the first dot is checked.
	 */
	private void generateIndicator(RadioGroup radioGroup, int size, int selector) {
		radioGroup.removeAllViews();
		for (int i = 0; i < size; i++) {
			RadioButton radioButton = new RadioButton(UnionMerchantDetailActivity.this);
			radioButton.setId(i);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(selector);
			// Dots only mirror the pager, so the selection changes only through check() calls in
			// code.
			radioButton.setClickable(false);
			int radius = DisplayUtil.getPxByDp(this, 8);
			final int margin = DisplayUtil.getPxByDp(this, 3);
			LayoutParams lp = new LayoutParams(radius, radius);
			lp.setMargins(margin, margin, margin, margin);
			radioGroup.addView(radioButton, lp);
		}
		radioGroup.clearCheck();
		radioGroup.check(0);
	}

	/**
	 * Splits the full screen width evenly into 10 px tall bars, one per banner image. For example,
	 * 1080 px and 4 images give 270 px each, while 7 images give 154 px each and the 2 leftover
	 * pixels stay unused. size must be above zero, and setupBannerViewPager calls this only in
	 * that case.
	 */
	private void generateIndicator2(RadioGroup radioGroup, int size, int selector) {
		radioGroup.removeAllViews();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int preRadioWidth = width / size;
		for (int i = 0; i < size; i++) {
			RadioButton radioButton = new RadioButton(UnionMerchantDetailActivity.this);
			radioButton.setId(i);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(selector);
			radioButton.setClickable(false);
			LayoutParams lp = new LayoutParams(preRadioWidth, 10);
			radioGroup.addView(radioButton, lp);
		}
		radioGroup.clearCheck();
		radioGroup.check(0);
	}

	/**
	 * Pager adapter that builds one page per package. Each page's order button opens the package
	 * detail screen.
	 */
	public class ComboAdapter extends PagerAdapter {
		private Context mContext;

		private List<UnionMerchantPackageInfo> mCombos;

		private LayoutInflater layoutInflater;

		public ComboAdapter(Context pContext, List<UnionMerchantPackageInfo> pCombos) {
			mContext = pContext;
			mCombos = pCombos;
			this.layoutInflater = LayoutInflater.from(pContext);
		}

		@Override
		public int getCount() {
			return mCombos.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page key is the inflated view itself, because instantiateItem returns that view.
			return arg0.equals(arg1);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup arg0, int position) {
			final UnionMerchantPackageInfo info = mCombos.get(position);
			View cellContainer = this.layoutInflater.inflate(R.layout.unionmerchant_detail_combo_cell, null);

			ImageView productImgView = (ImageView) cellContainer.findViewById(R.id.unionmerchant_detail_combo_cell_img);
			String imageUrl = info.getImages();
			// A null image URL is turned into an empty string before it reaches the image loader.
			if (imageUrl == null) {
				imageUrl = "";
			}
			ImageLoaderUtil.displayImage(imageUrl, productImgView, R.drawable.loadingimg_m);
			((TextView) cellContainer.findViewById(R.id.unionmerchant_detail_combo_cell_name)).setText(info.getProductName());
			((TextView) cellContainer.findViewById(R.id.unionmerchant_detail_combo_cell_description)).setText(info.getProductDescription());
			TextView ordderBtn = (TextView) cellContainer.findViewById(R.id.unionmerchant_detail_combo_cell_orderbtn);
			ordderBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The int sysNo is passed as a String under PACKAGESYSNO.
					bundle.putString(UnionMerchantPackageDetailActivity.PACKAGESYSNO, Integer.toString(info.getSysNo()));
					IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity.this, UnionMerchantPackageDetailActivity.class, bundle);
				}
			});
			((ViewPager) arg0).addView(cellContainer, 0);
			return cellContainer;
		}
	}

	/**
	 * List adapter for the reviews that onLoaded places in a new ListView.
	 */
	public class ReviewAdapter extends BaseAdapter {
		private Context mContext;

		private List<UnionMerchantReview> mReviews;

		private LayoutInflater layoutInflater;

		public ReviewAdapter(Context pContext, List<UnionMerchantReview> pReviews) {
			mContext = pContext;
			mReviews = pReviews;
			this.layoutInflater = LayoutInflater.from(pContext);
		}

		@Override
		public int getCount() {
			return mReviews.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mReviews.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UnionMerchantReview info = mReviews.get(position);
			// A fresh cell is inflated on every call, and convertView is not reused.
			View cellContainer = this.layoutInflater.inflate(R.layout.unionmerchant_detail_review_cell, null);
			((TextView) cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_title)).setText(info.getCustomerID());
			((TextView) cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_date)).setText(info.getInTime());
			((RatingBar) cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_ratingbar)).setRating(info.getScore());
			// The price text is filled only for a non-null value other than "0.00"; otherwise the
			// price title view is hidden.
			if (info.getPerPersonConsumption() != null && !info.getPerPersonConsumption().equals("0.00")) {
				((TextView) cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_price)).setText("￥" + info.getPerPersonConsumption());
			} else {
				((TextView) cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_price_title)).setVisibility(View.GONE);
			}
			TextView contentTextView = (TextView) cellContainer.findViewById(R.id.unionmerchant_detail_review_cell_content);
			contentTextView.setText(info.getContent());
			// Any row opens the full review list for this merchant, passing both its number and
			// its name.
			cellContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString(UnionMerchantReviewsActivity.MERCHAT_SYSNO, unionmerchantsysno);
					bundle.putString(UnionMerchantReviewsActivity.MERCHAT_NAME, unionmerchantNAME);
					IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity.this, UnionMerchantReviewsActivity.class, bundle);
				}
			});
			return cellContainer;
		}
	}

	/**
	 * List adapter for group-buy deals. It reuses convertView and shows the image, discount,
	 * prices and sales count.
	 */
	public class GroupBuyAdapter extends BaseAdapter {
		private Context mContext;

		private List<UnionMerchantGroupBuyInfo> mGroupBuyingInfos;

		private LayoutInflater layoutInflater;

		public GroupBuyAdapter(Context pContext, List<UnionMerchantGroupBuyInfo> pGroupBuyingInfos) {
			mContext = pContext;
			mGroupBuyingInfos = pGroupBuyingInfos;
			this.layoutInflater = LayoutInflater.from(pContext);
		}

		@Override
		public int getCount() {
			return mGroupBuyingInfos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mGroupBuyingInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final UnionMerchantGroupBuyInfo info = mGroupBuyingInfos.get(position);
			if (convertView == null) {
				convertView = this.layoutInflater.inflate(R.layout.unionmerchant_groupbuy_cell, null);
			}

			ImageView promptionImgView = (ImageView) convertView.findViewById(R.id.unionmerchant_groupbuy_cell_imageview);
			if (info.getGroupBuyingSmallPicUrl() != null) {
				ImageLoaderUtil.displayImage(info.getGroupBuyingSmallPicUrl(), promptionImgView, R.drawable.loadingimg_m);
			} else {
				promptionImgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loadingimg_m));
			}
			// Both prices are strings parsed as floats, and a non-numeric value throws
			// NumberFormatException. The discount is the ratio scaled to ten: a group price of 38
			// against an original of 100 gives 3.8.
			float cut = Float.parseFloat(info.getGBPrice()) * 10 / Float.parseFloat(info.getOriginalPrice());
			((TextView) convertView.findViewById(R.id.unionmerchant_groupbuy_cell_cut)).setText(new DecimalFormat("##0.0").format(cut));
			((TextView) convertView.findViewById(R.id.unionmerchant_groupbuy_name_textview)).setText(info.getGroupBuyingTitle());
			((TextView) convertView.findViewById(R.id.unionmerchant_groupbuy_price)).setText("￥" + info.getGBPrice());
			TextView originalPriceTextView = (TextView) convertView.findViewById(R.id.unionmerchant_groupbuy_oldprice);
			originalPriceTextView.setText("￥" + info.getOriginalPrice());
			// setFlags replaces the paint's whole flag set with strike-through rather than adding
			// to it.
			originalPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			((TextView) convertView.findViewById(R.id.unionmerchant_groupbuy_downloaded_count_textview)).setText("已有" + info.getCurrentSellCount() + "人购买");
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The string sysNo is parsed to an int only on tap, so a non-numeric value
					// throws NumberFormatException at that point.
					bundle.putInt("GROUP_BUY_SYSNO", Integer.parseInt(info.getSysNo()));
					IntentUtil.redirectToNextActivity(mContext, GroupProductActivity.class, bundle);
				}
			});
			return convertView;
		}
	}

	/**
	 * List adapter for MerchantPromotionInfo rows. onLoaded uses it for activityListView, filled
	 * from result.getPromotion().
	 */
	public class PromotionAdapter extends BaseAdapter {
		private Context mContext;

		private List<MerchantPromotionInfo> mPromotions;

		private LayoutInflater layoutInflater;

		public PromotionAdapter(Context pContext, List<MerchantPromotionInfo> pReviews) {
			mContext = pContext;
			mPromotions = pReviews;
			this.layoutInflater = LayoutInflater.from(pContext);
		}

		@Override
		public int getCount() {
			return mPromotions.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mPromotions.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MerchantPromotionInfo info = mPromotions.get(position);
			if (convertView == null) {
				convertView = this.layoutInflater.inflate(R.layout.unionmerchant_detail_promotion_cell, null);
			}

			ImageView promptionImgView = (ImageView) convertView.findViewById(R.id.unionmerchant_detail_promotion_cell_img);
			if (info.getPromotionImage() != null) {
				ImageLoaderUtil.displayImage(info.getPromotionImage(), promptionImgView, R.drawable.loadingimg_m);
			} else {
				promptionImgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loadingimg_m));
			}
			((TextView) convertView.findViewById(R.id.unionmerchant_detail_promotion_cell_name)).setText(info.getPromtionName());
			((TextView) convertView.findViewById(R.id.unionmerchant_promotion_validate_textview)).setText(info.getBeginDate() + " 至 " + info.getEndDate());
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// Concatenating with an empty string turns sysNo into the String that the
					// detail screen receives.
					bundle.putString("ACTIVITY_DETAIL_SYSNO", info.getSysNo() + "");
					IntentUtil.redirectToNextActivity(UnionMerchantDetailActivity.this, UnionMerchantActivityDetailActivity.class, bundle);
				}
			});
			return convertView;
		}
	}

	/**
	 * Switches between the three tab frames. For the clicked frame it shows the arrow and list and
	 * hides the other two pairs, then shows mPromotionEmpty if that list carries a tag.
	 */
	public class UMTabClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Hidden first, so that only the clicked tab's own tag decides whether the empty text
			// shows.
			mPromotionEmpty.setVisibility(View.GONE);
			if (v.getId() == R.id.unionmerchant_detail_promotion_container) {
				promotionImageView.setVisibility(View.VISIBLE);
				activityImageView.setVisibility(View.GONE);
				groupbuyImageView.setVisibility(View.GONE);
				promotionListView.setVisibility(View.VISIBLE);
				activityListView.setVisibility(View.GONE);
				groupbuyListView.setVisibility(View.GONE);
				if (promotionListView.getTag() != null) {
					mPromotionEmpty.setVisibility(View.VISIBLE);
				}
			} else if (v.getId() == R.id.unionmerchant_detail_activity_container) {
				activityImageView.setVisibility(View.VISIBLE);
				promotionImageView.setVisibility(View.GONE);
				groupbuyImageView.setVisibility(View.GONE);
				activityListView.setVisibility(View.VISIBLE);
				promotionListView.setVisibility(View.GONE);
				groupbuyListView.setVisibility(View.GONE);
				if (activityListView.getTag() != null) {
					mPromotionEmpty.setVisibility(View.VISIBLE);
				}
			} else if (v.getId() == R.id.unionmerchant_detail_groupbuy_container) {
				groupbuyImageView.setVisibility(View.VISIBLE);
				activityImageView.setVisibility(View.GONE);
				promotionImageView.setVisibility(View.GONE);
				groupbuyListView.setVisibility(View.VISIBLE);
				activityListView.setVisibility(View.GONE);
				promotionListView.setVisibility(View.GONE);
				if (groupbuyListView.getTag() != null) {
					mPromotionEmpty.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	// 设置广告轮询图片
		private void setupBannerViewPager() {
			// Binds the banner adapter to mBannerInfos and shows bar indicators when images exist.
			// It then hooks page changes to the indicator and restarts the auto-advance loop.
			mBannerAdapter = new BannerViewPagerAdapter(UnionMerchantDetailActivity.this, mBannerInfos);
			mHomeBannerViewPager.setAdapter(mBannerAdapter);
			if (mBannerInfos.size() > 0) {
				mBannerIndicatorRadioGroup.setVisibility(RadioGroup.VISIBLE);
				generateIndicator2(mBannerIndicatorRadioGroup, mBannerInfos.size(), R.drawable.home_banner_indicator_selector_4);
			} else {
				mBannerIndicatorRadioGroup.setVisibility(RadioGroup.GONE);
			}
			mHomeBannerViewPager.setOnPageChangeListener(new OnPageChangeListener() {	
				@Override
				public void onPageSelected(int position) {
					mBannerPagerCurrentPosition = position;
					// Guards the modulo below against division by zero when there are no images.
					if (mBannerAdapter.getRealCount() != 0) {
						// Maps the endless page position onto a real image index. With 3 images,
						// position 7 checks indicator 1.
						mBannerIndicatorRadioGroup.check(position % mBannerAdapter.getRealCount());
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
			// Removing the runnable before posting means repeated setup never leaves two loops
			// advancing the pager.
			mHandler.removeCallbacks(mLoopPagerRunnable);
			mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
			mHomeBannerViewPager.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mHandler != null) {
						// Any touch stops auto-advance until onResume posts the runnable again.
						// Returning false lets the pager still handle the swipe.
						mHandler.removeCallbacks(mLoopPagerRunnable);
					}
					return false;
				}
			});
		}

		/**
		 * 广告轮询时间逻辑
		 */
		private Runnable mLoopPagerRunnable = new Runnable() {
			// Each run moves the banner forward one page and schedules the next run after
			// AUTO_LOOP_PAGER_INTERVAL ms.
			@Override
			public void run() {
				// The cursor grows without wrapping; the adapter's Integer.MAX_VALUE count and the
				// modulo in instantiateItem keep each page valid.
				mBannerPagerCurrentPosition++;
				mHomeBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
				mHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
			}
		};
		
		@Override
		protected void onResume() {
			// Restarts the loop from the saved cursor, and removes first so that a resume never
			// adds a second pending runnable.
			mHandler.removeCallbacks(mLoopPagerRunnable);
			mHomeBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
			mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
			super.onResume();
		}

		@Override
		protected void onPause() {
			super.onPause();
			// Stops auto-advance while the screen is not in the foreground.
			mHandler.removeCallbacks(mLoopPagerRunnable);
		}
		
		/**
		 * @Description 广告轮播，适配器
		 * 
		 */
		public class BannerViewPagerAdapter extends PagerAdapter {
			

			/** 头部Banner列表数据项 */
			List<UnionMerchantImage> mBannerList;

			/** 上下文环境对象 */
			Context mContext;

			/**
			 * A null list is replaced with an empty one, so getRealCount returns 0 instead of
			 * throwing.
			 */
			public BannerViewPagerAdapter(Context pContext, List<UnionMerchantImage> pBannerList) {
				mContext = pContext;
				if (pBannerList != null) {
					mBannerList = pBannerList;
				} else {
					mBannerList = new ArrayList<UnionMerchantImage>();
				}
			}

			@Override
			public int getCount() {
				// A huge count makes the pager behave as if it never ends; the real image is
				// chosen by position modulo getRealCount.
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
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == (arg1);
			}

			@Override
			public void restoreState(Parcelable arg0, ClassLoader arg1) {
			}

			@Override
			public Parcelable saveState() {
				// Nothing is saved, so restoreState has nothing to read back.
				return null;
			}

			@Override
			public void startUpdate(View arg0) {
			}

			@Override
			public void finishUpdate(View arg0) {
			}

			/**
			 * Inflates a banner cell for the image at position modulo the real count and adds it
			 * to the pager at index 0.
			 */
			@Override
			public Object instantiateItem(View arg0, int position) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				/** 轮转条目对象 */
				View bannerCell;
				bannerCell = inflater.inflate(R.layout.home_banner_viewpager_cell, null, false);
				/** 远程抓取图像 */
				ImageView cellImageView = (ImageView) bannerCell
						.findViewById(R.id.home_recommand_cell_imageview);

				/** 当前条目的图片地址 */
				String imageUrl = "";
				// With no images the URL stays empty, and setImageSrc falls back to the default
				// banner picture.
				if (getRealCount() != 0) {
					UnionMerchantImage mUnionMerchantImage = mBannerList.get(position
							% getRealCount());
					imageUrl = mUnionMerchantImage.getResourceUrl();
				}
				setImageSrc(cellImageView, imageUrl);
				((ViewPager) arg0).addView(bannerCell, 0);
				return bannerCell;
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			/**
			 * 根据url设置图片
			 */
			private void setImageSrc(ImageView imageView, String url) {
				// Null or empty URLs skip the loader and show the default picture directly; any
				// other URL loads with the banner placeholder.
				if (url == null || "".equals(url)) {
					// 默认的banner图片
					setImageDefault(imageView);
				} else {
					ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_banner);
				}
			}

			/**
			 * 设置默认的广告图片
			 */
			private void setImageDefault(ImageView imageView) {
				// The cast requires this resource to be a bitmap drawable.
				BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.loadingimg_banner);
				if (bitmapDrawable != null) {
					imageView.setImageBitmap(bitmapDrawable.getBitmap());
				}
			}

		}
}
