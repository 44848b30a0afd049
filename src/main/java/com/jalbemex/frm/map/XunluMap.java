/*
 * Lazily created singleton that holds process-wide map settings: a license key, the application
 * Context, default and empty tile bitmaps, and the server root URL kept in Constants. setContext
 * has to run before setDefaultTile or setEmptyTile, because both load bitmaps through the stored
 * Context; it also hands the Context to DeviceInfo and calls NetworkService.commitUserMessage.
 */
package com.jalbemex.frm.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalbemex.frm.network.NetworkService;
import com.jalbemex.frm.utils.Constants;
import com.jalbemex.frm.utils.DeviceInfo;
import com.jalbemex.frm.utils.Utils;

public class XunluMap {
	
	private static XunluMap instance;
	
	/**
	 * Static, so the key is shared process-wide and can be set before getInstance is ever called.
	 */
	private static String mLicenseKey;
	
	private Bitmap mDefaultTile, mEmptyTile;
	
	private static Context mContext;
	
	public static String getmLicenseKey() {
		return mLicenseKey;
	}
	public static void setmLicenseKey(String mLicenseKey) {
		XunluMap.mLicenseKey = mLicenseKey;
	}
	
	public static XunluMap getInstance() {
		if (instance == null) {
			instance = new XunluMap();
		}
		return instance;
	}
	
	private XunluMap() {}
	
	public void setContext(Context context) {
		mContext = context;
		DeviceInfo.context = context;
		// 将用户的设备信息上传
		NetworkService.commitUserMessage();
	}
	
	public static Context getContext() {
		return mContext;
	}

	public void setDefaultTile(int resId) {
		mDefaultTile = Utils.loadBitmap(mContext, resId);
	}
	
	public void setEmptyTile(int resId) {
		mEmptyTile = Utils.loadBitmap(mContext, resId);
	}
	
	public Bitmap getDefaultTile() {
		return mDefaultTile;
	}
	
	public Bitmap getEmptyTile() {
		return mEmptyTile;
	}

	
	/**
	 * 设置地图服务器的根路径
	 * @param murlRelease
	 */
	public void setUrlRelease(String murlRelease) {
		// This writes a static field in Constants, so every reader of URL_ROOT_RELEASE sees the
		// new root at once.
		Constants.URL_ROOT_RELEASE = murlRelease;
	}
	
	/**
	 * 获取地图服务器当前的的根路径
	 */
	public static String getUrlRelease() {
		return Constants.URL_ROOT_RELEASE;
	}
}
