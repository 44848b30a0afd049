/*
 * Stand-in for the outdoor location SDK's LocationManagerProxy (the SDK can't be had here): it
 * hands on to Android's location service. The SDK's "lbs" provider is the network provider, and
 * the GPS provider as well once setGpsEnable(true); each fix, the last known one first, goes to the
 * listener's onLocationChanged(AMapLocation) on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	private final LocationManager mLocationManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, LocationListener> mListeners = new HashMap<AMapLocationListener, LocationListener>();
	private boolean mGpsEnable;

	private LocationManagerProxy(Context context) {
		mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		mGpsEnable = enable;
	}

	/** "lbs": true when one of the Android providers it stands for is on. */
	public boolean isProviderEnabled(String provider) {
		return !enabledProviders(provider).isEmpty();
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			@Override
			public void onStatusChanged(String name, int status, Bundle extras) {
				listener.onStatusChanged(name, status, extras);
			}

			@Override
			public void onProviderEnabled(String name) {
				listener.onProviderEnabled(name);
			}

			@Override
			public void onProviderDisabled(String name) {
				listener.onProviderDisabled(name);
			}
		};
		mListeners.put(listener, forward);
		Location last = null;
		for (String name : enabledProviders(provider)) {
			mLocationManager.requestLocationUpdates(name, minTime, minDistance, forward, Looper.getMainLooper());
			Location known = mLocationManager.getLastKnownLocation(name);
			if (known != null && (last == null || known.getTime() > last.getTime())) {
				last = known;
			}
		}
		if (last != null) {
			final Location fix = last;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mListeners.containsKey(listener)) {
						listener.onLocationChanged(new AMapLocation(fix));
					}
				}
			});
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = mListeners.remove(listener);
		if (forward != null) {
			mLocationManager.removeUpdates(forward);
		}
	}

	public void destory() {
		for (LocationListener forward : mListeners.values()) {
			mLocationManager.removeUpdates(forward);
		}
		mListeners.clear();
	}

	private List<String> enabledProviders(String provider) {
		List<String> names = new ArrayList<String>();
		// In the SDK, "lbs" is its own network positioning, which works out a fix through the map
		// provider's service. Here it maps to Android's network provider, plus GPS when
		// setGpsEnable(true), so with neither present and on, no fix arrives.
		if ("lbs".equals(provider)) {
			names.add(LocationManager.NETWORK_PROVIDER);
			if (mGpsEnable) {
				names.add(LocationManager.GPS_PROVIDER);
			}
		} else {
			names.add(provider);
		}
		List<String> enabled = new ArrayList<String>();
		for (String name : names) {
			if (mLocationManager.getAllProviders().contains(name) && mLocationManager.isProviderEnabled(name)) {
				enabled.add(name);
			}
		}
		return enabled;
	}
}
