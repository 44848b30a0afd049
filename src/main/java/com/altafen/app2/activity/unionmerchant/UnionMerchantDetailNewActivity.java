/*
 * Loads one merchant's details by the number passed in the intent and shows them as an
 * auto-advancing image banner, text fields, two HTML WebViews and a link to the map. getData
 * builds a CBContentResolver whose query fetches the merchant, turns its images into BannerInfo
 * items and sends MSG_GET_DATA to mHandler, which builds the banner pager; onLoaded then fills the
 * text views and WebViews. The banner adapter reports Integer.MAX_VALUE pages and maps each page
 * to an image by modulo, so mLoopPagerRunnable can keep advancing mBannerPagerCurrentPosition
 * every AUTO_LOOP_PAGER_INTERVAL milliseconds. onResume restarts that loop, while onPause and any
 * touch on the pager stop it.
 */
package com.altafen.app2.activity.unionmerchant;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.map.MapActivity;
import com.altafen.app2.activity.map.MapConfig;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.map.LocationInfo;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantDetailView;
import com.altafen.app2.entity.unionmerchant.UnionMerchantDetailsInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantImage;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MapUtils;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class  UnionMerchantDetailNewActivity extends BaseActivity {

	/**
	 * Message what value telling mHandler that the banner list is ready.
	 */
	private static final int MSG_GET_DATA = 0;
	/**
	 * Intent extra key for the merchant number, read with getString, so callers must put it as a
	 * String, as UnionMerchantListViewHolder does.
	 */
	public static String SYSNOKEY = "SysNo";
	
	private String unionmerchantsysno;
	private String unionmerchantImageUrl;
	private TextView typeTextView;
	private TextView nameTextView;
	private TextView addrTextView;
	private TextView telTextView;
	private TextView phoneTextView;
	private WebView desWebView;
	private ImageView bigimageImageView;
	private LinearLayout locationLayout;
	private LinearLayout activityLayout;
	private WebView activityWebView;
	
	private Handler mHandler;
	private ViewPager mBannerViewPager;
	private RadioGroup mBannerIndicatorRadioGroup;
	private BannerViewPagerAdapter mBannerAdapter;
	private List<BannerInfo> mBannerInfos;
	private CBContentResolver<UnionMerchantDetailView> mResolver;
	/**
	 * Page last shown, shared by the loop runnable, the page-change listener and onResume; it
	 * keeps growing while the banner loops, and the adapter maps it back to an image by modulo.
	 */
	private int mBannerPagerCurrentPosition = 0;
	/**
	 * Delay in milliseconds between automatic banner advances, and before the first one.
	 */
	public static long AUTO_LOOP_PAGER_INTERVAL = 5000L;
	private Runnable mLoopPagerRunnable = new Runnable() {
		@Override
		public void run() {
			// Each run advances one page and posts itself again, so once started it repeats every
			// interval until removeCallbacks is called.
			mBannerPagerCurrentPosition ++ ;
			mBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
			mHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getExtras() must be non-null here, so the activity cannot start without the SYSNOKEY
		// extra.
		unionmerchantsysno = getIntent().getExtras().getString(SYSNOKEY);
		putContentView(R.layout.unionmerchant_detail_new, "商户详情");
		// Views must be found and the Handler created before getData, since query sends to
		// mHandler and onLoaded writes to the views.
		findView();
		setHandler();
		getData();
		returnPrevious(this);
	}
	
	/**
	 * 初始化handler，更新界面
	 */
	private void setHandler(){
		// The Handler is created in onCreate on the main thread, so banner setup in this callback
		// runs on that thread's looper whichever thread sends the message.
		mHandler = new Handler(new Handler.Callback(){

			@Override
			public boolean handleMessage(Message msg) {
				switch(msg.what){
				case MSG_GET_DATA:
					// query sets mBannerInfos before sending the message, so it is normally
					// non-null here; an empty list still builds a pager that shows the placeholder
					// image.
					if( null != mBannerInfos) {
						setupBannerViewPager();
					}
					break;
				default:
					break;
				}

				// Returning false lets the Handler go on to its own handleMessage, which does
				// nothing for a plain Handler.
				return false;
			}});
	}

	
	/**
	 * 设置广告轮滚VIewPager及底部指示器
	 */
	private void setupBannerViewPager(){
		mBannerAdapter = new BannerViewPagerAdapter(this, mBannerInfos);
		mBannerViewPager.setAdapter(mBannerAdapter);
		// Indicator dots are shown only for two or more images, since a single image has nothing
		// to page through.
		if( mBannerInfos.size() > 1) {
			mBannerIndicatorRadioGroup.setVisibility(View.VISIBLE);
			generateIndicator(mBannerIndicatorRadioGroup, mBannerInfos.size(), R.drawable.home_banner_indicator_selector_3);
		} else {
			mBannerIndicatorRadioGroup.setVisibility(View.GONE);
		}
		mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageSelected(int selectIndex) {
				// Stores the page the user reached, so the next automatic advance continues from
				// it.
				mBannerPagerCurrentPosition = selectIndex;
				if( mBannerAdapter.getRealCount() != 0){
					// Indicator buttons have ids 0 to n-1, so the page modulo the image count
					// picks the dot: with 3 images, page 7 checks dot 1. The zero check avoids a
					// modulo by zero when there are no images.
					mBannerIndicatorRadioGroup.check(selectIndex % mBannerAdapter.getRealCount() );
				}
			}});
		// 启动广告轮循自动播放
		mHandler.removeCallbacks(mLoopPagerRunnable);
		// The removal just above keeps a repeated setup, or an onResume that already posted, from
		// running two loops at once.
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		
		mBannerViewPager.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if( mHandler != null){
					mHandler.removeCallbacks(mLoopPagerRunnable);
				}
				// Returning false lets the ViewPager still treat the touch as a swipe; the loop
				// stays stopped until onResume posts it again.
				return false;
			}});
	}
	
	/**
	 * 生成广告轮循选择按钮RadioGroup
	 * @param numColumns
	 */
	private void generateIndicator(RadioGroup indicator, int numColumns, int selectorId){
		// Old dots are removed first so a repeated call does not add a second set.
		indicator.removeAllViews();
		for(int i = 0 ; i < numColumns; i++ ){
			RadioButton button = new RadioButton(this);
			// Ids equal to page indexes let onPageSelected check a dot by index.
			button.setId(i);
			button.setButtonDrawable(android.R.color.transparent);
			button.setBackgroundResource(selectorId);
			// Dots are not clickable, so only page changes move the checked dot.
			button.setClickable(false);
			// Each dot is 8 dp square with a 3 dp margin on every side, converted to pixels for
			// the screen density.
			int size = DisplayUtil.getPxByDp(this, 8);
			int margin = DisplayUtil.getPxByDp(this, 3);
			RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(size, size);
			param.setMargins(margin, margin, margin, margin );
			indicator.addView(button, param);
		}
		indicator.clearCheck();
		indicator.check(0);
	}
	
	@Override
	protected void onResume() {
		// Removing before posting keeps the loop from being scheduled twice, and setCurrentItem
		// restores the page stored before the pause.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		mBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the automatic advance while the screen is not in the foreground.
		mHandler.removeCallbacks(mLoopPagerRunnable);
	}
	
	
	private void getData(){
		mResolver = new CBContentResolver<UnionMerchantDetailView>(){

			@Override
			public UnionMerchantDetailView query() throws IOException,
					ServiceException, BizException {
				
				final UnionMerchantDetailView info = new UnionMerchantService().GetMerchantInfo(unionmerchantsysno);
				// Each query replaces the list with a new one; a null image list from the service
				// leaves it empty.
				mBannerInfos = new ArrayList<BannerInfo>();
				List<UnionMerchantImage> list =info.getImages();
				if(list!=null){
					for(UnionMerchantImage unionMerchantImage:list){
						BannerInfo bannerInfo = new BannerInfo();
						bannerInfo.setBannerResourceUrl(unionMerchantImage.getResourceUrl());
						mBannerInfos.add(bannerInfo);
					}
					
				}
				Message msg = new Message();
				msg.what = MSG_GET_DATA;
				msg.obj = info;
				// The banner is built through mHandler rather than in onLoaded, and this message
				// is sent before query returns its result.
				mHandler.sendMessage(msg);
				return info;
				
			}

			@Override
			public void onLoaded(UnionMerchantDetailView result) {
				if(result!=null){
					final UnionMerchantDetailsInfo basicInfo = result.getBasicInfo();
					
					if(unionmerchantImageUrl!=null&&!"".equals(unionmerchantImageUrl)){
						ImageLoaderUtil.displayImage(unionmerchantImageUrl, bigimageImageView, R.drawable.loadingimg_m);
					}
					if(basicInfo!=null){
						typeTextView.setText(basicInfo.getC2Name());
						nameTextView.setText(basicInfo.getMerchantName());
						addrTextView.setText(basicInfo.getAddress());
						// With no promotion HTML the whole promotion section is hidden rather than
						// left as an empty WebView.
						if(!StringUtil.isEmpty(basicInfo.getPromotionHtml())){
							activityWebView.loadDataWithBaseURL("", basicInfo.getPromotionHtml(), "text/html", "UTF-8", "");
						}else{
							activityLayout.setVisibility(View.GONE);
						}

						locationLayout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								// Opening the map needs a floor and both coordinates; if any is
								// missing, a toast is shown and nothing opens.
								if(StringUtil.isEmpty(basicInfo.getFloor())||basicInfo.getCoordX()==null||basicInfo.getCoordY()==null){
                                    MyToast.show(UnionMerchantDetailNewActivity.this, "暂时无法定位到该店铺");
                                }else {
                                    if (!StringUtil.isEmpty(basicInfo.getBuildingId())) {
                                        // MapConfig is written through static fields, so building
                                        // and floor data are shared process-wide rather than
                                        // passed in the bundle.
                                        MapConfig.buildId = basicInfo.getBuildingId();
                                    }
                                    if (basicInfo.getFloorStrs() != null) {
                                        // getFloorStrs holds a comma-separated list of floors; the
                                        // same split array feeds the floor labels, the numeric
                                        // floor ids and the floor strings.
                                        String[] floorArray = basicInfo.getFloorStrs().split(",");
                                        MapConfig.floorTexts = MapUtils.floorToChinese(floorArray);
                                        MapConfig.floorIds = MapUtils.strArrayToIntArray(floorArray);
                                        MapConfig.floorStrs = MapUtils.backArray(floorArray);
                                    }
                                    LocationInfo locationInfo = new LocationInfo();
                                    locationInfo.setFloorId(MapUtils.parseFloorToInt2(basicInfo.getFloor()));
                                    locationInfo.setX(basicInfo.getCoordX());
                                    // The Y coordinate is negated before it goes to the map, while
                                    // X is passed unchanged.
                                    locationInfo.setY(-basicInfo.getCoordY());
                                    locationInfo.setShopName(basicInfo.getMerchantName());
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("shop_location", locationInfo);
                                    IntentUtil.redirectToNextActivity(UnionMerchantDetailNewActivity.this, MapActivity.class, bundle);
                                }
							}
						});

						telTextView.setText(basicInfo.getCellPhone());
						phoneTextView.setText(basicInfo.getPhone());
						desWebView.loadDataWithBaseURL("", basicInfo.getMerchantDesc(),"text/html", "UTF-8", "");
					}
					
				}
			    
				
			}
			
		};
		// The observer switches between the detail container, loading and error views inside the
		// content view according to the resolver's state.
		ContentStateObserver observer = new ContentStateObserver();
		observer.setView(
				getWindow().getDecorView().findViewById(android.R.id.content)
				, R.id.unionmerchant_detail_container
				, R.id.loading
				, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible( true);
		mResolver.startQuery();
	}
	
	private void findView(){
		mBannerViewPager = (ViewPager) findViewById(R.id.merchant_detail_viewpager_new);
		mBannerIndicatorRadioGroup = (RadioGroup) findViewById(R.id.merchant_detail_radiogroup_new);
		typeTextView = (TextView)findViewById(R.id.unionmerchant_detail_new_type);
		nameTextView=(TextView)findViewById(R.id.unionmerchant_detail_new_name);
		addrTextView =(TextView)findViewById(R.id.unionmerchant_detail_new_address);
		telTextView= (TextView)findViewById(R.id.unionmerchant_detail_new_tel);
		phoneTextView=(TextView)findViewById(R.id.unionmerchant_detail_new_phone);
		desWebView = (WebView)findViewById(R.id.unionmerchant_detail_new_des_webview);
		// Both WebViews get the same settings: JavaScript on, images loaded, page fitted to the
		// view width and zoom allowed.
		WebSettings settings = desWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);// 设置自动加载图片
		settings.setUseWideViewPort(true);// 调整到适合webview大小
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);// 支持缩放
		// setDisplayZoomControls exists from API 11, so newer versions keep pinch zoom but hide
		// the on-screen zoom buttons, while older ones only turn on built-in zoom.
		if (Build.VERSION.SDK_INT > 10) {
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
		}else{
			settings.setBuiltInZoomControls(true);
		}
		locationLayout=(LinearLayout)findViewById(R.id.unionmerchant_detail_new_location_location);
		activityLayout=(LinearLayout)findViewById(R.id.unionmerchant_detail_new_activity_layout);
		activityWebView=(WebView)findViewById(R.id.unionmerchant_detail_new_activity_webview);
		WebSettings settings2 = activityWebView.getSettings();
		settings2.setJavaScriptEnabled(true);
		settings2.setLoadsImagesAutomatically(true);// 设置自动加载图片
		settings2.setUseWideViewPort(true);// 调整到适合webview大小
		settings2.setLoadWithOverviewMode(true);
		settings2.setSupportZoom(true);// 支持缩放
		if (Build.VERSION.SDK_INT > 10) {
			settings2.setBuiltInZoomControls(true);
			settings2.setDisplayZoomControls(false);
		}else{
			settings2.setBuiltInZoomControls(true);
		}
		
	}
	
	/**
	 * 广告轮播ViewPager的Adapter
	 */
	public class BannerViewPagerAdapter extends PagerAdapter{
		/**
		 * Images to show, never null, because a null argument becomes an empty list.
		 */
		List<BannerInfo> mBannerList;
		Context mContext;
		public BannerViewPagerAdapter(Context context, List<BannerInfo> products){
			this.mContext = context;
			if( products != null){
				mBannerList = products;
			} else {
				mBannerList = new ArrayList<BannerInfo>();
			}
		}
		/**
		 * getCount() ，最大返回int.Max。 实际展示广告数量为 getRealCount()
		 * 实现同 CoverFlow gallery 类似的无线循环滚动效果。
		 * 注意每个广告View设置正确的data position数据
		 */
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
		/**
		 * Number of actual images, onto which the pager's page indexes are mapped by modulo.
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
			return view == object;
		}
		
		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state; pages are rebuilt from mBannerList.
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

			View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.home_banner_viewpager_cell, null, false);
			ImageView cellImageView = (ImageView) view.findViewById(R.id.home_recommand_cell_imageview);
			String url = "";
			
			if(getRealCount()!=0){
				// Page index modulo image count picks the image, so with 3 images page 5 shows
				// image 2; with no images the url stays empty and the placeholder is shown.
				url = mBannerList.get(position%getRealCount()).getBannerResourceUrl();
			}
			setImageSrc(cellImageView, url);
			cellImageView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {

				}});
			((ViewPager) collection).addView(view, 0);
			// The inflated view is itself the page key, which isViewFromObject matches by identity
			// and destroyItem removes from the pager.
			return view;
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		
		/**
		 * A null or empty URL shows the bundled banner placeholder directly instead of going
		 * through the image loader.
		 */
		private void setImageSrc(ImageView imageView,String url){
			if( null != url && !"".equals(url) ){
				ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_banner);
			}else{
				setImageDefault(imageView);
			}
		}
		
		private void setImageDefault(ImageView imageView){
			// The placeholder resource is read as a BitmapDrawable and its bitmap set on the view.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.loadingimg_banner);
			if( bitmapDrawable != null){
				imageView.setImageBitmap(bitmapDrawable.getBitmap());
			}
		}
		
	}
}
