/*
 * Stand-in for the outdoor map SDK's MarkerOptions: what a new marker shows.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {

	LatLng mPosition;
	String mTitle;
	String mSnippet;
	BitmapDescriptor mIcon;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions title(String title) {
		mTitle = title;
		return this;
	}

	/**
	 * Kept but never drawn here, unlike the SDK's info window.
	 */
	public MarkerOptions snippet(String snippet) {
		mSnippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		return this;
	}
}
