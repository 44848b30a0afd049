/*
 * Shows a flash-sale screen: a looping banner pager and up to five countdown product slots in a
 * list header, followed by a product list. onCreate finds the views, creates the Handler and then
 * starts a query that fetches banners and all countdown groups; onLoaded caches the banners, posts
 * COUNTDOWN_LOADED_MSG and fills the list from the third group. The handler callback builds the
 * banner pager and fills header slots 0–2 from the first group and slots 3–4 from the second,
 * giving each sold slot a MyCount timer. The banner position field is shared by the page listener,
 * the auto-loop runnable and onResume, which all drive the same pager through mHandler.
 */
package com.altafen.app2.activity.home;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.CountDownInfo;
import com.altafen.app2.entity.product.CountDownInfoAll;
import com.altafen.app2.entity.product.PriceInfoHelper;
import com.altafen.app2.framework.cache.MyFileCache;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.BannerRedirectUtil;
import com.altafen.app2.util.DateUtil;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.ImageUrlUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.PromotionService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 倒计时商品列表（秒杀）
 */

public class CountDownListActivity extends BaseActivity {
	
	/**
	 * Banners from the file cache or the service; read by the handler callback and the banner
	 * adapter.
	 */
	private List<BannerInfo> mBannerInfos;
	private List<CountDownInfo> mCountDownInfos;
	/**
	 * All countdown groups from the last query; the handler callback reads groups 0, 1 and 2 from
	 * this field, not from the message object.
	 */
	private List<CountDownInfoAll> mCountDownInfoAllList;
	private ListView listView;
	private LayoutInflater inflater;
	/**
	 * Header view inflated in initListView; every slot lookup in the handler callback searches
	 * inside it.
	 */
	private View view;
	private TextView emptyTextView;
	private LinearLayout firstGroupLinearLayout;
	private LinearLayout secoundGroupTitleLinearLayout;
	private LinearLayout secoundGroupLinearLayout;
	
	private ViewPager mGroupBuyBannerViewPager;
	private Handler mHandler;
	private BannerViewPagerAdapter mBannerAdapter;
	private RadioGroup mBannerIndicatorRadioGroup;
	/**
	 * Message code sent from onLoaded and matched in the handler callback.
	 */
	private final int COUNTDOWN_LOADED_MSG = 11;
	/**
	 * Delay in milliseconds between automatic banner page turns.
	 */
	public static final long AUTO_LOOP_PAGER_INTERVAL = 5000;
	/**
	 * Pager index shared by onPageSelected, mLoopPagerRunnable and onResume; the runnable only
	 * ever increments it, so the pager keeps moving forward through the adapter's very large page
	 * count.
	 */
	private int mBannerPagerCurrentPosition = 0;
	
	/**
	 * Key under which the banner list is stored in MyFileCache between visits.
	 */
	private static final String COUNTDOWN_BANNER_INFO_CACHE = "COUNTDOWN_BANNER_INFO_CACHE";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		putContentView(R.layout.home_countdown_list,R.string.home_countdown_title);
		
		// Views must be found before the handler or the query callbacks touch listView,
		// emptyTextView or the header.
		initListView();
		
		// The Handler has to exist before initData starts the query, because onLoaded sends its
		// message through mHandler.
		setupHandler();
		
		initData();
		
