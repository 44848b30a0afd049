/*
 * Lets a logged-in user activate a value card by entering an order number and an order amount,
 * with a banner carousel above the form. Banners come from GiftMallService through a
 * CBContentResolver; when the list is non-empty, an adapter reporting Integer.MAX_VALUE pages maps
 * each page to a banner by modulo, and a RadioGroup indicator follows the selected page. A
 * Runnable posted on mHandler advances the pager every five seconds; a touch, onPause and onResume
 * each remove it, and onResume reposts it. clickActivateValueCard validates both fields with
 * checkError and only then calls the service in a MyAsyncTask behind a progress dialog.
 */
package com.altafen.app2.activity.gift;

import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.home.BannerProductListActivity;
import com.altafen.app2.activity.product.GroupProductActivity;
import com.altafen.app2.activity.product.ProductListActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.GiftMallService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

public class GiftCardActivateActivity extends BaseActivity{
	private EditText mNoEditText;
	private EditText mAmountEditText;
	private ProgressDialog mProgressDialog;
	
	/** 广告图ViewPager **/
	private ViewPager mBannerViewPager;
	/** 广告图指示器 **/
	private RadioGroup mBannerIndicators;
	
	/** 广告图适配器 **/
	private BannerViewPagerAdapter bannerAdapter;
	
	/** 广告图解析器 **/
	private CBContentResolver<List<BannerInfo>> mResolver;
	
	/** 广告图轮播时间间隔--单位：毫秒 **/
	public static final long AUTO_LOOP_PAGER_INTERVAL = 5000;
	
	/** 广告图布局 **/
	private LinearLayout bannerLayout;
	
	/** 广告图位置索引 **/
	private int mRecommendPagerCurrentPosition = 0;
	/**
	 * Virtual page index, not a list index: the banner shown is this value modulo the banner
	 * count. The loop advances it, onPageSelected overwrites it, and onResume reapplies it.
	 */
	private int mBannerPagerCurrentPosition = 0;
	
