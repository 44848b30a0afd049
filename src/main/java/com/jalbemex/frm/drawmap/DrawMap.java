/*
 * Turns one floor's map file into screen drawings. load reads the shapes and sorts their indices
 * by level. computeLayout builds a millimetre-to-pixel matrix and the screen paths. drawShapes and
 * drawLabels then paint from those paths and that matrix, so computeLayout must run after load and
 * before them. draw renders the whole floor with its own fitted matrix and restores the live one
 * afterwards.
 */
package com.jalbemex.frm.drawmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.jalbemex.frm.data.AbstractPOI;
import com.jalbemex.frm.map.MapView;
import com.jalbemex.frm.utils.Constants;
import com.jalbemex.frm.utils.ResourceUtil;
import com.jalbemex.frm.vmap.Coord;
import com.jalbemex.frm.vmap.Edge;
import com.jalbemex.frm.vmap.Layer;
import com.jalbemex.frm.vmap.Map;
import com.jalbemex.frm.vmap.Shape;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 一层地图：载入地图文件，按样式绘制多边形和名称
 */
public class DrawMap {

	private static final int DEFAULT_FILL = Color.rgb(0xEE, 0xEE, 0xEE);

	private static final int SELECTED_FILL = Color.rgb(0xFF, 0x9E, 0x3D);

	private final MapView mMapView;

	private Layer mlayer;

	public Shape[] mShapes;

	private String mPath;

	/** Shape indices in drawing order (by level). */
	private Integer[] mOrder;

	/**
	 * These are closed outlines already in screen pixels, one per shape index. They stay null
	 * until computeLayout runs, and while null, drawShapes and drawLabels draw nothing.
	 */
	private Path[] mScreenPaths;

	/**
	 * This is the map-to-screen transform from the last layout; drawLabels maps label centres
	 * through it, so it must match mScreenPaths.
	 */
	private final Matrix mMatrix = new Matrix();

	private AbstractPOI mSelectPoi;