		returnPrevious(this);
	}
	
	private void initListView() {

		listView = (ListView) findViewById(R.id.home_countdown_listview);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// The header is inflated with no parent and added with addHeaderView, so the banner and
		// slot views scroll together with the list rows.
		view = inflater.inflate(R.layout.home_countdown_list_header, null);
		listView.addHeaderView(view);
		
		emptyTextView = (TextView) findViewById(R.id.home_countdown_empty_layout);
		firstGroupLinearLayout = (LinearLayout) view.findViewById(R.id.countdown_firstgroup);
		secoundGroupTitleLinearLayout = (LinearLayout) view.findViewById(R.id.countdown_secoundgroup_title);
		secoundGroupLinearLayout = (LinearLayout) view.findViewById(R.id.countdown_secoundgroup);
		mGroupBuyBannerViewPager = (ViewPager) view.findViewById(R.id.home_countdown_viewpager);
		mBannerIndicatorRadioGroup = (RadioGroup) view.findViewById(R.id.home_countdown_indicators_radiogroup);
		
	}

	public void initData() {
		// Cached banners are read first. The query below then fetches fresh banners as well as the
		// countdown groups.
		mBannerInfos = (List<BannerInfo>) MyFileCache.getInstance().get(COUNTDOWN_BANNER_INFO_CACHE);
		if(mCountDownInfos == null || mBannerInfos == null){
			
			CBContentResolver<List<CountDownInfoAll>> query = new CBContentResolver<List<CountDownInfoAll>>() {

				@Override
				public List<CountDownInfoAll> query() throws IOException,
						ServiceException, BizException {
					
					ProductService products = new ProductService();
					// Banners are stored straight into the field here; onLoaded only receives the
					// group list, so it reads the banners back from this field.
					mBannerInfos = products.getCountDownBannerList();
					
					PromotionService promotionService = new PromotionService();
					mCountDownInfoAllList = promotionService.queryCountDownAll();
					return mCountDownInfoAllList;
				}
				@Override
				public void onLoaded(List<CountDownInfoAll> countDownAll) {
					// Only a non-null banner list is written back to the cache, so a failed banner
					// fetch leaves the earlier cached copy in place.
					if (mBannerInfos != null) {
						MyFileCache.getInstance().put(COUNTDOWN_BANNER_INFO_CACHE,
								mBannerInfos);
					}
					
					// A null or empty group list hides the list and shows the empty text;
					// otherwise the header is filled through the handler and the list through the
					// adapter.
					if (countDownAll != null && countDownAll.size() > 0) {
						Message msg = new Message();
						msg.what = COUNTDOWN_LOADED_MSG;
						msg.obj = countDownAll;
						mHandler.sendMessage(msg);

						// The list rows come from the third group (index 2); the first two groups
						// are shown only in the header slots.
						CountDownListAdapter adapter = new CountDownListAdapter(
								CountDownListActivity.this,countDownAll.get(2).getmItems());
						listView.setAdapter(adapter);
						
						listView.setVisibility(View.VISIBLE);
						emptyTextView.setVisibility(View.GONE);
					}else{
						
						listView.setVisibility(View.GONE);
						emptyTextView.setVisibility(View.VISIBLE);
						
					}
					
				}
			};
			// The observer is bound to the content root and three view ids, and it gets the
			// resolver before startQuery is called.
			ContentStateObserver observer = new ContentStateObserver();
			observer.setView(getWindow().getDecorView().findViewById(android.R.id.content), R.id.contentLayout, R.id.loading,
					R.id.error);
			observer.setResolver(query);
			query.setVisible(true);
			query.startQuery();
		}
	}
	
	private void setupHandler() {
		mHandler = new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (COUNTDOWN_LOADED_MSG == msg.what) {
					
					List<CountDownInfoAll> countDownAll = (List<CountDownInfoAll>) msg.obj;
					// The pager is built only when banners were loaded; otherwise the header keeps
					// its empty pager.
					if (mBannerInfos != null) {
						setupBannerViewPager();
					}
					
					TextView titleImageOne = (TextView) view.findViewById(R.id.xsqg_cdth);
					TextView titleImageTwo = (TextView) view.findViewById(R.id.xsqg_rmsp);
					TextView titleImageThree = (TextView) view.findViewById(R.id.xsqg_qccl);
					/* 商品标题 */
					TextView[] mogoods_title = new TextView[]{
							(TextView) view.findViewById(R.id.xsqg_title_2),
							(TextView) view.findViewById(R.id.xsqg_title_3),
							(TextView) view.findViewById(R.id.xsqg_title_4),
							(TextView) view.findViewById(R.id.xsqg_title_5),
							(TextView) view.findViewById(R.id.xsqg_title_6)
					};
					/* 商品秒杀价 */
					TextView[] mogoods_price = new TextView[]{
							(TextView) view.findViewById(R.id.xsqg_newprice_2),
							(TextView) view.findViewById(R.id.xsqg_newprice_3),
							(TextView) view.findViewById(R.id.xsqg_newprice_4),
							(TextView) view.findViewById(R.id.xsqg_newprice_5),
							(TextView) view.findViewById(R.id.xsqg_newprice_6)
					};
					/* 商品参考价 */
					TextView[] mrgoods_price = new TextView[]{
							(TextView) view.findViewById(R.id.xsqg_baseprice_2),
							(TextView) view.findViewById(R.id.xsqg_baseprice_3),
							(TextView) view.findViewById(R.id.xsqg_baseprice_4),
							(TextView) view.findViewById(R.id.xsqg_baseprice_5),
							(TextView) view.findViewById(R.id.xsqg_baseprice_6)
					};
					
					/* 倒计时 */
					TextView[] moCountDown = new TextView[]{
							(TextView) view.findViewById(R.id.xsqg_time_2),
							(TextView) view.findViewById(R.id.xsqg_time_3),
							(TextView) view.findViewById(R.id.xsqg_time_4),
							(TextView) view.findViewById(R.id.xsqg_time_5),
							(TextView) view.findViewById(R.id.xsqg_time_6)
					};
					
					/* 商品图片 */
					ImageView[] mogoods_image = new ImageView[]{
							(ImageView) view.findViewById(R.id.xsqg_image_2),
							(ImageView) view.findViewById(R.id.xsqg_image_3),
							(ImageView) view.findViewById(R.id.xsqg_image_4),
							(ImageView) view.findViewById(R.id.xsqg_image_5),
							(ImageView) view.findViewById(R.id.xsqg_image_6)
					};

					/* 其它 */
					LinearLayout[] mllLinearLayout = new LinearLayout[]{
							(LinearLayout)view.findViewById(R.id.xsqg_linearLayout_2),
							(LinearLayout)view.findViewById(R.id.xsqg_linearLayout_3),
							(LinearLayout)view.findViewById(R.id.xsqg_linearLayout_4),
							(LinearLayout)view.findViewById(R.id.xsqg_linearLayout_5),
							(LinearLayout)view.findViewById(R.id.xsqg_linearLayout_6)
					};

					/**
					 * 秒杀商品组一
					 */
					if (null != mCountDownInfoAllList 
							&& null != mCountDownInfoAllList.get(0)
							&& null != mCountDownInfoAllList.get(0).getmItems()) {
						// At most three items from the first group are shown, one for each of
						// slots 0, 1 and 2. For example, 5 items give size 3 and 2 items give size
						// 2.
						int size = 3;
						if (mCountDownInfoAllList.get(0).getmItems().size() < 3) {
							size = mCountDownInfoAllList.get(0).getmItems().size();
						}
						/* 秒杀商品信息 */
						List<CountDownInfo> countDownInfoGroup1 = mCountDownInfoAllList.get(0).getmItems();
						// The layout's default group title is replaced only by a non-empty name.
						if (mCountDownInfoAllList.get(0).getmName() != null 
								&& !"".equals(mCountDownInfoAllList.get(0).getmName())) {
							titleImageOne.setText(mCountDownInfoAllList.get(0).getmName());
						}
						for(int i = 0;i < size;i ++){
							// The group container becomes visible only once at least one item is
							// placed, so an empty first group stays hidden.
							firstGroupLinearLayout.setVisibility(View.VISIBLE);
							final CountDownInfo countDownInfo = countDownInfoGroup1.get(i);
							mllLinearLayout[i].setVisibility(View.VISIBLE);
							mogoods_title[i].setText(countDownInfo.getTitle());
							double newPirce = countDownInfo.getPrice().getSellPrice();
							mogoods_price[i].setText(StringUtil.priceToString(newPirce));
							
							double mrPrice = countDownInfo
									.getPrice().getBasicPrice();
							mrgoods_price[i].setText(StringUtil
									.priceToString(mrPrice));
							// setFlags replaces the paint's flags, so the reference price is drawn
							// struck through and anti-aliased.
							mrgoods_price[i].getPaint().setFlags(
									Paint.STRIKE_THRU_TEXT_FLAG
											| Paint.ANTI_ALIAS_FLAG);
							PriceInfoHelper.hideIfMktPriceLarger(mrPrice,
									newPirce, mrgoods_price[i]);
							String imageUrl = ImageUrlUtil.getImageUrl(countDownInfo.getImageUrl());
							ImageLoaderUtil.displayImage(imageUrl, mogoods_image[i], R.drawable.loadingimg_h);
							
							// Remaining time comes from the server in seconds; MyCount takes
							// milliseconds, hence the multiplication by 1000.
							int secondLeft = countDownInfo.getLeftSecond();
							int onLineQty = countDownInfo.getOnLineQty();
							// A slot with no stock shows a zeroed clock and starts no timer.
							if(onLineQty <= 0){
								SpannableString nullGoodsCountDown = new SpannableString(DateUtil
										.formatTime(0, false));
								// The three spans mark character ranges 0–2, 5–7 and 10–12 of the
								// formatted time, so they depend on the layout of the string
								// DateUtil.formatTime returns.
								nullGoodsCountDown.setSpan(
										new RoundedBackgroundSpan(), 0, 2,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								nullGoodsCountDown.setSpan(
										new RoundedBackgroundSpan(), 5, 7,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								nullGoodsCountDown.setSpan(
										new RoundedBackgroundSpan(), 10, 12,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								moCountDown[i].setText(nullGoodsCountDown);
							}else{
								MyCount count1 = new MyCount(secondLeft * 1000, 1000,
										moCountDown[i]);
								
								count1.start();
							}
							
							// Clicks are set on the image's parent layout, not on the image
							// itself. The final countDownInfo captured in each pass makes each
							// slot open its own product.
							LinearLayout ll = (LinearLayout) mogoods_image[i].getParent();
							ll.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									ProductUtil
									.goProductDetail(CountDownListActivity.this,
											countDownInfo.getCode() + "");
								
								}
							});
						}
						
					}
					
					// The second group goes through the same steps as the first, but only into the
					// slots left over.
					if(null != mCountDownInfoAllList 
							&& null != mCountDownInfoAllList.get(1) 
							&& null != mCountDownInfoAllList.get(1).getmItems()){
						
						int size_= 3;
						
						if(mCountDownInfoAllList.get(1).getmItems().size() < 3){
							
							size_ = mCountDownInfoAllList.get(1).getmItems().size();
						}
						
						if(mCountDownInfoAllList.get(1).getmName() != null && !"".equals(mCountDownInfoAllList.get(1).getmName())){
							titleImageTwo.setText(mCountDownInfoAllList.get(1).getmName());
						}
						
						final List<CountDownInfo> countDownInfoGroup2 = mCountDownInfoAllList.get(1).getmItems();
						
						// The slot arrays have five entries, so the j + 3 bound lets the second
						// group use only indexes 3 and 4. For example, 4 items give size_ 3, but j
						// stops at 2 because 2 + 3 is not less than 5.
						for(int j = 0;j < size_ && j + 3 < mllLinearLayout.length;j ++){
							
							final CountDownInfo countDownInfo_ = countDownInfoGroup2.get(j);
							// second group fills the slots left after the first group's three
							int index = j + 3;
							secoundGroupTitleLinearLayout.setVisibility(View.VISIBLE);
							secoundGroupLinearLayout.setVisibility(View.VISIBLE);
							mllLinearLayout[index].setVisibility(View.VISIBLE);
							mogoods_title[index].setText(countDownInfo_.getTitle());
							double newPirce = countDownInfo_.getPrice().getSellPrice();
							mogoods_price[index].setText(StringUtil.priceToString(newPirce));
							
							double mrPrice = countDownInfo_.getPrice().getBasicPrice();
							mrgoods_price[index].setText(StringUtil.priceToString(mrPrice));
							mrgoods_price[index].getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
							PriceInfoHelper.hideIfMktPriceLarger(mrPrice, newPirce, mrgoods_price[index]);
							String imageUrl = ImageUrlUtil.getImageUrl(countDownInfo_.getImageUrl());
							ImageLoaderUtil.displayImage(imageUrl, mogoods_image[index], R.drawable.loadingimg_h);
							int secondLeft = countDownInfo_.getLeftSecond();
							int onLineQty = countDownInfo_.getOnLineQty();
							if(onLineQty <= 0){
								SpannableString nullGoodsCountDown = new SpannableString(DateUtil
										.formatTime(0, false));
								nullGoodsCountDown.setSpan(
										new RoundedBackgroundSpan(), 0, 2,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								nullGoodsCountDown.setSpan(
										new RoundedBackgroundSpan(), 5, 7,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								nullGoodsCountDown.setSpan(
										new RoundedBackgroundSpan(), 10, 12,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								moCountDown[index].setText(nullGoodsCountDown);
							}else{
								MyCount count1 = new MyCount(secondLeft * 1000, 1000,
										moCountDown[index]);
								
								count1.start();	
							}							
							
							LinearLayout ll = (LinearLayout) mogoods_image[index].getParent();
							ll.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									ProductUtil
									.goProductDetail(CountDownListActivity.this,
											countDownInfo_.getCode() + "");
								
								}
							});
							
						}
						
					}
					
					// The third group has no header slots; only its name is shown, above the list
					// rows filled by the adapter in onLoaded.
					if(mCountDownInfoAllList.get(2).getmName() != null && !"".equals(mCountDownInfoAllList.get(2).getmName())){
						titleImageThree.setText(mCountDownInfoAllList.get(2).getmName());
					}
					
				}
				
				// Returning false tells the Handler that this callback did not fully consume the
				// message.
				return false;
			}
		});
	}
	
	/**
	 * Counts one slot down once a second and redraws the time with rounded spans; it ends on a
	 * zeroed clock, the same one used for sold-out slots.
	 */
	public class MyCount extends CountDownTimer {
		private TextView timeTextView;

		public MyCount(long millisInFuture, long countDownInterval, TextView textView) {
			super(millisInFuture, countDownInterval);
			timeTextView = textView;
		}

		@Override
		public void onFinish() {
			SpannableString sp = new SpannableString(DateUtil.formatTime(0, false));
			sp.setSpan(new RoundedBackgroundSpan(), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new RoundedBackgroundSpan(), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new RoundedBackgroundSpan(), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			timeTextView.setText(sp);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 页面关闭后停止计时，不再持有页面
			if (isDestroyed()) {
				cancel();
				return;
			}
			// Milliseconds are cut down to whole seconds. For example, 45300 ms remaining is shown
			// as 45 seconds.
			onTicks(millisUntilFinished / 1000);
		}

		private void onTicks(long secondsLeft) {
			SpannableString sp = new SpannableString(DateUtil.formatTime(secondsLeft, false));
			sp.setSpan(new RoundedBackgroundSpan(), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new RoundedBackgroundSpan(), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new RoundedBackgroundSpan(), 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			timeTextView.setText(sp);
		}


	}
	
	/**
	 * 生成Indicator
	 * @param radioGroup ViewPager关联的RadioGroup
	 * @param count Indicator数目
	 * @param selectorResource Indicator背景selector
	 */
	private void generateIndicator(RadioGroup radioGroup,int count,int selectorResource){
		
		//先清除radioGroup上所有已经添加的子view
		radioGroup.removeAllViews();
		// Each button's id equals its index, which is what lets check(0) and onPageSelected's
		// check(position % count) pick the matching dot.
		for(int i =0;i<count;i++){
			RadioButton radioButton = new RadioButton(this);
			radioButton.setId(i);
			// 不要一个选中指示图标
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(selectorResource);
			// The dots only show state; the user cannot tap them to change pages.
			radioButton.setClickable(false);

			// Each dot is 8 dp square with a 3 dp margin on every side, converted to pixels for
			// this screen.
			int dp8inPx = DisplayUtil.getPxByDp(this, 8);
			int dp3inPx = DisplayUtil.getPxByDp(this, 3);
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(dp8inPx, dp8inPx);
			layoutParams.setMargins(dp3inPx, dp3inPx, dp3inPx, dp3inPx);
			radioGroup.addView(radioButton, layoutParams);
		}
		// Clearing first means check(0) always fires as a fresh selection, even when the group is
		// rebuilt.
		radioGroup.clearCheck();
		radioGroup.check(0);
	}
	
	/**
	 * setup BannerViewPager
	 */
	private void setupBannerViewPager(){
		
		// A new adapter is created on each call, so a rebuild picks up the current banner list.
		mBannerAdapter = new BannerViewPagerAdapter(this,mBannerInfos);
		mGroupBuyBannerViewPager.setAdapter(mBannerAdapter);
		// With no banners the dots are hidden, though the pager still gets its adapter and
		// auto-loop.
		if(mBannerInfos.size() > 0){
			mBannerIndicatorRadioGroup.setVisibility(View.VISIBLE);
			generateIndicator(mBannerIndicatorRadioGroup,mBannerInfos.size(), R.drawable.home_banner_indicator_selector_3);
		}else{
			mBannerIndicatorRadioGroup.setVisibility(View.GONE);
		}
		mGroupBuyBannerViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mBannerPagerCurrentPosition = position;
				// The page index is folded back onto the real banners. With 3 banners, page 7
				// checks dot 7 % 3 = 1. The guard avoids a modulo by zero.
				if(mBannerAdapter.getRealCount() != 0)
					mBannerIndicatorRadioGroup.check(position % mBannerAdapter.getRealCount());
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Removing before posting keeps a single loop chain running when this method runs again.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		mGroupBuyBannerViewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mHandler != null){
					// Any touch stops the auto-loop until onResume or setupBannerViewPager posts
					// it again. Returning false lets the pager still handle the swipe.
					mHandler.removeCallbacks(mLoopPagerRunnable);
				}
				return false;
			}
		});
	}
	/**
	 * 自定义VIewPager适配器
	 */
	public class BannerViewPagerAdapter extends PagerAdapter {
		/**
		 * Never null: the constructor puts an empty list in place of a null argument.
		 */
		List<BannerInfo> mBannerList;
		Context mContext;
		@Override
		public int getCount() {
			// A huge page count makes the pager look endless; instantiateItem maps each position
			// back onto a real banner with a modulo.
			return Integer.MAX_VALUE;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {

			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// The object returned by instantiateItem is the page view itself, so a simple identity
			// check is enough.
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

		public BannerViewPagerAdapter(Context context,List<BannerInfo> bannerInfos){
			mContext = context;
			if(bannerInfos != null){
				mBannerList = bannerInfos;
			}else{
				mBannerList = new ArrayList<BannerInfo>();
			}
			
		}
		
		public int getRealCount(){
			return mBannerList.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = factory.inflate(R.layout.home_banner_viewpager_cell, null, false);
			ImageView cellImageView = (ImageView) view.findViewById(R.id.home_recommand_cell_imageview);
			String imageUrl = "";
			if(getRealCount() != 0){
				// The position is wrapped onto the real list. With 4 banners, position 9 shows
				// banner 1. With no banners the url stays empty and a placeholder is drawn.
				imageUrl = mBannerList.get(position%getRealCount()).getBannerResourceUrl();
			}
			setImageSrc(cellImageView, imageUrl);
			cellImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(getRealCount() != 0){
						// The banner is looked up again at click time using the same modulo, so
						// the click matches the image shown.
						BannerInfo bannerInfo = mBannerList.get(position%getRealCount());
						BannerRedirectUtil.redirectBanner(CountDownListActivity.this, bannerInfo);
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

		private void setImageSrc(ImageView imageView,String url){
			// A null or empty url skips the image loader and draws the banner placeholder instead.
			if(url == null || "".equals(url)){
				setImageDefault(imageView);
				return;
			}
			ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_banner);
		}
		
		private void setImageDefault(ImageView imageView){
			// The placeholder drawable is cast to BitmapDrawable so its bitmap can be set directly
			// on the view.
			BitmapDrawable drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.loadingimg_banner);
			if(drawable != null){
				imageView.setImageBitmap(drawable.getBitmap());
			}
		}
	}
	/**
	 * viewpager自动滚动
	 */
	
	private Runnable mLoopPagerRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Moves one page forward and posts itself again, so a single post keeps turning pages
			// every 5000 ms until removeCallbacks stops it.
			mBannerPagerCurrentPosition++;
			mGroupBuyBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
			mHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
		}
	};

	@Override
	protected void onResume() {
		// On return to the screen, any pending loop is removed, the saved page is restored and a
		// single loop is started again.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		mGroupBuyBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops page turning while the screen is not in front; onResume starts it again.
		mHandler.removeCallbacks(mLoopPagerRunnable);
	}

}
