/*
 * Stand-in for the outdoor map SDK's AMapUtils (the SDK can't be had here): the distance on the
 * earth between two points, as Android's Location computes it.
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {

	/** In metres. */
	public static float calculateLineDistance(LatLng from, LatLng to) {
		float[] results = new float[1];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
		return results[0];
	}
}
