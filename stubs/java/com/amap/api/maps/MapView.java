/*
 * Stand-in for the outdoor map SDK's MapView (its tiles and renderer can't be had here): a plain
 * surface that draws the map's markers, placed by their coordinates within the camera's bounds
 * (or around its centre), and tells the map it has loaded once it is shown.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {

	private final AMap mMap = new AMap(this);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mResumed;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
	}

	/**
	 * Does nothing in this stub, unlike the SDK's onCreate, which sets up the map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public AMap getMap() {
		return mMap;
	}

	public void onResume() {
		if (!mResumed) {
			mResumed = true;
			post(new Runnable() {
				public void run() {
					if (mMap.mLoadedListener != null) {
						mMap.mLoadedListener.onMapLoaded();
					}
				}
			});
		}
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mMap.mMarkers.isEmpty()) {
			return;
		}
		// The area shown: 0.01 degree around the camera's centre, or its bounds, or all markers.
		double south = 90, north = -90, west = 180, east = -180;
		CameraUpdate camera = mMap.mCamera;
		if (camera != null && camera.mPosition != null) {
			LatLng centre = camera.mPosition.target;
			// Zoom is ignored in this stub: the view always spans 0.02 degrees, while the SDK
			// scales the view by zoom.
			south = centre.latitude - 0.01;
			north = centre.latitude + 0.01;
			west = centre.longitude - 0.01;
			east = centre.longitude + 0.01;
		} else if (camera != null && camera.mBounds != null) {
			south = camera.mBounds.southwest.latitude;
			west = camera.mBounds.southwest.longitude;
			north = camera.mBounds.northeast.latitude;
			east = camera.mBounds.northeast.longitude;
		} else {
			for (Marker marker : mMap.mMarkers) {
				south = Math.min(south, marker.getPosition().latitude);
				north = Math.max(north, marker.getPosition().latitude);
				west = Math.min(west, marker.getPosition().longitude);
				east = Math.max(east, marker.getPosition().longitude);
			}
		}
		float margin = getWidth() / 6f;
		float width = getWidth() - 2 * margin;
		float height = getHeight() - 2 * margin;
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
		mPaint.setColor(Color.rgb(0x21, 0x21, 0x21));
		for (Marker marker : mMap.mMarkers) {
			LatLng point = marker.getPosition();
			float x = margin + (float) (east > west ? (point.longitude - west) / (east - west) : 0.5) * width;
			float y = margin + (float) (north > south ? (north - point.latitude) / (north - south) : 0.5) * height;
			Bitmap icon = marker.getIconResource() == 0 ? null
					: BitmapFactory.decodeResource(getResources(), marker.getIconResource());
			if (icon != null) {
				canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), mPaint);
			} else {
				canvas.drawCircle(x, y, 8, mPaint);
			}
			if (marker.getTitle() != null) {
				canvas.drawText(marker.getTitle(), x + 12, y, mPaint);
			}
		}
	}
}
