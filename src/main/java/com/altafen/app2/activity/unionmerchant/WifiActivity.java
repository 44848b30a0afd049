/*
 * Shows a store's free WiFi screen to a logged-in customer. It loads the store's name, WiFi
 * description and banners by store number, then lets the user join the store network and have the
 * server check the device. Loading goes through a CBContentResolver whose onLoaded fills the text
 * views, passes the banners to the Handler, and only then wires the WiFi button. The button path
 * optionally turns WiFi on, scans for and adds the store network, and polls on a background thread
 * until the connection reports that SSID. It then sends the MAC address to UnionMerchantService
 * from the UI thread. Banners run in a ViewPager that a Handler runnable advances; onResume starts
 * it, and onPause or a touch stops it.
 */
package com.altafen.app2.activity.unionmerchant;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.activity.home.BannerProductListActivity;
import com.altafen.app2.activity.myaccount.MyAccountActivity;
import com.altafen.app2.activity.product.GroupProductActivity;
import com.altafen.app2.activity.product.ProductListActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.VendorStoreInfo;
import com.altafen.app2.entity.unionmerchant.UnionWifiMsg;
import com.altafen.app2.entity.unionmerchant.UnionWifiStatus;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.util.BannerRedirectUtil;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DisplayUtil;
import com.altafen.app2.util.ImageLoaderUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.WifiConnect;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WifiActivity extends BaseActivity{
	private ImageView			returnImageView;
	private TextView            wifiStoreTextView;
	private TextView            wifiVolTextView;
	private TextView            wifiDescTextView;
	
	private TextView            wifiStatusTextView;
	private ImageView           wifiBtnImageView;
	
	private WifiManager         wifiManager;
	private WifiConnect         wifiConnect;
	/**
	 * Written by the polling thread in getWifiStatus and read afterwards on the UI thread and in
	 * the async task, so it holds the last connection info polled.
	 */
	private WifiInfo            wifiInfo;
	
	private ProgressDialog      progressDialog;
	private AlertDialog         dialog;
	/**
	 * Store number from the launching intent, 0 when the extra is absent; both service calls
	 * receive it as a decimal string.
	 */
	private int                 storeSysno;
	
	private ViewPager 				mGroupBuyBannerViewPager;
	private RadioGroup 				mBannerIndicatorRadioGroup;
	private List<BannerInfo> 		mBannerInfos;
	private BannerViewPagerAdapter 	mBannerAdapter;
	private Handler 				mHandler;
	/**
	 * Milliseconds between automatic banner advances, so one page every 5 seconds.
	 */
	public final static long 		AUTO_LOOP_PAGER_INTERVAL = 5000L;

	private CBContentResolver<UnionWifiMsg>		mResolver;
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.putContentView(R.layout.union_home_wifi, null);
		// When the login check fails the activity finishes, and the WifiManager, Handler and views
		// are never set up.
		if(!checkLogin(WifiActivity.this,WifiActivity.class)){
			finish();
		}else{
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wifiConnect = new WifiConnect(WifiActivity.this);
			// The Handler must exist before initData starts the query, because onLoaded posts the
			// banner message to it.
			setupHandler();
			findView();

			initData();
		}
	}
	public void findView(){
		wifiStoreTextView = (TextView)findViewById(R.id.union_wifi_store_switch);
		wifiDescTextView = (TextView)findViewById(R.id.union_wifi_desc);//店铺wifi说明
		wifiVolTextView = (TextView)findViewById(R.id.union_wifi_vol);//店铺wifi权益
		wifiStatusTextView = (TextView)findViewById(R.id.unionhome_wifi_status);//wifi连接状态
		returnImageView = (ImageView)findViewById(R.id.unionhome_wifi_return);//返回
		wifiBtnImageView = (ImageView)findViewById(R.id.unionhome_wifi_btn_imageview);

		mGroupBuyBannerViewPager = (ViewPager)findViewById(R.id.unionhome_wifi_viewpager);
		mBannerIndicatorRadioGroup = (RadioGroup)findViewById(R.id.unionhome_wifi_indicators_radiogroup);

		returnImageView.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				finish();
			}

		});

	}

    public void initData(){
    	
    	// A missing "Selected_StoreSysNo" extra yields 0, which is then queried like any other
    	// store number.
    	storeSysno = getIntent().getIntExtra("Selected_StoreSysNo", 0);
    	
    	//获取商都免费wifi信息
    	mResolver = new CBContentResolver<UnionWifiMsg>(){
			@Override
			public UnionWifiMsg query() throws IOException, ServiceException, BizException {
				return new UnionMerchantService().getWifiMsg(storeSysno+"");
			}
			@Override
			public void onLoaded(UnionWifiMsg result) {
				 // A null result leaves the texts empty and the WiFi button without a click
				 // listener.
				 if(result != null)
		    	   {
		        	VendorStoreInfo vendorStoreInfo = result.getmVendorStoreInfo();
		        	List<BannerInfo> bannerInfos = result.getmBannerInfos();
		        	
		        	if(vendorStoreInfo != null){
		        		wifiStoreTextView.setText(vendorStoreInfo.getmName());
		        		if(wifiDescTextView != null){
		        			// A leading space and six tabs indent the description text.
		        			wifiDescTextView.setText("  "+"\t"+"\t"+"\t"+"\t"+"\t"+"\t"+vendorStoreInfo.getWifiDesc());
		        			wifiVolTextView.setText(vendorStoreInfo.getmName()+"面向会员提供免费wifi");
		        		}
		        	}
		        	
		        	// The banners go into the field and the pager is built from the Handler's
		        	// message rather than directly, so setupBannerViewPager runs from the
		        	// Handler's queue.
		        	if(bannerInfos != null){
		        		mBannerInfos = bannerInfos;
		        		Message msg = new Message();
		    	    	msg.what = WIFI_BANNER_LOADED_MSG;
		    	    	mHandler.sendMessage(msg);
		        	}
		        	
		        	// The button gets its listener only after the store data arrives, so earlier
		        	// taps do nothing here.
		        	wifiBtnImageView.setOnClickListener(new View.OnClickListener(){
		        		public void onClick(View v) {
		        			
		        			// With WiFi off the user is asked first; with it on, getWifiStatus
		        			// runs straight away.
		        			if(!wifiManager.isWifiEnabled()){
		        				dialog = new AlertDialog.Builder(WifiActivity.this).setTitle("提示")
		        						.setMessage("您没有开启wifi,是否开启?").setPositiveButton("开启",new DialogInterface.OnClickListener() {
		        							@Override
		        							public void onClick(
		        									DialogInterface dialog,
		        									int which) {
		        								// The thread below waits for any connected WiFi
		        								// network before calling getWifiStatus; after 21
		        								// failed polls it calls it anyway and lets that
		        								// method report the outcome.
		        								wifiConnect.openWifi();
		        								new Thread() {
		        									public void run() {
				        								// Off the UI thread, polls up to 21 times at 300 ms,
				        								// as getWifiStatus does, until a WiFi network reports
				        								// connected; interrupts are ignored.
				        								for(int i=0;i<=20;i++){
				        									if(isWiFiActive()){
				        										break;
				        									}else{
				        										try {
				        											Thread.sleep(300);
				        										} catch (InterruptedException e) {
				        										}
				        									}
				        								}
				        								runOnUiThread(new Runnable() {
				        									public void run() {
				        										// the screen may have been left while waiting
				        										if (!isFinishing()) {
				        											getWifiStatus();
				        										}
				        									}
				        								});
		        									}
		        								}.start();
		        							}
		        						}).setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
		        							@Override
		        							public void onClick(
		        									DialogInterface dialog, int which) {
		        							}
		        						}).show();
		        			}
		        			else{
		        				getWifiStatus();
		        			}
		        		}
		        	});

		    	   }
			}
    	};
    	
    	// The observer gets the content, loading and error layout ids inside the activity's
    	// content root; then the resolver is attached and the query started.
    	ContentStateObserver observer = new ContentStateObserver();
    	// 将内容加载到LoadingView容器中
    	observer.setView(getWindow().getDecorView().findViewById(
    			android.R.id.content), R.id.contentLayout, R.id.loading,
    			R.id.error);
    	observer.setResolver(mResolver);
    	mResolver.setVisible(true);
    	mResolver.startQuery();
    }
    
    //wifi连接状态
    public void getWifiStatus(){
    	// The true argument makes the dialog indeterminate; each early return below dismisses it
    	// before showing an alert.
    	progressDialog = ProgressDialog.show(WifiActivity.this, "请稍候", "正在连接商都免费WiFi...", true);
    	// Set once the scan list contains the store network.
    	boolean fl = false;
    	
    	wifiInfo = wifiManager.getConnectionInfo();
    	// The SSID is compared both bare and wrapped in double quotes, since WifiInfo.getSSID
    	// returns quoted names for UTF-8 SSIDs; being on the network already skips the scan.
    	if("admin".equals(wifiInfo.getSSID())||"\"admin\"".equals(wifiInfo.getSSID())){
    	}else{
    		// A new WifiConnect is made before the scan list is read.
    		wifiConnect = new WifiConnect(WifiActivity.this);
        	if(wifiConnect.getWifiList()!=null){
        		// Each matching scan result calls addNetwork, so a name seen twice in the list is
        		// added twice.
        		for(ScanResult sr:wifiConnect.getWifiList()){
        			if("admin".equals(sr.SSID)||"\"admin\"".equals(sr.SSID)){
        				wifiConnect.addNetwork(wifiConnect.CreateWifiInfo("admin", "admin123", 3));
        				fl = true;
        			}
        		}
        	}

        	if(!fl){
        		progressDialog.dismiss();
        		alertDialogMethod("您当前不在商都免费wifi范围内，请稍后再试!");
        		return;
        	}
    	}
    	
    	// Polling runs off the UI thread so the progress dialog keeps animating; the UI work after
    	// it goes back through runOnUiThread.
    	new Thread() {
    		public void run() {
    			// Polls up to 21 times at 300 ms, about 6.3 seconds, off the UI thread.
    			for(int i=0;i<=20;i++){
    				wifiInfo = wifiManager.getConnectionInfo();
		        	if("admin".equals(wifiInfo.getSSID())||"\"admin\"".equals(wifiInfo.getSSID())){
		        		break;
		        	}else{
		        		try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
						}
		        	}
    			}
    			runOnUiThread(new Runnable() {
    				public void run() {
    					// After 21 polls without the target SSID, the progress dialog is replaced
    					// by a timeout alert.
    					if(!"admin".equals(wifiInfo.getSSID())&&!"\"admin\"".equals(wifiInfo.getSSID())){
    						progressDialog.dismiss();
    						alertDialogMethod("连接超时，请稍后再试!");
    						return;
    					}
    			
    					MyAsyncTask<UnionWifiStatus> myAsyncTask = new MyAsyncTask<UnionWifiStatus>(WifiActivity.this){
    						 @Override
    						    public UnionWifiStatus callService() throws IOException, JsonParseException, BizException, ServiceException {    		 
    							 // Colons become dashes, so "aa:bb:cc:dd:ee:ff" is sent as
    							 // "aa-bb-cc-dd-ee-ff".
    							 String mac = wifiInfo.getMacAddress().replace(":", "-");
    						   return new UnionMerchantService().getWifiStatus(storeSysno+"", mac);
    						 }

    						    @Override
    						    public void onLoaded(UnionWifiStatus result) throws Exception {
    						    	if(result != null)
    					    	   {   
    						    		 // On any non-null result the connect button is hidden and
    						    		 // the status text shown in its place.
    						    		 wifiBtnImageView.setVisibility(View.GONE);
    						    		 wifiStatusTextView.setVisibility(View.VISIBLE);
    			        	
    						        	// Status 0 means the server accepted the device; any other
    						        	// value shows the failure text.
    						        	if(result.getStatus()==0){
    						        		wifiStatusTextView.setText("成功连接WiFi,可以上网啦!");
    						        	}else{
    						        		wifiStatusTextView.setText("WiFi验证失败，请稍后再试!");
    						        	}
    						        	progressDialog.dismiss();
    					    	   }
    						 }
    					};
    					myAsyncTask.execute();
    				}
    			});
    		}
    	}.start();
    }
    
    
    // 判断wifi是否已连接
    public boolean isWiFiActive() {
        // Returns true as soon as any network whose type name is "WIFI" reports connected; no
        // service, no network list or no match gives false.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI")
                            && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Shows a titled message whose only button just dismisses it.
     */
    public void alertDialogMethod(String msg){
		new AlertDialog.Builder(WifiActivity.this).setTitle("提示").setMessage(msg).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
    
    /**
     * A missing customer, a null id or an empty id counts as logged out; MyAccountActivity is then
     * recorded as the class to return to after login.
     */
    public boolean checkLogin(){
		CustomerInfo userinfo = CustomerAccountManager.getInstance().getCustomer();
		if(userinfo == null || userinfo.getId() == null || userinfo.getId().length() == 0){
			BaseApp.instance().setLoginBeforeCls(MyAccountActivity.class);
			return false;
		}else{
			return true;
		}
	}
    
    /**
     * Message code for the banners-loaded event that onLoaded sends to mHandler.
     */
    private static final int WIFI_BANNER_LOADED_MSG = 11;//定义输出信息码
    private int mBannerPagerCurrentPosition = 0;
    private void setupHandler() {
    	//定义一个消息处理类的对象
        mHandler = new Handler(new Handler.Callback() {

            @SuppressLint("NewApi")
            public boolean handleMessage(Message msg) {
                if (WIFI_BANNER_LOADED_MSG == msg.what ) {
                	setupBannerViewPager();
                }
                // Returning false lets the Handler's own handleMessage run as well, as
                // Handler.Callback specifies.
                return false;
    		}
        });
    }
    
    /**
     * Rebuilds the indicator dots from scratch: one non-clickable RadioButton per banner, sized
     * from 8 and margined from 3 through DisplayUtil.getPxByDp, with colorId as background.
     */
    private void generateIndicator(RadioGroup radioGroup, int indicatorNum, int colorId) {
    	RadioButton radioButton;
    	radioGroup.removeAllViews();
    	for (int i = 0; i < indicatorNum; ++i) {
    		radioButton = new RadioButton(this);
    		// Ids run 0..n-1 so they line up with the position % count value that onPageSelected
    		// checks.
    		radioButton.setId(i);
    		radioButton.setButtonDrawable(android.R.color.transparent);
    		radioButton.setBackgroundResource(colorId);
    		radioButton.setClickable(false);
    		int px = DisplayUtil.getPxByDp(this, 8);
    		int margin = DisplayUtil.getPxByDp(this, 3);
    		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(px, px);
    		lp.setMargins(margin, margin, margin, margin);
    		radioGroup.addView(radioButton, lp);
    	}
    	// The check is cleared first so that check(0) always ends with the first dot selected.
    	radioGroup.clearCheck();
    	radioGroup.check(0);
    }
    
    private void setupBannerViewPager() {
    	mBannerAdapter = new BannerViewPagerAdapter(this, mBannerInfos);
    	mGroupBuyBannerViewPager.setAdapter(mBannerAdapter);
    	// An empty banner list hides the indicator row; the adapter then shows the default image.
    	if (mBannerInfos.size() > 0) {
    		mBannerIndicatorRadioGroup.setVisibility(View.VISIBLE);
    		generateIndicator(mBannerIndicatorRadioGroup, mBannerInfos.size(), R.drawable.home_banner_indicator_selector_3);
    	} else {
    		mBannerIndicatorRadioGroup.setVisibility(View.GONE);
    	}
    	mGroupBuyBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
    		public void onPageSelected(int position) {
    			// The field follows manual swipes too, so the auto loop continues from the page
    			// the user chose.
    			mBannerPagerCurrentPosition = position;
				if (mBannerAdapter.getRealCount() != 0) {
					// Maps the endless pager position to a dot; with 3 banners, position 7 checks
					// dot 7 % 3 = 1.
					mBannerIndicatorRadioGroup.check(position % mBannerAdapter.getRealCount());
				}
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			public void onPageScrollStateChanged(int state) {
			}
    	});
		// Removing before posting keeps only one loop runnable pending when banners are set up
		// again.
		mHandler.removeCallbacks(mLoopPagerRunnable);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
		// Any touch stops the auto loop until the next onResume or banner setup; returning false
		// leaves the swipe to the pager.
		mGroupBuyBannerViewPager.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if (mHandler != null) {
					mHandler.removeCallbacks(mLoopPagerRunnable);
				}
				return false;
			}
        });
    }
    
    /**
     * Moves one page forward and reschedules itself, so the pager advances every
     * AUTO_LOOP_PAGER_INTERVAL while posted.
     */
    private Runnable mLoopPagerRunnable = new Runnable() {
		public void run() {
			// The pre-increment moves to the next page; with 3 banners, position 4 becomes 5 and
			// shows banner 5 % 3 = 2.
			mGroupBuyBannerViewPager.setCurrentItem(++mBannerPagerCurrentPosition);
			mHandler.postDelayed(this, AUTO_LOOP_PAGER_INTERVAL);
		}
    };
    
    /**
     * Returns the pager to the saved page and restarts the loop with exactly one pending runnable.
     */
    protected void onResume() {
    	mHandler.removeCallbacks(mLoopPagerRunnable);
    	mGroupBuyBannerViewPager.setCurrentItem(mBannerPagerCurrentPosition);
		mHandler.postDelayed(mLoopPagerRunnable, AUTO_LOOP_PAGER_INTERVAL);
    	super.onResume();
    }
    protected void onPause() {
    	super.onPause();
    	// Stops auto-advancing while the screen is not in the foreground.
    	mHandler.removeCallbacks(mLoopPagerRunnable);
    }
    
    /**
     * Pager adapter that reports a huge page count and maps each position onto the real banner
     * list by modulo, so the banners repeat as the user keeps going forward.
     */
    public class BannerViewPagerAdapter extends PagerAdapter {
    	
    	Context mContext;
    	List<BannerInfo> mBannerList;
    	
    	public BannerViewPagerAdapter(Context mContext, List<BannerInfo> mBannerList){
    		this.mContext = mContext;
    		// A null list becomes an empty one, so getRealCount and the modulo guards never see
    		// null.
    		if (mBannerList != null) {
    			this.mBannerList = mBannerList;
    		} else {
    			this.mBannerList = new ArrayList<BannerInfo>();
    		}
    	}
		public int getCount() {
			// Integer.MAX_VALUE pages let the pager keep going forward; getRealCount gives the
			// number of banners.
			return Integer.MAX_VALUE;
		}
		public int getRealCount() {
			return mBannerList.size();
		}
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager)collection).removeView((View)view);
		}
		public boolean isViewFromObject(View view, Object object) {
			// Pages are identified by their root view, which instantiateItem returns.
			return view==(object);
		}
		public Parcelable saveState() {
			return null;
		}
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		public void startUpdate(View container) {
		}
		public void finishUpdate(View container) {
		}
		public Object instantiateItem(View collection, final int position) {
			View rootView = null;
	        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        rootView = inflater.inflate(R.layout.home_banner_viewpager_cell, null, false);
	        ImageView cellImageView = (ImageView) rootView.findViewById(R.id.home_recommand_cell_imageview);
	        String url = "";
	        if (getRealCount() != 0) {
	        	// Position wraps onto the list; with an empty list the url stays empty and the
	        	// default image is shown.
	        	url = mBannerList.get(position % getRealCount()).getBannerResourceUrl();
	        }
	        this.setImageSrc(cellImageView , url);
	        cellImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The click handler repeats the modulo lookup so each page opens the banner it
					// displays.
					if (getRealCount() != 0) {
						BannerInfo bannerInfo = mBannerList.get(position % getRealCount());
						BannerRedirectUtil.redirectBanner(WifiActivity.this, bannerInfo);
					}
				}
			});
	        
	        ((ViewPager)collection).addView(rootView,0);
	        return rootView;
		}
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		private void setImageSrc(ImageView imageView , String url){
	  		// A non-empty url loads through ImageLoaderUtil with the banner placeholder; null or
	  		// empty shows the placeholder bitmap directly.
	  		if(url != null && !"".equals(url)){
	  			ImageLoaderUtil.displayImage(url, imageView, R.drawable.loadingimg_banner);
	  		}else{
	  			setImageDefault(imageView);
	  		}
	    }
	    
	    private void  setImageDefault(ImageView imageView){
	    	// Sets the placeholder bitmap only when the drawable lookup gave a non-null result.
	    	BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.loadingimg_banner);
          	if(null != bitmapDrawable){
          	   imageView.setImageBitmap(bitmapDrawable.getBitmap());
             }
	    }
    }
    
    @SuppressWarnings("unused")
	private void redirectBanner(BannerInfo bannerInfo) {
		if (bannerInfo != null) {
			Bundle bundle = new Bundle();
			// Targets are tried in a fixed order: promotion, then product id, then group buy, then
			// keywords; a banner with promotion 5 and a product id therefore opens the promotion
			// list. Blank strings and non-positive numbers are skipped, and a banner with none of
			// them does nothing.
			if (bannerInfo.getPromotionSysno() > 0) {
				bundle.putString("BANNER_PROMOTION_TITLE", bannerInfo.getBannerTitle());
				bundle.putInt("BANNER_PROMOTION_SYSNO", bannerInfo.getPromotionSysno());
				IntentUtil.redirectToNextActivity(this, BannerProductListActivity.class,bundle);
			} else if (bannerInfo.getProductID() != null && !"".equals(bannerInfo.getProductID().trim())) {
				ProductUtil.goProductDetail(this,bannerInfo.getProductID());
			} else if (bannerInfo.getGroupBuySysNo() > 0) {
				bundle.putInt("GROUP_BUY_SYSNO", bannerInfo.getGroupBuySysNo());
				IntentUtil.redirectToNextActivity(this, GroupProductActivity.class,bundle);
			} else if (bannerInfo.getKeywords() != null && !"".equals(bannerInfo.getKeywords().trim())) {
				bundle.putString("PRODUCT_KEYWORD_FROM_SEARCH_KEY", bannerInfo.getKeywords());
				IntentUtil.redirectToNextActivity(this, ProductListActivity.class,bundle);
			}
		}
	}
}
