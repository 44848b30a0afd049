/*
 * Draws a single Android View on the map, anchored by its bottom centre to a map location. setView
 * supplies the view and its anchor; onDraw draws it only when the map's current floor equals the
 * anchor's floor, converting the location to screen coordinates through the MapView. Taps always
 * pass through.
 */
package com.jalbemex.frm.map;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.jalbemex.frm.data.Location;
import com.jalbemex.frm.data.Point;

public class ViewLayer extends BaseMapLayer {

	/** 布局对象 */
	View view;

	/** 坐标 */
	Location location;

	MapView mapView;

	public ViewLayer(MapView mapView) {
		this.initLayer(mapView);
	}

	@Override
	public void clearLayer() {
		// Only the view is dropped; location stays, but hasData then reports false and onDraw
		// draws nothing.
		this.view = null;
	}

	@Override
	public void destroyLayer() {
		this.view = null;
	}

	@Override
	public boolean hasData() {
		return view != null;
	}

	@Override
	public void initLayer(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (view != null && location != null
				&& mapView.getFloor().equals(location.getFloor())) {
			Point p = mapView.fromLocation(location);

			// The save/restore pair keeps this translation from shifting later drawing; a point at
			// (200,300) with a 100x40 view translates by (150,260).
			canvas.save();

			// 偏移到坐标点，使布局底部中心对准该点
			canvas.translate(p.getX() - view.getWidth() / 2, p.getY()
					- view.getHeight());
			view.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(MotionEvent event) {
		return false;
	}

	/**
	 * 设置布局
	 * 
	 * @param view
	 *            布局对象
	 * @param x
	 *            底部中心点的x坐标
	 * @param y
	 *            底部中心点的y坐标
	 * @param floor
	 *            楼层
	 */
	public void setView(View view, float x, float y, String floor) {
		this.view = view;
		// Each call replaces the previous anchor, so the layer holds at most one view.
		this.location = new Location(x, y, floor);
	}
}
