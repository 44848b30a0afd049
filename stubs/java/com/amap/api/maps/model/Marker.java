/*
 * Stand-in for the outdoor map SDK's Marker: a point on the map with its title and image.
 */
package com.amap.api.maps.model;

public final class Marker {

	private final MarkerOptions mOptions;

	public Marker(MarkerOptions options) {
		mOptions = options;
	}

	public LatLng getPosition() {
		return mOptions.mPosition;
	}

	public String getTitle() {
		return mOptions.mTitle;
	}

	/** The marker image's resource, 0 for the default dot. */
	public int getIconResource() {
		return mOptions.mIcon == null ? 0 : mOptions.mIcon.mResource;
	}
}
