/*
 * Application subclass that stores itself in a static field at startup, so any code can reach
 * shared state through instance(). onCreate prepares the cart, image loading and HTTP settings,
 * starts VersionCheckService and begins location updates. Login state (the return class, its
 * Bundle and the customer info) lives in memory only. The third-party login name is persisted in
 * the base_app preferences.
 */
package com.altafen.app2.activity.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.framework.http.BetterHttp;
import com.altafen.app2.util.GPSUtil;
import com.altafen.app2.util.ImageLoaderUtil;

/**
 * 应用：全局状态（登录后要回到的页面及其参数、登录的顾客、第三方登录的名字、是否第一次进入结算），
 * 启动时初始化图片加载、HTTP 设置，并检查新版本。
 */
public class BaseApp extends Application {

	private static final String PREFERENCES_NAME = "base_app";

	private static final String UNION_CUSTOMER_NAME = "UNION_CUSTOMER_NAME";

	private static BaseApp sInstance;

	private Class<?> mLoginBeforeCls;

	private Bundle mLoginBundle;

	private CustomerInfo mCustomerInfo;

	/**
	 * Starts as true on each process launch and changes only through setIsFirstInCheckout; it is
	 * not saved.
	 */
	private boolean mIsFirstInCheckout = true;

	public static BaseApp instance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the other setup calls, so anything they trigger can already use instance().
		sInstance = this;
		Cart.getInstance().install(this);
		ImageLoaderUtil.init(this);
		BetterHttp.setContext(this);
		BetterHttp.updateProxySettings();
		startService(new Intent(this, VersionCheckService.class));
		// 开始定位：附近门店（商户首页、启动页）用到的位置
		GPSUtil.setAMapMyLocation(this);
	}

	/**
	 * @return 登录成功后要回到的页面，没有时为 null
	 */
	public Class<?> getLoginBeforeCls() {
		return mLoginBeforeCls;
	}

	public void setLoginBeforeCls(Class<?> loginBeforeCls) {
		mLoginBeforeCls = loginBeforeCls;
	}

	/**
	 * @return 回到登录前页面时带的参数
	 */
	public Bundle getLoginBundle() {
		return mLoginBundle;
	}

	public void setLoginBundle(Bundle loginBundle) {
		mLoginBundle = loginBundle;
	}

	public void setCustomerInfo(CustomerInfo customerInfo) {
		mCustomerInfo = customerInfo;
	}

	/**
	 * @return 第三方（联合）登录的顾客名，保存在本地
	 */
	public String getUnionCustomerName() {
		// Returns an empty string, not null, when no name has been saved.
		return getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(UNION_CUSTOMER_NAME, "");
	}

	public void saveUnionCustomerName(String name) {
		// commit writes synchronously, so the name is stored before the method returns.
		getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(UNION_CUSTOMER_NAME, name).commit();
	}

	public boolean isIsFirstInCheckout() {
		return mIsFirstInCheckout;
	}

	public void setIsFirstInCheckout(boolean isFirstInCheckout) {
		mIsFirstInCheckout = isFirstInCheckout;
	}
}
