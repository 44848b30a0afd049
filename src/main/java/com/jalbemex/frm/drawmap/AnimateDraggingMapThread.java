/*
 * Gives MapView a stopAnimating call to make on touch-down; the constructor and stopAnimating both
 * have empty bodies and keep no state.
 */
package com.jalbemex.frm.drawmap;

import com.jalbemex.frm.map.MapView;

/**
 * 地图拖动动画
 * <p>
 * MapView stops it at every touch-down. Nothing in the library starts a drag animation (MapView's
 * fling handler returns false), so there is never one running to stop.
 */
public class AnimateDraggingMapThread {

	public AnimateDraggingMapThread(MapView mapView) {
	}

	public void stopAnimating() {
	}
}
