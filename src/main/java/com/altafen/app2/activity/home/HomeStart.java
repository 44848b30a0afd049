/*
 * Shows a full-screen splash image, then decides where the app goes next: the promotion page when
 * there are banners, otherwise the home page. Banners are fetched only when the stored app version
 * is missing or differs from the installed one. A two-second countdown and the banner step each
 * post a message to one handler. The shared flags mIsReturn and mIsLoaded let the later of those
 * messages do the redirect and finish. When a package under the older name is installed, it starts
 * the uninstall, and the splash setup runs later from onActivityResult.
 */
package com.altafen.app2.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.product.BannerInfo;
import com.altafen.app2.entity.product.StartPromote;
import com.altafen.app2.entity.product.VersionData;
import com.altafen.app2.entity.unionmerchant.UnionAllStoreInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.GPSUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.util.PackageManagerUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;
import com.altafen.app2.webservice.UnionMerchantService;

import java.io.IOException;
import java.util.List;

public class HomeStart extends BaseActivity {

    private static final String HOME_START_FILE_KEY = "HOME_START_FILE";
    private static final String HOME_START_DATA_KEY = "HOME_START_DATA";
    /**
     * Package name of the earlier app; if it is installed, onCreate takes the uninstall path.
     */
    private static final String OLD_PACKAGE_NAME_KEY = "com.altafen.app";
    /**
     * Last near-store result. The query in redirect returns it unchanged, null at first, when
     * there is no network, background data is off or there is no GPS fix.
     */
    private UnionAllStoreInfo nearStoreInfos; 
    /**
     * 跳转到下一页标志
     */
    private static final int HOME_COUNDOWN = 12;
    /**
     * Sent once the banner step has ended, whether it succeeded, failed or was skipped.
     */
    private static final int HOME_LOADED = 13;
    /**
     * Set by MyCount.onFinish; HOME_LOADED redirects only once this is true.
     */
    private boolean mIsReturn = false;
    /**
     * True once the banner step has ended; HOME_COUNDOWN redirects only once this is true.
     */
    private boolean mIsLoaded = false;
    private View mContent;
    private MyCount mMyCount;
    /**
     * Launch banners from the service. Null or empty leads to HomeActivity instead of
     * StartPromoteActivity.
     */
    private List<BannerInfo> mList;
    private Handler mHandler;
    private CBContentResolver<UnionAllStoreInfo> mResolver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置启动图
        mContent = new View(this);
        mContent.setBackgroundResource(R.drawable.start);
        setContentView(mContent);
        // The uninstall's result goes on through onActivityResult, which needs the handler too.
        setHandler();
        // 如果已安装之前版本(旧包名)，则删掉旧版本
        if (PackageManagerUtil.isPackage(this, OLD_PACKAGE_NAME_KEY)) {
            MyToast.show(this, "检测到你已安装之前版本“掌尚欧亚”我们将其卸载", 3000);
            PackageManagerUtil.uninstallExecute(this, OLD_PACKAGE_NAME_KEY);
        } else {
            setContent();
        }
    }
    
    /**
     * Returns true when banners should be fetched, and in that case saves the installed version
     * for the next launch to compare against. Example: stored code 5 against installed code 6
     * returns true and saves 6. Stored 6 "2.1" against installed 6 "2.1" returns false. If the
     * stored name is empty and the code matches, it returns false whatever the installed name is.
     */
    private boolean isBanner() {
    	VersionData versionData = getSharedCacheCart();
    	PackageInfo packageInfo1 = null;
        PackageManager packageManager = getPackageManager(); 
        // A failed lookup leaves packageInfo1 null, which the checks below treat as bad package
        // info.
        try {
        	packageInfo1 = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
    	
        boolean isShare = false;
        // 如果之前未存储或存储异常
        if (versionData == null || (versionData.getVersionCode() == 0 && StringUtil.isEmpty(versionData.getVersionName()))) {
        	// Nothing valid stored counts as a new version. If packageInfo1 is also null, nothing
        	// is saved, but banners are still fetched.
        	setSharedCacheCart(packageInfo1);
        	isShare = true;
        // 如果该应用安装包信息异常
        } else if (packageInfo1 == null || (packageInfo1.versionCode == 0 && StringUtil.isEmpty(packageInfo1.versionName))) {
        	// Bad package info cannot be compared, so no banners are fetched and nothing is saved.
        	isShare = false;
        // 版本号变更
        } else if (packageInfo1.versionCode != versionData.getVersionCode()){
        	setSharedCacheCart(packageInfo1);
        	isShare = true;
        // 版本号未变更
        } else {
        	// 版本名变更
        	if (!StringUtil.isEmpty(versionData.getVersionName())) {
        		if (!versionData.getVersionName().equals(packageInfo1.versionName)) {
        			setSharedCacheCart(packageInfo1);
        			isShare = true;
        		}
        	}
        }
    	return isShare;
    }
    
    // 设置启动图显示、等待时间等等
    private void setContent() {
    	// 设置定时器，用来控制显示时长
    	mMyCount = new MyCount(2000, 1000);
        // MyCount runs 2000 ms with 1000 ms ticks. onTick does nothing, so only onFinish at two
        // seconds matters. A new timer is made on each call.
        if (isBanner()) {
        	getLaunchImageList();
        } else {
        	// Skipping banners: the timer has only just started, so this HOME_LOADED finds
        	// mIsReturn false and does nothing. The countdown then redirects to HomeActivity after
        	// two seconds.
        	mIsLoaded = true;
        	mList = null;
        	mMyCount.start();
        	sendMessage(HOME_LOADED); 
        }
    }
    
    // 加载启动图数据
    private void getLaunchImageList() {
        // mIsLoaded stays false until the banners load or fail, so in this path the countdown
        // message alone never redirects.
        mIsLoaded = false;
        // The countdown starts when the service call begins, so the two seconds overlap the fetch.
        MyAsyncTask<List<BannerInfo>> task = new MyAsyncTask<List<BannerInfo>>(this) {

            @Override
            public List<BannerInfo> callService() throws IOException, JsonParseException, BizException, ServiceException {
            	// 设置定时器，用来控制显示时长
            	mMyCount.start();
                return new ProductService().getLaunchImageList();
            }

            @Override
            public void onLoaded(List<BannerInfo> result) throws Exception {
            	// Each flag is set before its message is sent, so the later of HOME_LOADED and
            	// HOME_COUNDOWN finds both flags set and can redirect.
            	mIsLoaded = true;
            	mList = result;
            	sendMessage(HOME_LOADED); 
            }
        };
        task.setOnError(new MyAsyncTask.OnError() {
            @Override
            public void handleError(Exception ex) {
                // No message; without banners the splash goes on to the home page.
                mIsLoaded = true;
                sendMessage(HOME_LOADED);
            }
        });
        task.executeTask();
    }
    
    /**
     * Posts a bare message code to mHandler, which setHandler must have created first; onCreate
     * does that before any path reaches here.
     */
    private void sendMessage(int meg) {
    	Message message = new Message();
    	message.what = meg;
		mHandler.sendMessage(message);
    }
    
    /**
     * Looks up nearby stores. It then opens StartPromoteActivity with the banners and the stores,
     * or HomeActivity when there are no banners.
     */
    private void redirect()
    {
    	mResolver = new CBContentResolver<UnionAllStoreInfo>() {

            @Override
            public UnionAllStoreInfo query() throws IOException, ServiceException, BizException {
        		ConnectivityManager mConnectivity = (ConnectivityManager) HomeStart.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        		NetworkInfo info = mConnectivity.getActiveNetworkInfo(); 
        		if (info == null || !mConnectivity.getBackgroundDataSetting()) {
        		} else {
        			UnionMerchantService service =  new UnionMerchantService();
        			float fromLat = (float) GPSUtil.getLatitude();
        			float fromLng = (float) GPSUtil.getLongitude();
        			// A zero latitude or longitude is taken as no fix, so no request is made.
        			if (fromLat != 0 && fromLng != 0) {
        				nearStoreInfos = service.getNearStoreList(fromLat, fromLng);
        			}
        		}
        		return nearStoreInfos;
            }

            @Override
            public void onLoaded(UnionAllStoreInfo result) {
            	if (mList != null && mList.size() > 0) {
        		    StartPromote data = new StartPromote();
                    data.setBannerInfos(mList);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("START_PROMOTE_DATA", data);
                    bundle.putSerializable("NEAR_STORE_KEY", result);
                    IntentUtil.redirectToNextActivity(HomeStart.this, StartPromoteActivity.class, bundle);
                    HomeStart.this.finish();
            	} else {
            		IntentUtil.redirectToNextActivity(HomeStart.this, HomeActivity.class);
                    HomeStart.this.finish();
            	}
            }            
    	};
    	ContentStateObserver observer = new ContentStateObserver();
        observer.setResolver(mResolver);
        mResolver.setVisible(true);
        mResolver.startQuery();
    }
    
    // 控制什么时候跳转
    private void setHandler() {
    	mHandler = new Handler() {
    		public void handleMessage(Message msg) {
    			if (msg != null) {
    				// 定时任务完毕时，若已完成加载则跳转
    				if (msg.what == HOME_COUNDOWN) {
    					// Countdown ended: redirect only if the banner step has finished;
    					// otherwise the later HOME_LOADED does it.
    					if (mIsLoaded) {    						
    	    				IntentUtil.redirectToNextActivity(HomeStart.this, HomeActivity.class);
    	    				HomeStart.this.finish();
    					}
					} else if (msg.what == HOME_LOADED) {
						// 控制定时任务完成后且加载完成后跳转
						if (mIsReturn && mList != null && mList.size() > 0) {
							// Timer done and banners present: they go to StartPromoteActivity
							// inside a StartPromote under START_PROMOTE_DATA.
							StartPromote data = new StartPromote();
						    data.setBannerInfos(mList);
						    Bundle bundle = new Bundle();
						    bundle.putSerializable("START_PROMOTE_DATA", data);
						    IntentUtil.redirectToNextActivity(HomeStart.this, StartPromoteActivity.class, bundle);
						    HomeStart.this.finish();
						} else if (mIsReturn) {
							// Timer done with no banners, whether null, empty or after a failed
							// load.
							IntentUtil.redirectToNextActivity(HomeStart.this, HomeActivity.class);
							HomeStart.this.finish();
						}
					}
    			}
    		};
    	};
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapDrawable bitmapDrawable = ((BitmapDrawable) mContent.getBackground());
        Bitmap bitmap = bitmapDrawable.getBitmap();
        mContent = null;
        mHandler = null;
        mList = null;
        // Cancelling keeps onFinish from posting to the handler that was just cleared.
        if (mMyCount != null) {
        	mMyCount.cancel();
        	mMyCount = null;
        }
        System.gc();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Runs the splash setup whenever a started activity returns, whatever the request or
        // result code.
        setContent();
    }
    
    // 设置启动计时器
    /**
     * 定义一个倒计时的内部类
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
        	// The flag is set before the message, so the handler already sees the timer as done.
        	mIsReturn = true;
			sendMessage(HOME_COUNDOWN); 
        }
        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
    
    // 存入共享版本数据
    private void setSharedCacheCart(PackageInfo packageInfo) {
    	// A null PackageInfo saves nothing. Otherwise the version goes as Gson JSON into a private
    	// preferences file, written synchronously by commit().
    	if (packageInfo != null) {
    		VersionData versionData = new VersionData();
        	versionData.setVersionCode(packageInfo.versionCode);
        	versionData.setVersionName(packageInfo.versionName);
        	SharedPreferences mysherPreferences = getSharedPreferences(HOME_START_FILE_KEY, Activity.MODE_PRIVATE);
    		SharedPreferences.Editor editor = mysherPreferences.edit();
    		editor.putString(HOME_START_DATA_KEY, new Gson().toJson(versionData));
    		editor.commit();
    	}
    }

  	/**
  	 * 获取共享版本数据
  	 */
  	private VersionData getSharedCacheCart() {
  		VersionData versionData = null;
  		// 获取共享参数
  		SharedPreferences mysherPreferences = getSharedPreferences(HOME_START_FILE_KEY, Activity.MODE_PRIVATE);
  		String versionDataString = mysherPreferences.getString(HOME_START_DATA_KEY, "");
  		// A missing key yields the empty default and so null, which isBanner treats as nothing
  		// stored.
  		if (versionDataString != null && !"".equals(versionDataString)) {
  			versionData = new Gson().fromJson(versionDataString, VersionData.class);
  		}
  		return versionData;
  	}
    
    public void getNearStore(){
    }
}
