/*
 * Draws a round compass in the view's top-left corner. Each draw reads the view's angle and the
 * loaded map's angle, so the only state kept is the radius. The layer never takes touches and
 * reports no data.
 */
package com.jalbemex.frm.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.jalbemex.frm.utils.DisplayUtil;

/**
 * 指南针图层：左上角的指针指向地图上的北方
 */
public class CompassLayer extends BaseMapLayer {

	private MapView mMapView;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float mRadius;

	public CompassLayer(MapView mapView) {
		initLayer(mapView);
	}

	@Override
	public void initLayer(MapView mapView) {
		mMapView = mapView;
		mRadius = DisplayUtil.toPixels(mapView.getContext(), 18);
	}

	/** North turns with the view and with the map's own turn from north. */
	@Override
	public void onDraw(Canvas canvas) {
		// The centre sits 1.5 radii from each edge, leaving half a radius of margin around the
		// circle.
		float cx = mRadius * 1.5f, cy = mRadius * 1.5f;
		float north = mMapView.getMapAngle();
		if (mMapView.getmConfig().getDrawMap() != null) {
			// getAngle is in radians while canvas.rotate takes degrees, hence the conversion. With
			// no map loaded, only the view's angle counts.
			north -= (float) Math.toDegrees(mMapView.getmConfig().getDrawMap().getAngle());
		}
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.argb(0xDD, 0xFF, 0xFF, 0xFF));
		canvas.drawCircle(cx, cy, mRadius, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(Color.GRAY);
		canvas.drawCircle(cx, cy, mRadius, mPaint);
		// save and restore limit the rotation to the needle, so later layers draw unturned.
		canvas.save();
		canvas.rotate(north, cx, cy);
		float w = mRadius / 3, l = mRadius * 0.8f;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
		canvas.drawPath(needle(cx, cy, w, -l), mPaint);
		mPaint.setColor(Color.rgb(0x60, 0x60, 0x60));
		canvas.drawPath(needle(cx, cy, w, l), mPaint);
		canvas.restore();
	}

	/**
	 * Builds a triangle with its base across the centre and its tip length away on the y axis. A
	 * negative length points up (the red north half) and a positive one points down. With radius
	 * 30, the base is 20 wide and the tip is 24 away.
	 */
	private static Path needle(float cx, float cy, float halfWidth, float length) {
		Path path = new Path();
		path.moveTo(cx - halfWidth, cy);
		path.lineTo(cx, cy + length);
		path.lineTo(cx + halfWidth, cy);
		path.close();
		return path;
	}

	@Override
	public boolean onTap(MotionEvent event) {
		return false;
	}

	@Override
	public void clearLayer() {
	}

	@Override
	public void destroyLayer() {
	}

	@Override
	public boolean hasData() {
		return false;
	}
}