	/** Shapes whose names are shown; chosen again when the labels are refreshed. */
	private final ArrayList<Integer> mLabels = new ArrayList<Integer>();

	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DrawMap(MapView mapView) {
		mMapView = mapView;
		mFillPaint.setStyle(Paint.Style.FILL);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setColor(Color.rgb(0x9A, 0x8F, 0x80));
		mLinePaint.setStrokeWidth(1.5f);
		mTextPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Loads a map file; false when it cannot be read (Map.open then deletes it). */
	public boolean load(String path) throws java.io.IOException {
		Map map = new Map();
		map.open(path, null, null);
		if (!map.isOpened()) {
			return false;
		}
		mlayer = map.getLayer();
		// A layer without shapes becomes an empty array, so the loops here and in drawing run zero
		// times.
		mShapes = mlayer.mShapes == null ? new Shape[0] : mlayer.mShapes;
		mPath = path;
		mOrder = new Integer[mShapes.length];
		for (int i = 0; i < mOrder.length; i++) {
			mOrder[i] = i;
		}
		// Arrays.sort on objects is stable, so shapes of equal level keep their file order. Lower
		// levels come first and are painted under higher ones.
		Arrays.sort(mOrder, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return mShapes[a].mLevel - mShapes[b].mLevel;
			}
		});
		// The paths and labels of the previous file no longer match these shapes, so drawing waits
		// for a new computeLayout.
		mScreenPaths = null;
		mLabels.clear();
		return true;
	}

	public void clear() {
		mlayer = null;
		mShapes = null;
		mPath = null;
		mScreenPaths = null;
		mLabels.clear();
	}

	/** The loaded file, null before a load. */
	public String getPath() {
		return mPath;
	}

	public Shape[] getmShapes() {
		return mShapes;
	}

	public Layer getMlayer() {
		return mlayer;
	}

	public Edge[] getEdges() {
		return mlayer == null ? null : mlayer.mEdges;
	}

	public Coord[] getCoords() {
		return mlayer == null ? null : mlayer.mCoords;
	}

	/** The map's turn from north, in radians. */
	public float getAngle() {
		return mlayer == null ? 0 : (float) Math.toRadians(mlayer.angle);
	}

	public void setSelectPoi(AbstractPOI poi) {
		mSelectPoi = poi;
	}

	/**
	 * Places the shapes on the screen: the map point (centerX, centerY) in metres at the middle of a
	 * width x height view, metresPerPixel, turned by the MapView's angle as MapView.fromLocation
	 * does.
	 */
	public void computeLayout(float centerX, float centerY, float metresPerPixel, int width, int height,
			AbstractPOI selected) {
		// Coordinates are in millimetres. Translating first moves the centre point to the origin,
		// so the rotation below turns the map around it.
		mMatrix.setTranslate(-centerX * 1000, -centerY * 1000);
		// 1 / (1000 * metresPerPixel) gives pixels per millimetre: for example, 0.05 m per pixel
		// gives 1/50, so one metre (1000 mm) spans 20 pixels.
		mMatrix.postScale(1 / (1000 * metresPerPixel), 1 / (1000 * metresPerPixel));
		mMatrix.postRotate((float) Math.toDegrees(mMapView.mapangle));
		mMatrix.postTranslate(width / 2f, height / 2f);
		mSelectPoi = selected;
		layoutPaths(mMatrix);
	}

	private void layoutPaths(Matrix matrix) {
		// This needs a loaded layer, because each shape's mPoints are indices into this shared
		// coordinate array.
		Coord[] coords = mlayer.mCoords;
		mScreenPaths = new Path[mShapes.length];
		for (int i = 0; i < mShapes.length; i++) {
			Path path = new Path();
			int[] points = mShapes[i].mPoints;
			for (int j = 0; j < points.length; j++) {
				Coord c = coords[points[j]];
				if (j == 0) {
					path.moveTo(c.mX, c.mY);
				} else {
					path.lineTo(c.mX, c.mY);
				}
			}
			path.close();
			path.transform(matrix);
			mScreenPaths[i] = path;
		}
	}

	public void drawShapes(Canvas canvas) {
		if (mScreenPaths == null) {
			return;
		}
		for (int i : mOrder) {
			Shape shape = mShapes[i];
			// A shape counts as selected only when both its id and its name equal the POI's, so a
			// shape with no name is never selected.
			boolean selected = mSelectPoi != null && mSelectPoi.getId() == shape.mId
					&& shape.mName != null && shape.mName.equals(mSelectPoi.getName());
			mFillPaint.setColor(selected ? SELECTED_FILL
					: shape.mDrawStyle != null ? shape.mDrawStyle : DEFAULT_FILL);
			canvas.drawPath(mScreenPaths[i], mFillPaint);
			canvas.drawPath(mScreenPaths[i], mLinePaint);
		}
	}

	/**
	 * Names at the shapes' label centres (a logo from Constants.LOGO_MAP above the name), leaving
	 * out names that would cover one already placed. refreshLabels chooses the names again;
	 * otherwise the last choice is moved with the map.
	 */
	public void drawLabels(Canvas canvas, Context context, boolean refreshLabels, MapView mapView) {
		if (mScreenPaths == null || !mapView.isDrawLabel()) {
			return;
		}
		mTextPaint.setTextSize(Constants.TEXTPT);
		// An empty choice is treated like a refresh, so the first label draw after load, clear or
		// draw picks the names.
		boolean choose = refreshLabels || mLabels.isEmpty();
		// Without a refresh, only the names chosen last time are drawn again at their new
		// positions, with no screen or overlap test.
		ArrayList<Integer> candidates = choose ? new ArrayList<Integer>() : new ArrayList<Integer>(mLabels);
		if (choose) {
			for (int i = 0; i < mShapes.length; i++) {
				candidates.add(i);
			}
			mLabels.clear();
		}
		ArrayList<RectF> placed = new ArrayList<RectF>();
		float[] p = new float[2];
		for (int i : candidates) {
			Shape shape = mShapes[i];
			if (shape.mName == null || shape.mName.length() == 0 || shape.mCenter == null) {
				continue;
			}
			p[0] = shape.mCenter.mX;
			p[1] = shape.mCenter.mY;
			mMatrix.mapPoints(p);
			float w = mTextPaint.measureText(shape.mName);
			float h = mTextPaint.getTextSize();
			// The box is the text's width by its size, centred on the mapped label centre; overlap
			// tests compare these boxes.
			RectF box = new RectF(p[0] - w / 2, p[1] - h / 2, p[0] + w / 2, p[1] + h / 2);
			if (choose) {
				// Names are chosen greedily in index order: a name off the canvas, or touching a
				// box already placed, is skipped, so lower indices win.
				if (!RectF.intersects(box, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()))
						|| overlaps(box, placed)) {
					continue;
				}
				mLabels.add(i);
			}
			placed.add(box);
			drawLogo(canvas, context, shape.mName, p[0], box.top);
			// Adding a third of the text size to the baseline puts the text roughly centred on the
			// label point.
			canvas.drawText(shape.mName, p[0], p[1] + h / 3, mTextPaint);
		}
	}

	private static boolean overlaps(RectF box, ArrayList<RectF> placed) {
		for (RectF r : placed) {
			if (RectF.intersects(box, r)) {
				return true;
			}
		}
		return false;
	}

	private void drawLogo(Canvas canvas, Context context, String name, float x, float bottom) {
		String logo = Constants.LOGO_MAP.get(name);
		// A name with no logo entry, or a logo whose drawable id is not positive, draws no logo.
		int id = logo == null ? 0 : ResourceUtil.getDrawableId(context, logo);
		if (id <= 0) {
			return;
		}
		Drawable d = context.getResources().getDrawable(id);
		// The logo is a square twice the text size, centred on x with its bottom on the label
		// box's top.
		int size = (int) (Constants.TEXTPT * 2);
		d.setBounds((int) x - size / 2, (int) bottom - size, (int) x + size / 2, (int) bottom);
		d.draw(canvas);
	}

	/**
	 * The whole floor onto the canvas, fitted to its width: mapRectMm is the map's size in
	 * millimetres. With skewed, the map is sheared by Constants.MAP_SKEW_ANGLE as MapView.skewPoint
	 * does.
	 */
	public void draw(Canvas canvas, Rect mapRectMm, boolean skewed) {
		if (mShapes == null) {
			return;
		}
		double angle = Math.toRadians(skewed ? Constants.MAP_SKEW_ANGLE : 0);
		// Shearing moves x by y·sin(angle), so the drawn width grows by height·sin(angle). For
		// example, a 100000 x 50000 mm map at 30 degrees is 125000 mm wide, and a 1000 px canvas
		// gives s = 0.008.
		float skewedWidth = (float) (mapRectMm.width() + mapRectMm.height() * Math.sin(angle));
		float s = canvas.getWidth() / skewedWidth;
		Matrix matrix = new Matrix();
		// The values are row-major: x' = s·x + s·sin·y and y' = s·cos·y, with no translation.
		matrix.setValues(new float[] { s, (float) (s * Math.sin(angle)), 0, 0, (float) (s * Math.cos(angle)), 0,
				0, 0, 1 });
		canvas.drawColor(Constants.MAP_BACKGROUND_COLOR);
		// The live matrix is saved here and put back afterwards, because drawLabels maps label
		// centres through mMatrix.
		Matrix live = new Matrix(mMatrix);
		mMatrix.set(matrix);
		layoutPaths(matrix);
		drawShapes(canvas);
		mLabels.clear();
		drawLabels(canvas, mMapView.getContext(), true, mMapView);
		mMatrix.set(live);
		// Clearing the paths and labels makes the live view draw nothing, and choose names again,
		// until the next computeLayout.
		mScreenPaths = null;
		mLabels.clear();
	}
}
