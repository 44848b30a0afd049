/*
 * Stand-in for the outdoor location SDK's AMapLocation (the SDK can't be had here): a fix as
 * Android's location service gives it. The SDK also names the place (province, city, district);
 * the location service gives no address, so these stay null.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getDistrict() {
		return null;
	}
}
