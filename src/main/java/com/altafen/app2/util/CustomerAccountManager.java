/*
 * Holds the logged-in customer and the authentication key in memory on one eagerly made instance,
 * and runs actions only after login. checkLogin either runs the listener at once or passes it,
 * with its params, to the login page inside a Bundle. The last shipping address id is kept
 * separately in preferences.
 */
package com.altafen.app2.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.altafen.app2.entity.myaccount.CustomerInfo;

/**
 * 当前登录的顾客和他的认证密钥（登录时由服务器给出，之后每个请求都带上），以及登录检查。
 */
public class CustomerAccountManager {

	/**
	 * 登录检查通过（已登录，或在登录页登录成功）后执行；要能放进 Intent，所以是 Parcelable。
	 */
	public interface OnCheckLoginListener extends Parcelable {
		void OnLogined(CustomerInfo customer, Bundle bundle);
	}

	/** 登录页读取的回调和参数的 key */
	public static final String INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK = "INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK";
	public static final String INTENT_ONLOGIN_CALLBACK_PARAMS = "INTENT_ONLOGIN_CALLBACK_PARAMS";

	/** 与登录页保存顾客信息的是同一个文件，注销时一起清空 */
	private static final String PREFERENCES_NAME = "CustomerInfo";
	private static final String LAST_SHIP_ADDRESS_ID = "LAST_SHIP_ADDRESS_ID";

	/**
	 * Created when the class loads, so getInstance needs no locking.
	 */
	private static final CustomerAccountManager sInstance = new CustomerAccountManager();

	/**
	 * Kept only in memory; this class never saves it, so it is null after a process restart until
	 * setCustomer runs again.
	 */
	private CustomerInfo mCustomer;

	private String mAuthenticationKey;

	public static CustomerAccountManager getInstance() {
		return sInstance;
	}

	/**
	 * @return 当前登录的顾客，未登录时为 null
	 */
	public CustomerInfo getCustomer() {
		return mCustomer;
	}

	public void setCustomer(CustomerInfo customer) {
		mCustomer = customer;
	}

	public String getAuthenticationKey() {
		return mAuthenticationKey;
	}

	public void setAuthenticationKey(String authenticationKey) {
		mAuthenticationKey = authenticationKey;
	}

	/**
	 * 已登录时立即执行 listener；否则打开登录页 loginActivity，登录成功后由登录页执行 listener。
	 */
	public void checkLogin(Context context, Class<?> loginActivity, OnCheckLoginListener listener, Bundle params) {
		if (mCustomer != null) {
			// Runs on the caller's thread before checkLogin returns, and params reach the listener
			// as given.
			listener.OnLogined(mCustomer, params);
			return;
		}
		Bundle bundle = new Bundle();
		// The listener goes in as a Parcelable so that it can travel in the intent to the login
		// page.
		bundle.putParcelable(INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK, listener);
		bundle.putBundle(INTENT_ONLOGIN_CALLBACK_PARAMS, params);
		IntentUtil.redirectToNextActivity(context, loginActivity, bundle);
	}

	/**
	 * @return 上次下单使用的收货地址编号，没有时为 0
	 */
	public int GetLastShipAddressId(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(LAST_SHIP_ADDRESS_ID, 0);
	}

	public void setLastShipAddressId(Context context, int addressId) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putInt(LAST_SHIP_ADDRESS_ID, addressId).commit();
	}
}
