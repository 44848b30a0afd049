/*
 * Gets a single position fix through the AMap location SDK and holds it in a static field. It also
 * caches the fix as JSON in SharedPreferences, so later launches start from the last known place.
 * setAMapMyLocation loads the cached fix, then requests updates; the first accepted update
 * replaces the held fix, stops updates and rewrites the cache. The getters read only the held fix
 * and return 0 or null when none is held.
 */
package com.altafen.app2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.altafen.app2.entity.product.GPSLocation;

/**
 * GpsUtil
 *
 * 收集经纬度, 计算两点距离, 不要一般的系统api, 采用高德SDKAPI, <br/>
 * 
 */
public class GPSUtil {

	/**
	 * Kept so stopLocation can unregister and release them; the proxy is null when no request is
	 * running.
	 */
	private static AMapLocationListener mAMapLocationListener;
	private static LocationManagerProxy mLocationManagerProxy;
	
	// 存缓存信息
	private static final String GPSUTIL_CACHE_FILE_KEY = "GPSUTIL_CACHE_FILE";
	private static final String GPSUTIL_CACHE_DATA_KEY = "GPSUTIL_CACHE_DATA";
	
	private static GPSLocation mOldGPSLocation;
	
	public static float distance(float lat1, float lon1, float lat2, float lon2){
		
		return distance(new LatLng(lat1, lon1), new LatLng(lat2, lon2));
	}
	
	/**
	 * 返回两点之间的直线距离, 任一点为空时返回0
	 */
	public static float distance(LatLng latLng1, LatLng latLng2) {
		
		if(null == latLng1 || null == latLng2){
			return 0;
		}
		
		return AMapUtils.calculateLineDistance(latLng1, latLng2);
	}
	
	public static void setAMapMyLocation(Context context){
		// Any exception during setup is caught and dropped, so callers get no sign that updates
		// were not started.
		try {
			mOldGPSLocation = getCacheLocation(context);
			
			mLocationManagerProxy = LocationManagerProxy.getInstance(context);
			
			mLocationManagerProxy.setGpsEnable(true);
			
			// Updates are requested only when the "lbs" provider is enabled; otherwise the getters
			// see only the cached fix.
			if(mLocationManagerProxy.isProviderEnabled("lbs")){
				
				mAMapLocationListener = new AMapLocationListener() {
					
					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}
					
					@Override
					public void onProviderEnabled(String provider) {
					}
					
					@Override
					public void onProviderDisabled(String provider) {
					}
					
					@Override
					public void onLocationChanged(Location location) {
					}
					
					@Override
					public void onLocationChanged(AMapLocation aMapLocation) {
						
						GPSUtil.setLocation(aMapLocation, context);
					}
				};
				
				// Uses a 5000 ms interval and a 10 m minimum distance.
				mLocationManagerProxy.requestLocationUpdates("lbs", 5 * 1000, 10, mAMapLocationListener);
			}
		} catch (Exception e) {
		}
	}
	
	public static double getLatitude(){
		return null != mOldGPSLocation ? mOldGPSLocation.getLatitude() : 0;
	}
	
	public static double getLongitude(){
		return null != mOldGPSLocation ? mOldGPSLocation.getLongitude() : 0;
	}
	
	public static String getProvince(){
		return null != mOldGPSLocation ? mOldGPSLocation.getProvince() : null;
	}
	
	public static String getCity(){
		return null != mOldGPSLocation ? mOldGPSLocation.getCity() : null;
	}
	
	public static String getDistrict(){
		return null != mOldGPSLocation ? mOldGPSLocation.getDistrict() : null;
	}
	
	private static void setLocation(AMapLocation currGPSLocation, Context context){
		// A fix with a zero latitude or longitude counts as no fix and is ignored.
		if(null == currGPSLocation 
				|| 0 == currGPSLocation.getLatitude() || 0 == currGPSLocation.getLongitude()){
			return;
		}
		
		// A new fix is taken when nothing usable is held, or when its time is not earlier than the
		// held one's; equal times still replace.
		if(null == mOldGPSLocation 
				|| 0 == getLatitude() || 0 == getLongitude()){
			
			setResult(currGPSLocation, context);
		}else if(currGPSLocation.getTime() >= mOldGPSLocation.getTime()){
			setResult(currGPSLocation, context);
		}
	}
	
	/**
	 * 数据赋值和数据缓存
	 */
	private static void setResult(AMapLocation currGPSLocation, Context context){
		
		mOldGPSLocation = getGPSLocation(currGPSLocation);
		
		// Stopping here makes the request one-shot until setAMapMyLocation runs again.
		stopLocation();
		
		setCacheLocation(context, mOldGPSLocation);
	}
	
	/**
	 * 停止定位
	 */
	private static void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(mAMapLocationListener);
			mLocationManagerProxy.destory();
		}
		
		// Nulling the proxy lets a later setAMapMyLocation start a fresh request and makes a
		// second stop do nothing.
		mLocationManagerProxy = null;

	}
	
	/**
	 * 转化对象
	 */
	private static GPSLocation getGPSLocation(AMapLocation amapLoc){
		GPSLocation retLoc = new GPSLocation();
		
		retLoc.setProvince(amapLoc.getProvince());
		retLoc.setCity(amapLoc.getCity());
		retLoc.setDistrict(amapLoc.getDistrict());
		retLoc.setLatitude(amapLoc.getLatitude());
		retLoc.setLongitude(amapLoc.getLongitude());
		retLoc.setTime(amapLoc.getTime());
		
		return retLoc;
	}
	
	
	private static void setCacheLocation(Context context, GPSLocation aMapLocation){
	
		SharedPreferences mysherPreferences = context.getSharedPreferences(GPSUTIL_CACHE_FILE_KEY, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = mysherPreferences.edit();
		Gson gson = new Gson();
		String jsonStr = gson.toJson(aMapLocation);
		editor.putString(GPSUTIL_CACHE_DATA_KEY, jsonStr);
		editor.commit();
	}
	
	/**
	 * 获取缓存的位置信息
	 */
	public static GPSLocation getCacheLocation(Context context){
		
		SharedPreferences sharedPrefs = context.getSharedPreferences(GPSUTIL_CACHE_FILE_KEY, Context.MODE_PRIVATE);
		String locaionJson = sharedPrefs.getString(GPSUTIL_CACHE_DATA_KEY, "");
		
		Gson gson = new Gson();
		
		GPSLocation location = gson.fromJson(locaionJson, GPSLocation.class);
		
		return location;
	}
}
