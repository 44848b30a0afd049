/*
 * Stand-in for the outdoor map SDK's BitmapDescriptorFactory.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resource) {
		return new BitmapDescriptor(resource);
	}
}
