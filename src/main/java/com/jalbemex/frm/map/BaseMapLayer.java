/*
 * Every map layer follows this contract: it is set up with initLayer, painted by onDraw, offered
 * each touch through onTap, and emptied by clearLayer or destroyLayer.
 */
package com.jalbemex.frm.map;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * 地图图层基类：MapLayer 依次绘制各层，并把每个触摸事件交给各层的 onTap
 */
public abstract class BaseMapLayer {

	public abstract void initLayer(MapView mapView);

	public abstract void onDraw(Canvas canvas);

	/** Gets every touch event; true consumes it. */
	public abstract boolean onTap(MotionEvent event);

	public abstract void clearLayer();

	public abstract void destroyLayer();

	public abstract boolean hasData();

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
