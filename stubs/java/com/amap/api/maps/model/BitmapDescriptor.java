/*
 * Stand-in for the outdoor map SDK's BitmapDescriptor: a marker's image, by resource.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {

	final int mResource;

	BitmapDescriptor(int resource) {
		mResource = resource;
	}
}
