/*
 * Decides from the touch stream whether a finger-up is a tap, then maps the tap to a map location
 * and asks MapView for the POI there. A named POI becomes the selection: MapView.selectPoi is set,
 * the tapped listener supplies the icon drawn each frame, and the bubble listener's view is added
 * at the POI. clearLayer drops the selection and removes the views.
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalbemex.frm.data.AbstractPOI;
import com.jalbemex.frm.data.Location;
import com.jalbemex.frm.data.POI;
import com.jalbemex.frm.data.Point;
import com.jalbemex.frm.utils.Utils;

/**
 * 点选图层：点击地图上有名称的多边形，标出它并显示气泡
 */
public class TapPOILayer extends BaseMapLayer {

	public interface OnPOITappedListener {
		/** The icon drawn at the tapped POI. */
		Bitmap onPOITapped(AbstractPOI poi);
	}

	public interface OnTapPOIDrawListener {
		/** The bubble shown over the tapped POI, already laid out. */
		View onTapPOIDraw(AbstractPOI poi);
	}

	private MapView mMapView;

	private OnPOITappedListener mOnPOITappedListener;

	private OnTapPOIDrawListener mOnTapPOIDrawListener;

	private POI mPoi;

	private Bitmap mIcon;

	private float mDownX, mDownY;

	private boolean mIsTap;

	private int mTouchSlop;

	public TapPOILayer(MapView mapView) {
		initLayer(mapView);
	}

	@Override
	public void initLayer(MapView mapView) {
		mMapView = mapView;
		mTouchSlop = ViewConfiguration.get(mapView.getContext()).getScaledTouchSlop();
	}

	public void setOnPOITappedListener(OnPOITappedListener listener) {
		mOnPOITappedListener = listener;
	}

	public void setOnTapPOIDrawListener(OnTapPOIDrawListener listener) {
		mOnTapPOIDrawListener = listener;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (mPoi == null || mIcon == null || !mPoi.getFloor().equals(mMapView.getFloor())) {
			return;
		}
		Point p = mMapView.fromLocation(new Location(mPoi.getX(), mPoi.getY_abs()));
		canvas.drawBitmap(mIcon, p.getX() - mIcon.getWidth() / 2, p.getY() - mIcon.getHeight(), null);
	}

	/** Consumes only the finger-up of a tap on a named shape. */
	@Override
	public boolean onTap(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			// Each finger-down starts a new candidate tap and records where it began.
			mIsTap = true;
			return false;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger turns the touch into a gesture, never a tap.
			mIsTap = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			// Compares the distance from the down point with the system touch slop. With a slop of
			// 16, a move of 10 by 13 px (16.4) cancels the tap.
			if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
				mIsTap = false;
			}
			return false;
		case MotionEvent.ACTION_UP:
			// When MapView is not tapable, the finger-up passes on to other layers.
			if (!mIsTap || !mMapView.isTapable()) {
				return false;
			}
			Location loc = mMapView.fromPixels(event.getX(), event.getY());
			// The screen point becomes a map location, and MapView.selectPoi then finds the POI at
			// it; a null location skips the lookup.
			POI poi = loc == null ? null : mMapView.selectPoi(loc.getX(), loc.getY());
			if (poi == null || Utils.isEmpty(poi.getName())) {
				return false;
			}
			select(poi);
			return true;
		default:
			return false;
		}
	}

	private void select(POI poi) {
		mPoi = poi;
		mMapView.selectPoi = poi;
		// With no tapped listener the icon is null and onDraw shows nothing, though the POI stays
		// selected and hasData is true.
		mIcon = mOnPOITappedListener == null ? null : mOnPOITappedListener.onPOITapped(poi);
		View bubble = mOnTapPOIDrawListener == null ? null : mOnTapPOIDrawListener.onTapPOIDraw(poi);
		if (bubble != null) {
			mMapView.addPopView(bubble, poi.getX(), poi.getY_abs());
		}
	}

	@Override
	public void clearLayer() {
		mPoi = null;
		mIcon = null;
		mMapView.removeExtraViews();
	}

	@Override
	public void destroyLayer() {
		clearLayer();
	}

	@Override
	public boolean hasData() {
		return mPoi != null;
	}
}
