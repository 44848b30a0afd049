/*
 * Projects a point onto a segment to find the nearest point on it and the distance to that point.
 */
package com.jalbemex.frm.utils;

import com.jalbemex.frm.data.Location;

/**
 * 点到线段的距离与垂足
 */
public class Geometry {

	public static double pointToSegmentDistance(float x1, float y1, float x2, float y2, float px, float py) {
		Location p = nearestPointOnSegment(x1, y1, x2, y2, px, py);
		return Math.hypot(px - p.getX(), py - p.getY());
	}

	/** The point of the segment nearest to (px, py): the foot of the perpendicular or an end. */
	public static Location nearestPointOnSegment(float x1, float y1, float x2, float y2, float px, float py) {
		float dx = x2 - x1, dy = y2 - y1;
		float len2 = dx * dx + dy * dy;
		// t is the position of the projection along the segment, clamped to 0..1. For example,
		// segment (0,0)-(10,0) with point (15,3) gives t = 1.5, which is clamped to 1, so the
		// nearest point is (10,0) at a distance of about 5.83. A zero-length segment yields its
		// first end.
		float t = len2 == 0 ? 0 : ((px - x1) * dx + (py - y1) * dy) / len2;
		t = Math.max(0, Math.min(1, t));
		return new Location(x1 + t * dx, y1 + t * dy);
	}
}
