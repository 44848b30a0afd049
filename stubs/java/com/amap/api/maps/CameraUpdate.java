/*
 * Stand-in for the outdoor map SDK's CameraUpdate: the bounds to show, or a centre and zoom.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

	final LatLngBounds mBounds;
	final CameraPosition mPosition;

	CameraUpdate(LatLngBounds bounds, CameraPosition position) {
		mBounds = bounds;
		mPosition = position;
	}
}
