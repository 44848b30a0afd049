/*
 * Keeps its own copy of a POI list and draws a marker for each POI on the floor shown. Each marker
 * is asked of OnPOIDrawListener once and cached until the list or the listener changes. The layer
 * never consumes touches, and hasData is true while the list is non-empty.
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.jalbemex.frm.data.AbstractPOI;
import com.jalbemex.frm.data.Location;
import com.jalbemex.frm.data.POI;
import com.jalbemex.frm.data.Point;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * POI 图层：在当前楼层上标出一组 POI（如搜索结果）
 */
public class POILayer extends BaseMapLayer {

	public interface OnPOIDrawListener {
		/** The marker drawn for the POI. */
		Bitmap onPOIDraw(AbstractPOI poi);
	}

	private MapView mMapView;

	private final ArrayList<POI> mPOIs = new ArrayList<POI>();

	/**
	 * Markers are cached per POI, so the listener is asked once per POI rather than once per
	 * frame.
	 */
	private final HashMap<POI, Bitmap> mMarkers = new HashMap<POI, Bitmap>();

	private OnPOIDrawListener mOnPOIDrawListener;

	public POILayer(MapView mapView) {
		initLayer(mapView);
	}

	@Override
	public void initLayer(MapView mapView) {
		mMapView = mapView;
	}

	public void setOnPOIDrawListener(OnPOIDrawListener listener) {
		mOnPOIDrawListener = listener;
		// A new listener may draw differently, so markers from the old one are dropped.
		mMarkers.clear();
	}

	public void setPOIs(ArrayList<POI> pois) {
		mPOIs.clear();
		mMarkers.clear();
		if (pois != null) {
			mPOIs.addAll(pois);
		}
		mMapView.refreshMap();
	}

	/** Markers of the POIs on the floor shown, their bottom centre at the POI. */
	@Override
	public void onDraw(Canvas canvas) {
		if (mOnPOIDrawListener == null) {
			return;
		}
		for (POI poi : mPOIs) {
			// Floors are compared as strings with the view's floor, and POIs without a floor are
			// never drawn.
			if (poi.getFloor() == null || !poi.getFloor().equals(mMapView.getFloor())) {
				continue;
			}
			Bitmap marker = mMarkers.get(poi);
			if (marker == null) {
				marker = mOnPOIDrawListener.onPOIDraw(poi);
				// A null marker is not cached, so the listener is asked again on the next draw.
				if (marker == null) {
					continue;
				}
				mMarkers.put(poi, marker);
			}
			Point p = mMapView.fromLocation(new Location(poi.getX(), poi.getY_abs()));
			canvas.drawBitmap(marker, p.getX() - marker.getWidth() / 2, p.getY() - marker.getHeight(), null);
		}
	}

	@Override
	public boolean onTap(MotionEvent event) {
		return false;
	}

	@Override
	public void clearLayer() {
		mPOIs.clear();
		mMarkers.clear();
	}

	@Override
	public void destroyLayer() {
		clearLayer();
	}

	@Override
	public boolean hasData() {
		return !mPOIs.isEmpty();
	}
}
