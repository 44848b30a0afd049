/*
 * Holds one loaded map layer: a shared coordinate array, shapes whose mPoints index into it, the
 * layer envelope and a rotation angle. load reads everything from a readmap reader in a fixed
 * order. It then checks whether each shape's stored center lies inside the polygon and, if not,
 * replaces it with a label point found along a horizontal scan line. isPointInShape and
 * findLabelCenter both apply the even-odd crossing rule over the shape's ring of mCoords.
 */
package com.jalbemex.frm.vmap;

import com.jalbemex.frm.map.XunluMap;
import com.jalbemex.frm.utils.Constants;

import java.util.ArrayList;

public class Layer {

	public Envelope mEnvelope;
	public Shape[] mShapes;
	public Node[] nodes;
	public Edge[] mEdges;
	public Coord[] mCoords;
	public int angle;

	public Layer() {
		mEnvelope = new Envelope();
		angle = 0;
	}

	public void clear() {
		nodes = null;
		mCoords = null;
		mShapes = null;
	}

	/**
	 * Returns null when no shape has the given id and stops at the first match. Otherwise it emits
	 * the point count minus one, then "_x|y" for every point except the last: points
	 * (1,2),(3,4),(1,2) give "2_1|2_3|4".
	 */
	public String buildPointString(int WayID) {
		String str = null;
		int polyID = 0;
		for (int i = 0; i < mShapes.length; i++) {
			if (mShapes[i].mId == WayID) {
				polyID = i;
				str = String.valueOf(mShapes[polyID].mPoints.length - 1);
				for (int j = 0; j < mShapes[i].mPoints.length - 1; j++) {
					str += "_" + mCoords[mShapes[polyID].mPoints[j]].mX + "|"
							+ mCoords[mShapes[polyID].mPoints[j]].mY;
				}
				break;
			}
		}
		return str;
	}

	/**
	 * Counts the ring edges crossed by a ray from (x,y) toward larger x, and an odd count means
	 * inside. Horizontal edges are skipped, and the half-open y range counts a shared vertex only
	 * once. The modulo joins the last vertex back to the first.
	 */
	public boolean isPointInShape(Shape mShape, float x, float y) {
		int nCross = 0;
		int nCount = mShape.mPoints.length;// 获取顶点个数
		// /循环每一条边，并根据射线法来判定是否有焦点。
		for (int i = 0; i < nCount; i++) {
			Coord mp1 = mCoords[mShape.mPoints[i]];
			Coord mp2 = mCoords[mShape.mPoints[(i + 1) % nCount]];
			if (mp1.mY == mp2.mY) {
				continue;
			}
			if (y < Math.min(mp1.mY, mp2.mY)) {
				continue;
			}
			if (y >= Math.max(mp1.mY, mp2.mY)) {
				continue;
			}
			// Interpolates where the edge meets the horizontal line at y; edge (0,0)-(4,4) at y=2
			// gives 2.
			double vx = (double) (y - mp1.mY) * (mp2.mX - mp1.mX)
					/ (mp2.mY - mp1.mY) + mp1.mX;
			if (vx > x) {
				nCross++;
			}
		}
		if (nCross % 2 == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Scans the horizontal line halfway between the shape's miny and maxy and collects crossings
	 * in edge order, without sorting. It pairs them as (0,1), (2,3) and so on, and places the
	 * label at the midpoint of the widest pair. Returns null when the line crosses no edge.
	 */
	public Coord findLabelCenter(Shape mShape) {
		int ry = (mShape.maxy + mShape.miny) / 2;
		int rx = 0;
		int nCount = mShape.mPoints.length;// 获取顶点个数
		ArrayList<Double> xlist = new ArrayList<Double>();// 储存相交后的点，根据射线的原理，单数点手机的X坐标是进，双数点手机的X坐标是出，
		// /循环每一条边，并根据射线法来判定是否有焦点。
		for (int i = 0; i < nCount; i++) {
			Coord mp1 = mCoords[mShape.mPoints[i]];
			Coord mp2 = mCoords[mShape.mPoints[(i + 1) % nCount]];
			if (mp1.mY == mp2.mY) {
				continue;
			}
			if (ry < Math.min(mp1.mY, mp2.mY)) {
				continue;
			}
			if (ry >= Math.max(mp1.mY, mp2.mY)) {
				continue;
			}
			double vx = (double) (ry - mp1.mY) * (mp2.mX - mp1.mX)
					/ (mp2.mY - mp1.mY) + mp1.mX;
			xlist.add(vx);

		}
		if (!xlist.isEmpty()) {
			double dis = 0;
			int minx = 0;
			for (int i = 0; i < xlist.size(); i = i + 2) {
				double temp = Math.abs(xlist.get(i) - xlist.get(i + 1));
				if (temp > dis) {
					dis = temp;
					minx = i;
				}
			}
			// The cast truncates the sum before integer halving, so crossings 1.5 and 6.0 give 7/2
			// = 3.
			rx = (int)(xlist.get(minx) + xlist.get(minx + 1)) / 2;
			return new Coord(rx, ry);
		} else {
			return null;
		}
	}

	/**
	 * Coordinates are read before shapes because each shape's c and b calls receive mCoords.
	 * Returns true whenever it completes, and exceptions from the reader or shape setup propagate
	 * to the caller.
	 */
	public boolean load(String filePath) {
		readmap mAps = new readmap();
		mAps.init(filePath, XunluMap.getContext().getPackageName());
		angle = mAps.getMapAngle();
		mEnvelope.minX = mAps.readEnve(1);
		mEnvelope.minY = mAps.readEnve(2);
		mEnvelope.maxX = mAps.readEnve(3);
		mEnvelope.maxY = mAps.readEnve(4);
		int nCoordCount = mAps.readmap2Int(1);
		if (nCoordCount > 0) {
			mCoords = new Coord[nCoordCount];
			for (int i = 0; i < nCoordCount; i++) {
				mCoords[i] = new Coord();
				mCoords[i].mX = mAps.readmap2Int(2);
				mCoords[i].mY = mAps.readmap2Int(3);
			}
		}
		int nShapeCount = mAps.readmap2Int(4);
		if (nShapeCount > 0) {
			mShapes = new Shape[nShapeCount];
			for (int i = 0; i < nShapeCount; i++) {
				mShapes[i] = new Shape();
				mShapes[i].mId = mAps.readmap2Int(5);
				int nIndexCount = mAps.readmap2Int(6);
				if (nIndexCount > 0) {
					mShapes[i].mPoints = new int[nIndexCount];
					for (int index = 0; index < nIndexCount; index++) {
						mShapes[i].mPoints[index] = mAps.readmap2Int(7);
					}
				}
				mShapes[i].mStyle = mAps.readmap2Int(8);
				mShapes[i].mLevel = mAps.readmap2Int(9);
				mShapes[i].mType = mShapes[i].mLevel;
				mShapes[i].mName = mAps.readmap2Char();
				mShapes[i].c(mCoords);
				mShapes[i].mCenter = mShapes[i].b(mCoords);
				// equalsIgnoreCase(null) returns false, so the inside test runs for every shape
				// whose name is non-null. An outside center is replaced by the scan-line point,
				// which can be null.
				if (!mShapes[i].mName.equalsIgnoreCase(null)) {
					if (!isPointInShape(mShapes[i], mShapes[i].mCenter.mX,
							mShapes[i].mCenter.mY)) {
						mShapes[i].mCenter = findLabelCenter(mShapes[i]);
					}
				}
				mShapes[i].mDrawStyle = Constants.STYLES.get(mShapes[i].mStyle);
			}
		}
		mAps.closemap();
		return true;
	}
}
