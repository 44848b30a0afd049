/*
 * Stand-in for the outdoor location SDK's listener (the SDK can't be had here): Android's
 * LocationListener plus the SDK's own callback, which LocationManagerProxy calls with each fix.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
