/*
 * Holds one polygon of a floor map as indices into a shared coordinate array, and derives its
 * bounding box and label centre from those coordinates. The bounds from c serve as b's fallback
 * for rings with no area.
 */
package com.jalbemex.frm.vmap;

/**
 * 地图上的一个多边形（店铺、通道、设施、建筑轮廓）
 */
public class Shape {

	public int mId;

	/** Indices into Layer.mCoords; the ring repeats its first point at the end. */
	public int[] mPoints;

	/** Key of Constants.STYLES. */
	public int mStyle;

	/** Drawing order: lower levels are drawn first. */
	public int mLevel;

	public int mType;

	public String mName;

	/** Label centre, in millimetres. */
	public Coord mCenter;

	public int minx;

	public int miny;

	public int maxx;

	public int maxy;

	/** Fill colour of mStyle, null when Constants.STYLES has none. */
	public Integer mDrawStyle;

	/** Computes the bounds of the ring. */
	public void c(Coord[] coords) {
		// Starting from the extreme values lets the first point set all four bounds; an empty
		// mPoints leaves them at MAX and MIN.
		minx = miny = Integer.MAX_VALUE;
		maxx = maxy = Integer.MIN_VALUE;
		for (int index : mPoints) {
			Coord p = coords[index];
			minx = Math.min(minx, p.mX);
			maxx = Math.max(maxx, p.mX);
			miny = Math.min(miny, p.mY);
			maxy = Math.max(maxy, p.mY);
		}
	}

	/**
	 * The centroid of the ring's area, e.g. (5000, 2000) for the rectangle (0,0)-(10000,4000); the
	 * middle of the bounds when the ring has no area. Call c first.
	 */
	public Coord b(Coord[] coords) {
		double area = 0, cx = 0, cy = 0;
		for (int i = 0; i < mPoints.length; i++) {
			Coord p = coords[mPoints[i]];
			// Because the ring repeats its first point, the wrap-around pair is a point with
			// itself and adds zero.
			Coord q = coords[mPoints[(i + 1) % mPoints.length]];
			// area is twice the signed area (shoelace formula). Dividing the sums by 3 × area
			// gives the centroid for either winding, and double products keep millimetre
			// coordinates from overflowing int.
			double cross = (double) p.mX * q.mY - (double) q.mX * p.mY;
			area += cross;
			cx += (p.mX + (double) q.mX) * cross;
			cy += (p.mY + (double) q.mY) * cross;
		}
		if (area == 0) {
			return new Coord((minx + maxx) / 2, (miny + maxy) / 2);
		}
		return new Coord((int) Math.round(cx / (3 * area)), (int) Math.round(cy / (3 * area)));
	}
}