	private List<BannerInfo> bannerInfos;
	/**
	 * UI handler
	 */
	private Handler mHandler = new Handler() {
		// Handles no messages; the handler only queues the loop Runnable, on the looper of the
		// thread that builds the activity.
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	/**
	 * 无限轮播Runnable 事件
	 */
	private Runnable mLoopPagerRunnable = new Runnable() {
		@Override
		public void run() {
				// Moves one virtual page forward and reposts itself, so the loop keeps running
				// until removeCallbacks cancels it.
				mBannerPagerCurrentPosition ++;
			mBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
			mHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Everything below, including returnPrevious, runs only when checkLogin returns true.
		if(checkLogin(this, GiftCardActivateActivity.class)){
			putContentView(R.layout.gift_card_activate_layout, "礼品卡激活");
			findView();
			getBanners();
			returnPrevious(this);
		}
	}
	
	private void findView(){
		mNoEditText = (EditText)findViewById(R.id.gift_order_no_edittext);
		mAmountEditText = (EditText)findViewById(R.id.gift_order_amount_edittext);
		mBannerViewPager = (ViewPager)findViewById(R.id.gift_card_activate_viewpager);
		mBannerIndicators = (RadioGroup) findViewById(R.id.gift_card_activate_indicators);
		bannerLayout = (LinearLayout) findViewById(R.id.gift_card_activate_banner_layout);
	}
	
	
	private void getBanners(){
		mResolver = new CBContentResolver<List<BannerInfo>>(){

			@Override
			public List<BannerInfo> query() throws IOException,
					ServiceException, BizException {
				return new GiftMallService().getActiveCardBanners();
			}
			
			@Override
			public void onPostLoaded(List<BannerInfo> result) {
				super.onPostLoaded(result);
				// A null result changes nothing; an empty list hides the banner layout; otherwise
				// the layout and pager are shown and the carousel is built.
				if(result != null){
					if(result !=null && result.size()>0){
						bannerLayout.setVisibility(View.VISIBLE);
						mBannerViewPager.setVisibility(View.VISIBLE);
						setupBannerViewPager(result);
					}else{
						bannerLayout.setVisibility(View.GONE);
					}
				}
			}
		};
		
		// The observer gets the activity's content root and the ids of the content, loading and
		// error views, and is bound to the resolver before the query starts.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(getWindow().getDecorView().findViewById(android.R.id.content),
				R.id.gift_card_activate_layout, R.id.loading,R.id.error);
		observer.setResolver(mResolver);
		
		//当前内容可见并激活时，开始观察此content的状态量的变化
		mResolver.setVisible(true);
		mResolver.startQuery();
	}
	
	private void setupBannerViewPager(List<BannerInfo> bannerInfos) {
		bannerAdapter = new BannerViewPagerAdapter(this, bannerInfos);
		mBannerViewPager.setAdapter(bannerAdapter);
		// One indicator per real banner, so the pager's virtual count never reaches the
		// RadioGroup.
		generateIndicator(mBannerIndicators,bannerInfos.size(), R.drawable.home_banner_indicator_selector);
		mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The loop goes on from the page shown, the user's too.
				mBannerPagerCurrentPosition = position;
				// Indicator ids equal list indices, so with 3 banners page 7 checks indicator 7 %
				// 3 = 1; the guard skips the modulo when the list is empty.
				if(bannerAdapter.getRealCount()!=0){
					mBannerIndicators.check(position%bannerAdapter.getRealCount());
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Removing before posting keeps at most one pending loop Runnable if banners are set up
		// more than once.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		/**
		 * 当用户有拖动行为的时候，立刻停止执行Runnable，防止用户突然正在浏览时画面却被切换（自动切换）
		 */
		mBannerViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mHandler != null)
					mHandler.removeCallbacks(mLoopPagerRunnable);
				// Returning false leaves the touch to the ViewPager so swiping still works; the
				// loop stays stopped until the Runnable is posted again.
				return false;
			}
		});
	}
	
	/** 生成指示器 **/
	private void generateIndicator(RadioGroup radioGroup, int size, int selector) {
		radioGroup.removeAllViews();
		for (int i = 0; i < size; i++) {
			RadioButton radioButton = new RadioButton(this);
			// The id equals the banner index, which is what check() here and in onPageSelected
			// selects by.
			radioButton.setId(i);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(selector);
			radioButton.setClickable(false);
			// Each dot is an 8 dp square with 3 dp margins on every side, converted to pixels for
			// this screen.
			int radius = DisplayUtil.getPxByDp(this, 8);
			int margin = DisplayUtil.getPxByDp(this, 3);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(radius, radius);
			lp.setMargins(margin, margin, margin, margin);
			radioGroup.addView(radioButton, lp);
		}
		// Starts with the first dot checked, matching virtual page 0, which maps to banner 0.
		radioGroup.clearCheck();
		radioGroup.check(0);
	}
	
	/**
	 * 无限循环广告图Adapter
	 */
	public class BannerViewPagerAdapter extends PagerAdapter {
		Context mContext;
		private List<BannerInfo> listinfoList;

		public BannerViewPagerAdapter(Context context, List<BannerInfo> bannerInfos) {
			mContext = context;
			listinfoList = bannerInfos;
		}

		@Override
		public int getCount() {
			// Reports a near-endless page count so the pager can keep moving forward;
			// instantiateItem folds each page back onto the list with modulo.
			return Integer.MAX_VALUE;
		}

		public int getRealCount() {
			return listinfoList.size();
		}

		/**
		 * Removes the same View that instantiateItem added and returned as the page key, which
		 * isViewFromObject relies on.
		 */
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
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 View view = layoutInflater.inflate(R.layout.award_viewpager_cell, null, false);
			// With 3 banners, page 5 shows banner 5 % 3 = 2.
			final BannerInfo bannerInfo = listinfoList.get(position%getRealCount());
			ImageView banerImageView = (ImageView) view
					.findViewById(R.id.award_query_cell_img);
			String imageUrl = "";
			if (getRealCount() != 0) {
				imageUrl = bannerInfo.getBannerResourceUrl();
			}
			ImageLoaderUtil.displayImage(imageUrl, banerImageView, R.drawable.loadingimg_banner);
			banerImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Targets are tried in order and the first match wins: positive promotion
					// sysno opens the banner product list, non-blank product id opens product
					// detail, positive group-buy sysno opens the group product page, non-blank
					// keywords open a product list; otherwise nothing happens. Promotion 0, blank
					// product id and group-buy 12 open the group product page.
					if(getRealCount()!= 0){
						Bundle bundle = new Bundle();
						if (bannerInfo.getPromotionSysno() > 0) {
							bundle.putString("BANNER_PROMOTION_TITLE",
									bannerInfo.getBannerTitle());
							bundle.putInt("BANNER_PROMOTION_SYSNO",
									bannerInfo.getPromotionSysno());
							IntentUtil.redirectToNextActivity(GiftCardActivateActivity.this,
									BannerProductListActivity.class, bundle);
						} else if (bannerInfo.getProductID() != null
								&& !"".equals(bannerInfo.getProductID().trim())) {
							ProductUtil.goProductDetail(GiftCardActivateActivity.this,
									bannerInfo.getProductID());
						} else if (bannerInfo.getGroupBuySysNo() > 0) {
							bundle.putInt("GROUP_BUY_SYSNO",
									bannerInfo.getGroupBuySysNo());
							IntentUtil.redirectToNextActivity(GiftCardActivateActivity.this,
									GroupProductActivity.class, bundle);
						} else if (bannerInfo.getKeywords() != null
								&& !"".equals(bannerInfo.getKeywords().trim())) {
							bundle.putString("PRODUCT_KEYWORD_FROM_SEARCH_KEY",
									bannerInfo.getKeywords());
							IntentUtil.redirectToNextActivity(GiftCardActivateActivity.this,
									ProductListActivity.class, bundle);
						}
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

	}
	
	@Override
	protected void onResume() {
		// Cancelling first keeps a single pending Runnable when onResume follows a touch or
		// another resume.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		// Back on the page last shown, and restarts the timer. This also resumes a loop stopped
		// by a touch. Without a login onCreate set up no views (the login screen opened instead).
		if (mBannerViewPager != null) {
			mBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
			mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the loop while the activity is not in the foreground; onResume starts it again.
		mHandler.removeCallbacks(mLoopPagerRunnable);
	}
	
	/**
	 * Shows the progress dialog before starting the task; onLoaded closes it. The field texts are
	 * sent exactly as typed, after checkError has accepted them.
	 */
	private void activateVlaueCard(){
		showProgressDialog();
		new MyAsyncTask<CommonResultInfo>(this){
			@Override
			public CommonResultInfo callService()
					throws IOException,
							JsonParseException,
							BizException,
							ServiceException {
				String orderSysno = mNoEditText.getText().toString();
				String orderAmount = mAmountEditText.getText().toString();
				return new GiftMallService().activateValueCard(orderSysno, orderAmount);
			}
			
			@Override
			public void onLoaded(CommonResultInfo result) throws Exception {
				closeProgressDialog();
				if(result!=null){
					// A positive status means success; any other status shows the server's error
					// message, and a null result only closes the dialog.
					if(result.getStatus()>0){
						MyToast.show(GiftCardActivateActivity.this, "激活成功");
					}else{
						MyToast.show(GiftCardActivateActivity.this, result.getErrorMessage());
					}
				}
			}
		}.executeTask();
	}
	
	/**
	 * Checks stop at the first failure, which gets a toast and focus: empty order number, then
	 * empty amount, then an amount isFloat rejects or that is not above zero. Double.valueOf runs
	 * only after isFloat passes, by short-circuit; an amount of "0" fails the last check.
	 */
	private boolean checkError(){
		boolean tag = false;
		String orderNo = mNoEditText.getText().toString();
		String amount = mAmountEditText.getText().toString();
		if(StringUtil.isEmpty(orderNo)){
			MyToast.show(this, "请输入订单号");
			mNoEditText.requestFocus();
		}else if(StringUtil.isEmpty(amount)){
			MyToast.show(this, "请输入订单金额");
			mAmountEditText.requestFocus();
		}else if(!StringUtil.isFloat(amount) || Double.valueOf(amount) <= 0){
			MyToast.show(this, "请输入正确的订单金额，订单金额必须大于0");
			mAmountEditText.requestFocus();
		}else{
			tag = true;
		}
		return tag;
	}
	
	private void showProgressDialog() {
		// Any exception while building or showing the dialog is ignored, so activation still
		// proceeds without it.
		try {
			mProgressDialog = DialogUtil.getProgressDialog(
					GiftCardActivateActivity.this,
					getResources().getString(R.string.loading_message_tip));
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}

	private void closeProgressDialog() {
		try {
			// Dismisses only a dialog that exists and is showing, so a failed show or a repeated
			// close does nothing.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Public with a View parameter, the click-handler signature; runs activation only when
	 * checkError returns true.
	 */
	public void clickActivateValueCard(View view){
		if(checkError()){
			activateVlaueCard();
		}
	}
}
