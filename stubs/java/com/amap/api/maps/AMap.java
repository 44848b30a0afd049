/*
 * Stand-in for the outdoor map SDK's AMap (the SDK and its map tiles can't be had here): the map
 * object of a MapView, holding its markers and camera; the MapView draws them.
 */
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final MapView mView;
	final List<Marker> mMarkers = new ArrayList<Marker>();
	OnMapLoadedListener mLoadedListener;
	CameraUpdate mCamera;

	AMap(MapView view) {
		mView = view;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mLoadedListener = listener;
	}

	/**
	 * The listener is dropped in this stub, so marker taps never reach it; the SDK calls it when a
	 * marker is tapped.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
	}

	public void clear() {
		mMarkers.clear();
		mView.invalidate();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		mMarkers.add(marker);
		mView.invalidate();
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		mCamera = update;
		mView.invalidate();
	}

	/** The markers that the map shows. */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(mMarkers);
	}
}
