/*
 * Shows an indoor floor map on a SurfaceView child and turns touch, compass and position input
 * into a centre in metres, a scale and a rotation that the main layer draws from. Pixel and metre
 * positions convert through getScale() * 0.0254 / 96 metres per pixel, rotated by mapangle in
 * radians, and fromLocation and fromPixels undo each other. Gestures and setters change mLocation,
 * mScale or mapangle and then call refreshMap. refreshMap clamps centre and scale, moves any popup
 * and posts message 401, so drawLayers and invalidate run from the handler's queue. A Runnable,
 * reposted every 50 ms between StartSensor and removeSensor, eases the compass heading toward the
 * sensor reading and turns either the map or the location marker. setMyCurrentLocation filters
 * position fixes by building, floor and repeated failures before storing them in the shared
 * MapConfig.
 */
package com.jalbemex.frm.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.jalbemex.frm.data.AbstractPOI;
import com.jalbemex.frm.data.Location;
import com.jalbemex.frm.data.POI;
import com.jalbemex.frm.data.Point;
import com.jalbemex.frm.drawmap.AnimateDraggingMapThread;
import com.jalbemex.frm.drawmap.DrawMap;
import com.jalbemex.frm.filedown.DownUtil;
import com.jalbemex.frm.utils.Constants;
import com.jalbemex.frm.utils.DeviceInfo;
import com.jalbemex.frm.utils.DisplayUtil;
import com.jalbemex.frm.utils.Geometry;
import com.jalbemex.frm.utils.Handlerlist;
import com.jalbemex.frm.utils.ResourceUtil;
import com.jalbemex.frm.utils.Utils;
import com.jalbemex.frm.vmap.Coord;
import com.jalbemex.frm.vmap.Edge;
import com.jalbemex.frm.vmap.Shape;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 核心地图渲染控制类<br>
 * 
 * @ClassName: MapView
 * 
 * 
 */
public class MapView extends ViewGroup {
	/**
	 * Called for every touch event before gesture handling; returning true keeps the event from
	 * the multi-touch and gesture detectors and marks the map refreshable again.
	 */
	public interface OnTapListener {
		public abstract boolean onTap(MotionEvent event);
	}

	public interface OnZoomChangedListener {
		public abstract void onZoomChanged(float zoom);
	}

	/**
	 * Notified at the start of each onTouchEvent that gets past the loaded-map check, before the
	 * event itself is handled.
	 */
	public interface OnMapModeChangedListener {
		void onMapModeChanged();
	}

	/**
	 * Multi-touch zoom listener. Receive notifications when a zooming occurred.
	 * 
	 * 
	 */
	private class MapTileViewMultiTouchZoomListener implements
			MultiTouchSupport.MultiTouchZoomListener {

		/**
		 * Scale when the pinch began; each onZooming step divides this by the finger-distance
		 * ratio, so steps do not compound on one another.
		 */
		private float initialMultiTouchZoom;

		/**
		 * Angle and scale at pinch start: onZoomEnded compares against them so a pinch that
		 * changed nothing skips the redraw, and the angle is the base the gesture's rotation is
		 * added to.
		 */
		private float oldangle;

		private float oldscale;

		@Override
		public void onZoomEnded(float initialDistance, float relativeToStart) {

			// Only when scale or angle actually changed are labels re-enabled, the touch flags
			// cleared and a redraw posted.
			if (getScale() != oldscale || mapangle != oldangle) {
				mMainLayer.mGetlabels = true;
				mStopDrawing = false;
				mrefreshable = true;
				setFling(false);
				stopmove = false;
				refreshMap();

			}

		}

		@Override
		public void onGestureInit(float x1, float y1, float x2, float y2) {
		}

		@Override
		public void onZoomStarted(float initialDistance, PointF centerPoint) {

			initialMultiTouchZoom = getScale();
			oldangle = mapangle;
			oldscale = getScale();
			// Label fetching stays off for the whole pinch and is turned back on by onZoomEnded if
			// something changed.
			mMainLayer.mGetlabels = false;
		}

		@Override
		public void onZooming(float initialDistance,
				float relativeToInitialDistance, double xAxisAngle) {

			float newZoom;

			// When rotation or zoom is disabled its part of the gesture is neutralised (angle 0,
			// ratio 1), so the other part can still apply.
			if (!Rotateable) {
				xAxisAngle = 0.0f;
			}

			if (!Zoomable) {
				relativeToInitialDistance = 1;
			}
			newZoom = relativeToInitialDistance;

			stopmove = true;
			mMainLayer.mGetlabels = false;

			// Spreading the fingers raises the ratio and lowers the scale, which is metres per
			// pixel: a ratio of 2 from a start of 400 gives 200, and the map looks twice as large.
			newZoom = initialMultiTouchZoom / newZoom;

			if (newZoom < 0) {
				newZoom = 0;
			}

			// A zero ratio divides to infinity, which becomes 2983; every result is then held
			// within Constants.ZOOM_MIN and ZOOM_MAX.
			if (newZoom == Float.POSITIVE_INFINITY) {
				newZoom = 2983.0f;
			}
			if (newZoom < Constants.ZOOM_MIN) {
				newZoom = Constants.ZOOM_MIN;
			}
			if (newZoom > Constants.ZOOM_MAX) {
				newZoom = Constants.ZOOM_MAX;
			}
			// Redraw only when the clamped scale differs, so a pinch held at a limit posts no
			// extra draws.
			if (mScale != newZoom) {
				mScale = newZoom;
				refreshMap();
			}

			// Rotation is measured from the angle at pinch start, not added to the current one, so
			// repeated calls do not accumulate.
			if (xAxisAngle != 0.0f) {
				mapangle = oldangle + (float) xAxisAngle;
				refreshMap();
			}
		}

	}

	/**
	 * Simple on gesture listener to detect gestures.
	 * 
	 * 
	 */
	private class MapTileViewOnGestureListener implements
			GestureDetector.OnGestureListener {
		@Override
		public boolean onDown(MotionEvent motionEvent) {
			// Label fetching is paused as soon as a finger lands.
			mMainLayer.mGetlabels = false;
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			// GestureDetector reports distance as previous minus current position, so a finger
			// moving right gives a negative distanceX and moveTo shifts the centre left, making
			// the map follow the finger.
			if (Roamable) {

				moveTo(distanceX, distanceY);
			}

			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent motionEvent) {
			int action = motionEvent.getAction();

			// A tap ends the touch: refreshing is allowed again, fling and stop-move flags are
			// cleared and a redraw is posted; returning false leaves the tap to
			// onSingleTapConfirmed.
			mrefreshable = true;
			setFling(false);
			stopmove = false;
			setFling(false);
			refreshMap();

			return false;
		}
	}

	private static final int MAP_PADDING = 90;
	
	private boolean ismove;
	protected boolean stopmove;
	/**
	 * Drawing goes through this handler, so refreshMap calls from gestures, sensors and downloads
	 * are queued rather than drawn inline.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 103 with arg2 of 100 redraws the map unless DownUtil.silentDownload is set.
			case 103:
				if (msg.arg2 == 100) {
					if (DownUtil.silentDownload == false) {
						refreshMap();
					}
				}
				break;
				
			// 401 draws the layers and, having no break, falls through to 402, so each draw is
			// followed by invalidate; 402 alone only invalidates.
			case 401:
				drawLayers();
			case 402:
				invalidateView();
				break;
			}

		}

	};
	public MapConfig mConfig;
	/**
	 * Set by the first touch and not cleared in this class; once set, initScale stops capping the
	 * scale at 350.
	 */
	boolean mtouched;
	AbstractPOI selectPoi;
	public int popuindex;
	/**
	 * Scale and angle captured on ACTION_DOWN, before the gesture changes them.
	 */
	protected float moldScale, moldAngle;
	/**
	 * Map centre in metres; moveTo and clampLocation change it in place, so a reference taken from
	 * getCenter moves with the map.
	 */
	Location mLocation;
	/** A centre set before the floor's map was loaded; initScale shows it, at the scale set. */
	private Location mAskedCenter;
	/**
	 * Copy of the centre taken just before the last moveTo.
	 */
	private Location moldLocation;
	/**
	 * Centre on the last ACTION_DOWN, copied so later in-place moves leave it as it was.
	 */
	protected Location mTRLocation;
	// 地图是否可以移动
	private boolean DoubleTapable = true, Roamable = true, Rotateable = true, Zoomable = true;
	private GestureDetector gestureDetector;
	private AccelerateInterpolator mInterpolator;
	/**
	 * Orientation needs both an accelerometer and a magnetometer; the sensor list is only scanned
	 * here, and StartSensor registers listeners only when both were found.
	 */
	private void initSensors(Context context) {
		mDirection = 0.0f;
		mTargetDirection = 0.0f;
		boolean isAccelerometerSupport = false;
		boolean isMagnetometerSupport = false;
		// Used by the compass updater to ease heading changes.
		mInterpolator = new AccelerateInterpolator();
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> listSensor = sensorManager.getSensorList(Sensor.TYPE_ALL);
		for (Sensor sensor : listSensor) {
			if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				isAccelerometerSupport = true;
			} else if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				isMagnetometerSupport = true;
			}
		}
		isORientationSupport = (isAccelerometerSupport && isMagnetometerSupport);
	}

	private Location Lastlocation;
	private String Floortemp;
	/**
	 * Metre difference between the new fix and the previous one.
	 */
	private float subX, subY;
	private int alpha;

	/**
	 * Flipped on each accepted non-null fix in setMyCurrentLocation.
	 */
	public boolean misLight = true;
	/**
	 * Same-floor fixes counted since the last floor change; the 31st forgets the previous floor.
	 */
	private int mprefloor;

	/**
	 * -1 marks a scale not yet set; surfaceCreated replaces it, like 2983 or infinity, with the
	 * fit scale once the view has a size.
	 */
	private float mScale = -1.0f;

	private boolean mTapable = true;

	/**
	 * False while a finger is down and after removeSensor; true again on finger lift, tap, zoom
	 * end, StartSensor or initMapConfig.
	 */
	private boolean mrefreshable = true;

	protected Rect boundsRect = new Rect();

	// 获取Menu显示隐藏
	private boolean menuvisible = true;

	/**
	 * Map rotation in radians; getMapAngle and setMapAngle convert to and from degrees.
	 */
	public float mapangle;

	public boolean drawbitmap;

	// 地图独立缩放比例Constants.MAP_Scale_zoom
	public void setDefaultScaleZoom(float scale) {
		// Multiplies the scale computeFitScale returns; values above 1 give more metres per pixel,
		// so the fitted map looks smaller with a margin, and values below 1 crop it.
		Constants.MAP_Scale_zoom = scale;
	}

	public MapConfig getmConfig() {
		return mConfig;
	}

	public void resetscale() {
		// computeFitScale divides by the view size, so the fit scale is only recomputed once view
		// and map both have a size; the redraw is posted either way.
		if (getViewHeight() != 0 && getViewWidth() != 0 && mConfig != null
				&& mConfig.getMapHeight() != 0 && mConfig.getMapWidth() != 0) {
			mScale = computeFitScale();
		}
		refreshMap();

	}

	public boolean isStopmove() {
		return stopmove;
	}

	public void setStopmove(boolean stopmove) {
		this.stopmove = stopmove;
	}

	public void setViewdx(int viewdx) {
		this.viewdx = viewdx;
	}

	public void setViewdy(int viewdy) {
		this.viewdy = viewdy;
	}

	/**
	 * 设置地图中心位置-米
	 * 
	 * @param point
	 *            中心点坐标
	 */
	public void setCenter(Location point) {
		// A null point leaves the centre unchanged and posts no redraw.
		if (point == null) {
			return;
		}
		// Before the floor's map is loaded the point is kept for initScale; with zero width the
		// centre applied now has its x clamped to 0.
		if (mConfig.getMapWidth() == 0) {
			mAskedCenter = point;
		}
		float x = point.getX();
		float y = point.getY();
		float[] b = getMapBounds(getScale());

		// Clamp into the rectangle from getMapBounds; on a 60 by 40 m map a request for (70, -5)
		// becomes (60, 0).
		if (x < b[0])
			x = b[0];
		if (y < b[1])
			y = b[1];
		if (x > b[2])
			x = b[2];
		if (y > b[3])
			y = b[3];

		// A new Location is stored, so the caller's object is not moved by later in-place pans.
		mLocation = new Location(x, y);
		mMainLayer.mGetlabels = true;
		refreshMap();
	}

	/**
	 * 设置中心位置
	 * 
	 * @param x
	 *            像素点X坐标
	 * @param y
	 *            像素点Y坐标
	 */
	public void setCenter(float x, float y) {
		Location point = new Location(x, y);
		setCenter(point);
	}

	/**
	 * 获取地图中心位置-米
	 * 
	 * @return
	 */
	public Location getCenter() {
		return mLocation;
	}

	/**
	 * 米转换成像素
	 * 
	 * @param location
	 * @return
	 */
	public Point fromLocation(Location location) {
		Point pt;
		float x;
		float y;

		// The offset from the centre is divided by metres per pixel, then rotated by mapangle
		// about the view centre. With scale 378 one pixel is about 0.1 m, so a point 10 m right of
		// the centre in an unrotated 1000 by 800 view lands at (600, 400).
		if (mapangle != 0) {

			x = (location.getX() - mLocation.getX())
					/ (getScale() * 0.0254f / 96);
			y = (location.getY() - mLocation.getY())
					/ (getScale() * 0.0254f / 96);

			float x1 = (float) (x * Math.cos(mapangle) - y * Math.sin(mapangle));
			float y1 = (float) (x * Math.sin(mapangle) + y * Math.cos(mapangle));
			// rotatePoint with a zero angle returns the same point, so only the mapangle rotation
			// applies.
			pt = rotatePoint(new Point(getViewWidth() / 2 + x1, getViewHeight()
					/ 2 + y1), 0);
		} else {
			x = (location.getX() - mLocation.getX())
					/ (getScale() * 0.0254f / 96);
			y = (location.getY() - mLocation.getY())
					/ (getScale() * 0.0254f / 96);
			pt = new Point(getViewWidth() / 2.0f + x, getViewHeight() / 2.0f + y);
		}

		return pt;
	}

	/**
	 * 像素转换成米
	 * 
	 * @param pt
	 * @return
	 */
	public Location fromPixels(Point pt) {
		// Returns null until a centre exists, which reset, setCenter or drawLayers provide.
		if (mLocation == null)
			return null;

		float x = (pt.getX() - getViewWidth() / 2.0f)
				* (getScale() * 0.0254f / 96);
		float y = (pt.getY() - getViewHeight() / 2.0f)
				* (getScale() * 0.0254f / 96);

		// Rotating by -mapangle undoes fromLocation's rotation, so fromPixels(fromLocation(p))
		// gives p back up to rounding.
		float x1 = (float) (x * Math.cos(-mapangle) - y * Math.sin(-mapangle));
		float y1 = (float) (x * Math.sin(-mapangle) + y * Math.cos(-mapangle));
		
		Location p = new Location(mLocation.getX() + x1, mLocation.getY() + y1);
		return p;
	}

	/**
	 * Rotates about the origin (0, 0), not the view centre, taking degrees and approximating pi as
	 * 3.1416; 90 degrees turns (10, 0) into roughly (0, 10).
	 */
	public Point rotatePoint(Point org, float angle) {
		Point c = org;

		if (angle != 0.0f) {

			float ang = angle / 180f * 3.1416f;
			double mx = org.getX() * Math.cos(ang) - org.getY() * Math.sin(ang);
			double my = org.getY() * Math.cos(ang) + org.getX() * Math.sin(ang);
			c = new Point((float) mx, (float) my);
		}
		return c;
	}

	public Location fromPixels(float x, float y) {
		if (mLocation == null)
			return null;
		return fromPixels(new Point(x, y));
	}

	/**
	 * The SurfaceView becomes child 0; onLayout, setVisibility and removeExtraViews rely on that
	 * index, with any popup at index 1.
	 */
	private void init(Context context) {

		mmapView = new SurfaceView(context);
		addView(mmapView);
		mConfig = new MapConfig(MapView.this);
		mlocationerror = 0;
		mrefreshable = true;

		initSensors(context);

		multiTouchSupport = new MultiTouchSupport(getContext(),
				new MapTileViewMultiTouchZoomListener());
		// The handler is registered only when Handlerlist is empty, and surfaceCreated repeats the
		// check after surfaceDestroyed removed it.
		if(Handlerlist.getInstance().getlistsize()==0){
	    	 Handlerlist.getInstance().register(mHandler);
	    	 }

		mmapView.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				// Any surface size change posts a redraw.
				refreshMap();
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (Handlerlist.getInstance().getlistsize() == 0) {
					Handlerlist.getInstance().register(mHandler);
				}
				// Replace an unset or overflowed scale with the fit scale only once the view has a
				// size, since computeFitScale divides by it.
				if ((mScale == -1 || mScale == 2983.0f || mScale == Float.POSITIVE_INFINITY)
						&& getViewHeight() != 0 && getViewWidth() != 0
						&& mConfig != null) {
					mScale = computeFitScale();
				}
				// The view size is published to Constants, where saveMapAsJpg reads it to size its
				// bitmap.
				Constants.VIEWHIGHT = getViewHeight();
				Constants.VIEWWIDTH = getViewWidth();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				 Handlerlist.getInstance().remove(mHandler);

			}
		});

		setLongClickable(true);
		setFocusable(true);
		// Stopped on every ACTION_DOWN in onTouchEvent.
		animatedDraggingThread = new AnimateDraggingMapThread(this);
		gestureDetector = new GestureDetector(getContext(),
				new MapTileViewOnGestureListener());
		gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent event) {

				// The single-tap listener decides whether a confirmed tap is consumed; with none
				// set it is not.
				if (mOnClickListener != null)
					if (mOnClickListener.onTap(event))
						return true;
					else
						return false;
				else
					return false;

			}

			@Override
			public boolean onDoubleTap(MotionEvent event) {
				boolean ret = false;
				if (!DoubleTapable)
					return false;

				// Zooms in by halving the scale while moving the centre halfway to the tapped
				// point, which keeps that point under the finger: a tap 200 px right of centre at
				// 0.1 m per pixel is 20 m away, the new centre is 10 m over, and at 0.05 m per
				// pixel the point is again 200 px right.
				if (getScale() > Constants.ZOOM_MIN) {

					Location p = fromPixels(event.getX(),
							event.getY());

					Location center = new Location((mLocation.getX() + p
							.getX()) / 2, (mLocation.getY() + p.getY()) / 2);
					// setCenter clamps using the old scale and posts a redraw; setScale posts
					// another, and clampLocation raises a halved scale below ZOOM_MIN back to it.
					setCenter(center);

					setScale(getScale() / 2);
					fromLocation(mLocation);

					ret = true;
				}

				return ret;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}
		});
		Constants.TEXTPT = DisplayUtil.toPixels(context, 12.0f);
	}
	
	

	/**
	 * Centres on the middle of the map rectangle, which is (0, 0) while the map size is zero.
	 */
	public void reset() {
		mLocation = new Location(mConfig.getMapWidth() / 2, mConfig.getMapHeight() / 2);

	}

	// the main layer class to rule over all the other map layers

	public MapLayer mMainLayer;

	private SurfaceView mmapView;

	float toJpgScale;

	/**
	 * The layer gets the SurfaceView's holder here; setCenter, setScale and the touch handlers use
	 * mMainLayer without a null check, so it must be set before they run.
	 */
	public void setMainLayer(MapLayer mainLayer) {
		mMainLayer = mainLayer;
		mMainLayer.setSurfaceHolder(mmapView.getHolder());
	}

	public MapLayer getMainLayer() {
		return mMainLayer;
	}

	public void addMapLayer(BaseMapLayer mapLayer) {
		mMainLayer.addLayer(mapLayer);
	}

	/**
	 * Destroys and removes every layer, drops the DrawMap and requests a garbage collection.
	 */
	public void clearMapLayer() {

		mMainLayer.destroyLayer();
		mMainLayer.removeAllLayers();
		mConfig.setDrawMap((DrawMap) null);

		System.gc();
	}

	/**
	 * Sets the scale without the label flag and redraw that setScale adds.
	 */
	public void setScaleValue(float f) {
		mScale = f;

	}

	public boolean hasData() {

		return mMainLayer.hasData();
	}

	/**
	 * Accepts any value; clampLocation, run by refreshMap, brings it within ZOOM_MIN and ZOOM_MAX
	 * before drawing.
	 */
	public void setScale(float f) {

		mScale = f;
		mMainLayer.mGetlabels = true;
		refreshMap();
	}

	/**
	 * Popup bounds captured in addPopView and reshaped by adjustPopViewBounds.
	 */
	int viewleft;
	private int viewright;
	float viewtop;
	private int viewbottom;
	/**
	 * Pixel shift of the popup since it was added, set by updatePopView and applied in onLayout.
	 */
	int viewdx = 0, viewdy = 0;
	/**
	 * Map point in metres the popup is anchored to.
	 */
	float viewx, viewy;
	/**
	 * Screen position of that anchor when the popup was added.
	 */
	Point viewpoint;
	private boolean drawLabel = true;

	public void initScale() {
		// Needs a loaded map; otherwise it returns and a pending centre waits for the next call.
		if (mConfig.getMapHeight() == 0 || mConfig.getMapWidth() == 0) {
			return;
		}
		// A pending centre wins over a scale reset and keeps the scale already set.
		if (mAskedCenter != null) {
			setCenter(mAskedCenter);
			mAskedCenter = null;
		} else if (mConfig.needsScaleReset()) {
			mScale = computeFitScale();
			reset();
		}
		boolean b = true;
		// b ends true only when a fix exists in the shown building, on the shown floor or when the
		// shown floor is the one the user just left.
		if (getmConfig().getDrawMap() != null
				&& mConfig.getCurrentLocation() != null) {

			String build = mConfig.getBuildId();
			if (build.equals(mConfig.getLocationBuildId())) {
				if (mConfig.getFloor().equals(
						mConfig.getCurrentLocation().getFloor())
						|| (mConfig.getPreviousFloor() != null && mConfig.getFloor()
								.equals(mConfig.getPreviousFloor()))) {

				} else {
					b = false;
				}
			} else {
				b = false;
			}
		} else {
			b = false;
		}
		if (b) {
			// Until the user first touches the map, the scale is capped at 350, about 0.093 m per
			// pixel, while such a fix is shown.
			if (!mtouched) {
				if (getScale() > 350.0f) {
					mScale = 350.0f;
				}
			}
		}
	}

	protected int getHalfWidth() {
		return getViewWidth() / 2;
	}

	protected int getHalfHeight() {
		return getViewHeight() / 2;
	}

	public void refreshMapbydirty(Rect dirty) {
		mMainLayer.misdirty = true;
		mMainLayer.dirty = dirty;
		refreshMap();
		mMainLayer.misdirty = false;
	}

	/**
	 * Clamping and the popup move happen now; drawing waits for message 401, so several calls in
	 * one pass queue several draws.
	 */
	public void refreshMap() {
		clampLocation();
		updatePopView();
		
			Message msg = new Message();
			msg.what = 401;
			mHandler.sendMessage(msg);
		
		
	}

	public void invalidateView() {

		invalidate();

	}

	@SuppressLint("WrongCall")
	public void drawLayers() {

		long t = System.currentTimeMillis();

		if (!Utils.isEmpty(mConfig.getBuildId())) {

			if (mLocation == null) {
				reset();
			}

			int left = getHalfWidth();
			int right = getHalfHeight();

			if (mMainLayer != null) {
				try {
					mMainLayer.onDraw(null);
				} catch (Exception e) {

					e.printStackTrace();

				}
			}
			t = System.currentTimeMillis();
		}

	}

	/**
	 * Moves the map view by the specified amount in pixels.
	 */
	public void panMap(float x, float y, float mevent, float event) {
		float dx = x - mevent;
		float dy = y - event;
		moveTo(dx, dy);
	}

	/**
	 * Turns a pixel shift into metres at the current scale and, when rotated, by -mapangle so the
	 * shift follows screen axes; at 0.1 m per pixel a 50 px drag moves the centre 5 m. The centre
	 * changes in place and refreshMap then clamps it.
	 */
	protected void moveTo(float x, float y) {

		if (mLocation != null) {

			float s = 0.0254f * getScale() / 96;
			float dx, dy;
			if (mapangle == 0.0f) {
				dx = x * s + mLocation.getX();
				dy = y * s + mLocation.getY();
			} else {
				dx = (float) (x * s * Math.cos(-mapangle) - y * s
						* Math.sin(-mapangle))
						+ mLocation.getX();
				dy = (float) (y * s * Math.cos(-mapangle) + x * s
						* Math.sin(-mapangle))
						+ mLocation.getY();
			}
			moldLocation = new Location(mLocation.getX(), mLocation.getY());
			mLocation.setX(dx);
			mLocation.setY(dy);

			refreshMap();
		}
	}

	/**
	 * Without a centre nothing is clamped, not even the scale.
	 */
	private void clampLocation() {
		if (mLocation != null) {

			// Scale 0 becomes the fit scale and infinity 2983, and the result is held to
			// ZOOM_MIN..ZOOM_MAX before the centre is clamped.
			if (getScale() == 0) {
				mScale = computeFitScale();
			}

			if (getScale() == Float.POSITIVE_INFINITY) {
				setScaleValue(2983.0f);
			}
			if (getScale() < Constants.ZOOM_MIN) {

				setScaleValue(Constants.ZOOM_MIN);
			}
			if (getScale() > Constants.ZOOM_MAX) {

				setScaleValue(Constants.ZOOM_MAX);

			}

			float[] b = getMapBounds(getScale());

			float x = mLocation.getX();
			float y = mLocation.getY();

			if (x < b[0])
				x = b[0];
			if (y < b[1])
				y = b[1];
			if (x > b[2])
				x = b[2];
			if (y > b[3])
				y = b[3];

			mLocation.setX(x);
			mLocation.setY(y);

		}

	}

	/**
	 * Computes the bounds the map center is clamped to.
	 * 
	 * 
	 */
	private float[] getMapBounds(float mfinalscale) {

		// The scale argument does not change the result; the centre may reach any map edge,
		// leaving up to half the view beyond the map.
		return new float[] { 0, 0, mConfig.getMapWidth(), mConfig.getMapHeight() };

	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {

		View mapview = this.getChildAt(0);
		mapview.setVisibility(View.VISIBLE);

		int superWidth = getWidth();
		int superHeight = getHeight();

		int l = 0 - (getWidth() * (1) / 2 - superWidth / 2);
		int t = 0 - (getHeight() * (1) / 2 - superHeight / 2);
		int r = 0 + superWidth + (getWidth() * (1) / 2 - superWidth / 2);
		int b = 0 + getHeight() + (getHeight() * (1) / 2 - superHeight / 2);

		mapview.layout(l, t, r, b);

		if (getChildCount() > 1) {
			View view = this.getChildAt(1);

			int left = viewleft;
			int top = (int) viewtop;

			left += viewdx;
			top += viewdy;
			view.layout(left, top, viewright + viewdx, viewbottom + viewdy);
		}

	}

	public float getMapAngle() {
		// Radians to degrees: pi/2 returns 90.
		return (float) (mapangle / Math.PI * 180);

	}

	public void setMapAngle(float angle) {
		this.mapangle = (float) (angle / 180f * Math.PI);
	}

	public boolean isInRotateMode() {
		return mInRotateMode;
	}

	/**
	 * Cleared on every handled touch; the compass updater turns the map only while this and track
	 * mode are both set.
	 */
	private boolean mInRotateMode;

	public void setmInRotateMode(boolean mInRotateMode) {
		this.mInRotateMode = mInRotateMode;
	}

	public boolean isMenuvisible() {
		return menuvisible;
	}

	public void setMenuvisible(boolean menuvisible) {
		this.menuvisible = menuvisible;
	}

	// 事件监听
	private OnTapListener mOnTapListener;

	/**
	 * Receives confirmed single taps, unlike mOnTapListener, which sees raw events.
	 */
	private OnTapListener mOnClickListener;
	
	private OnMapModeChangedListener mOnMapModeChangedListener;

	public void setOnTapListener(OnTapListener l) {
		mOnTapListener = l;
	}

	public void setOnSingleTapListener(OnTapListener l) {
		mOnClickListener = l;
	}

	public void setOnZoomChangedListener(OnZoomChangedListener l) {
	}

	public void setOnMapModeChangedListener(OnMapModeChangedListener l) {
		mOnMapModeChangedListener = l;
	}

	public void clearOnMapModeChangedListener() {
		mOnMapModeChangedListener = null;
	}

	private MultiTouchSupport multiTouchSupport;

	private AnimateDraggingMapThread animatedDraggingThread;

	private float touchdx, touchdy;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean result = true;
		if (mConfig == null || mConfig.getDrawMap() == null || (mConfig.getDrawMap().getmShapes() == null)) {
			return false;
		}
		if (mOnMapModeChangedListener != null) {
			mOnMapModeChangedListener.onMapModeChanged();
		}

		mtouched = true;
		mInRotateMode = false;
		// On finger down the centre, scale and angle are snapshotted and any drag animation is
		// stopped.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mTRLocation = new Location(mLocation.getX(), mLocation.getY());
			moldScale = getScale();
			moldAngle = mapangle;
			animatedDraggingThread.stopAnimating();

			setFling(true);
			stopmove = true;

			if (!ismove) {
				ismove = true;

			}
			
		}

		// Refresh stays off for the rest of the touch unless the tap listener consumes the event
		// or the finger lifts.
		mrefreshable = false;

		if (mOnTapListener != null && mOnTapListener.onTap(event)) {
			mrefreshable = true;
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				mrefreshable = true;
				setFling(false);
				stopmove = false;
				refreshMap();
			}

			// The gesture detector only sees events the multi-touch support did not handle, so a
			// pinch and a scroll do not both act on one event.
			if (!multiTouchSupport.onTouchEvent(event)) {
				gestureDetector.onTouchEvent(event);
			}

		}

		return result;
	}

	public float getScale() {
		return mScale;
	}

	public void eraseMapLayer() {
		mMainLayer.clearLayer();

	}

	public void setCurrentBuildId(String id) {
		mConfig.setCurrentBuildId(id);
	}

	/**
	 * Runs the compass updater on a 50 ms delay.
	 */
	protected final Handler msensorHandler = new Handler();

	float[] accelerometerValues = new float[3];

	float[] magneticFieldValues = new float[3];

	private final float MAX_ROATE_DEGREE = 1.0f;

	/**
	 * Orientation output; values[0] is turned into azimuth in degrees.
	 */
	float[] values = new float[3];

	private int mlocationerror;

	/**
	 * 3x3 rotation matrix built from the latest accelerometer and magnetic readings.
	 */
	float[] rotate = new float[9];

	private boolean isORientationSupport;

	private SensorManager sensorManager = null;
	private Sensor aSensor = null; // 加速度传感器有3个参数：X,Y,Z
	private Sensor mSensor = null; // 地磁场传感器有3个参数：X,Y,Z
	private float mDirection;
	private float mTargetDirection;
	/**
	 * Set until the first non-zero target heading arrives.
	 */
	private boolean FirstDirection = true;
	/**
	 * Set by removeSensor; the updater stops reposting itself once it sees it.
	 */
	boolean mStopDrawing;

	final SensorEventListener mOrientationSensorEventListener = new SensorEventListener() {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			// Each event updates only its own sensor's reading, and the orientation is recomputed
			// from both latest readings.
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				accelerometerValues = event.values;// 加速度传感器有3个参数：X,Y,Z

			}
			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				magneticFieldValues = event.values;// 地磁场传感器有3个参数：X,Y,Z
			}

			SensorManager.getRotationMatrix(rotate, null, accelerometerValues,
					magneticFieldValues);
			SensorManager.getOrientation(rotate, values);
			// Azimuth goes from radians to degrees, is negated and brought into [0, 360): an
			// azimuth of 90 gives -90, stored as 270.
			values[0] = (float) Math.toDegrees(values[0]);

			float direction = values[0] * -1.0f;
			mTargetDirection = normalizeAngle(direction);

		}
	};
	/**
	 * Adding 720 keeps inputs from -720 upward non-negative before the remainder, so -30 gives 330
	 * and 400 gives 40.
	 */
	private float normalizeAngle(float degree) {
		return (degree + 720) % 360;
	}

	protected Runnable mCompassViewUpdater = new Runnable() {

		@Override
		public void run() {
			// The repost at the end sits inside this check, so the loop ends on the first run
			// after mStopDrawing is set.
			if (mStopDrawing == false) {
				// The first real heading starts the display one degree short so the easing begins
				// at once.
				if (FirstDirection == true && mTargetDirection != 0) {
					mDirection = mTargetDirection - 1.0f;
					FirstDirection = false;
				}
				// The heading only animates while the fix is in the shown building and on the
				// shown floor.
				if (mConfig.getBuildId() != null && mConfig.getBuildId().equals(mConfig.getLocationBuildId()))
					if (mConfig.getCurrentLocation() != null) {

						String floor = mConfig.getFloor();
						if (!floor.equals(mConfig.getCurrentLocation()
								.getFloor())) {

						} else
							if (mDirection != mTargetDirection) {

								float to = mTargetDirection;
								// Go the short way round: from 350 toward 10 the target becomes
								// 370, a 20-degree turn instead of -340.
								if (to - mDirection > 180) {
									to -= 360;
								} else if (to - mDirection < -180) {
									to += 360;
								}

								float distance = to - mDirection;
								// After this clamp the interpolator input is 0.6, and the default
								// AccelerateInterpolator returns its square, so each 50 ms tick
								// covers 36% of the remaining turn: 350 toward 370 steps to 357.2.
								if (Math.abs(distance) > 1.0f) {
									distance = distance > 0 ? 1.0f : -1.0f;
								}
								mDirection = normalizeAngle(mDirection
										+ ((to - mDirection) * mInterpolator
												.getInterpolation(Math
														.abs(distance) > 1.0f ? 0.8f
														: 0.6f)));
								if (mMainLayer.getLocationLayer() != null) {
									// In rotate and track mode the map itself turns to the
									// heading, offset by the drawing's own angle.
									if (mInRotateMode && mIsTrackMode) {
										mapangle = (float) Math
												.toRadians(mDirection)
												- mConfig
														.getDrawMap().getAngle();
										getMainLayer().mGetlabels = true;
									}

									// Marker angle outside that mode: the negated heading plus the
									// drawing's angle, in degrees for setAngle.
									float newangle = (float) (Math.toRadians(mDirection*-1)+ mConfig.getDrawMap().getAngle());
									float preAngle = mMainLayer.getLocationLayer().getAngle();
									// Redraw while the heading is more than 5 degrees from target,
									// or when the marker angle is out of step with the mode:
									// non-zero while the map rotates, zero while it does not.
									if (Math.abs(mDirection - mTargetDirection) > 5
											|| (mInRotateMode&& mIsTrackMode && preAngle != 0)
											|| ((!mInRotateMode || !mIsTrackMode) && preAngle == 0)) {
										// The marker is held at 0 while the map rotates.
										if (mInRotateMode && mIsTrackMode) {
											mMainLayer.getLocationLayer().setAngle(
															0);
											refreshMap();

										} else {
											mMainLayer.getLocationLayer().setAngle(
											(float) Math.toDegrees(newangle));
											refreshMap();
										}

									}
								}
							}
					}
				// Reschedules itself every 50 ms until mStopDrawing is set.
				msensorHandler.postDelayed(mCompassViewUpdater, 50);
			}

		}
	};

	/**
	 * Listeners are registered only when both sensors exist, but the updater loop starts either
	 * way; the current location is cleared so the next fix sets it afresh.
	 */
	public void StartSensor() {
		mStopDrawing = false;
		if (isORientationSupport) {
			aSensor = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // TYPE_ACCELEROMETER是加速度传感器
			mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			sensorManager.registerListener(mOrientationSensorEventListener,
					aSensor, SensorManager.SENSOR_DELAY_UI);
			sensorManager.registerListener(mOrientationSensorEventListener,
					mSensor, SensorManager.SENSOR_DELAY_UI);
		}
		msensorHandler.postDelayed(mCompassViewUpdater, 50);
		mrefreshable = true;
		mConfig.setCurrentLocation(null);
	}

	public void removeSensor() {

		// Stops the updater loop through mStopDrawing and blocks refresh.
		mStopDrawing = true;
		if (isORientationSupport) {
			sensorManager.unregisterListener(mOrientationSensorEventListener,
					aSensor);
			sensorManager.unregisterListener(mOrientationSensorEventListener,
					mSensor);
		}
		mrefreshable = false;

	}

	public void setMyCurrentLocation(Location log, boolean b, int acc) {
		// Sets the accuracy radius on the location layer, if there is one, before the fix is
		// handled.
		if (mMainLayer.getLocationLayer() != null) {
			mMainLayer.getLocationLayer().setRadius(acc);
		}
		setMyCurrentLocation(log, b);

	}

	/**
	 * Set by each setMyCurrentLocation call; the map follows fixes, and may turn with the heading,
	 * only while set.
	 */
	boolean mIsTrackMode; // 是否追踪模式

	/**
	 * 设置定位
	 * 
	 * @param log
	 * @param b
	 */
	public void setMyCurrentLocation(Location log, boolean b) {

		mIsTrackMode = b;

		// Without a loaded map nothing is recorded, not even the failure count.
		if (mConfig.getDrawMap() == null) {
			return;
		}
		// Failures are counted and a success resets the count; up to nine consecutive failures are
		// ignored, and from the tenth the location is cleared.
		if (log != null) {
			mlocationerror = 0;
		} else if (log == null) {
			mlocationerror++;
		}

		// 连续定位失败不足10次时跳过
		if (mlocationerror > 0 && mlocationerror < 10) {
			return;
		}
		if (log == null) {

			// Clearing a location that is already empty posts no redraw.
			if (mConfig.getCurrentLocation() == null) {
				mConfig.setCurrentLocation(null);
			} else {
				mConfig.setCurrentLocation(null);
				refreshMap();
			}
		} else {
			misLight = !misLight;
			// With a previous fix from a known building, fixes from a building other than the
			// shown one are dropped.
			if (mConfig.getCurrentLocation() != null) {
				if (mConfig.getLocationBuildId() != null) {
					if (!mConfig.getLocationBuildId().equals(mConfig.getBuildId())) {
						return;
					} else {
						Floortemp = log.getFloor();
						Lastlocation = mConfig.getCurrentLocation();
						subX = log.getX() - Lastlocation.getX();
						subY = log.getY() - Lastlocation.getY();
						// A floor change is detected against the previous fix, whose floor is kept
						// as the previous floor and the counter restarted; the 31st later fix on
						// the same floor forgets it and redraws.
						if (!Floortemp.equals(mConfig.getCurrentLocation()
								.getFloor())) {
							mConfig.setPreviousFloor(mConfig.getCurrentLocation()
									.getFloor());
							mprefloor = 0;
						} else if (mConfig.getPreviousFloor() != null) {
							mprefloor++;
							if (mprefloor > 30) {
								mprefloor = 0;
								mConfig.setPreviousFloor(null);
								refreshMap();
							}
						}

						if (!Floortemp.equals(mConfig.getFloor())
								&& !mConfig.getFloor().equals(mConfig.getPreviousFloor())
								|| subX == 0 || subY == 0 || b || !mrefreshable) {
							mConfig.setCurrentLocation(log);
							refreshMap();
						} else {
							mConfig.setCurrentLocation(log);
							refreshMap();
						}

					}
				} else
					mConfig.setCurrentLocation(log);

			} else
				mConfig.setCurrentLocation(log);
			// In track mode the map centres on the fix when it is on the shown floor, or the shown
			// floor is the one just left, and the buildings match.
			if ((log.getFloor().equals(mConfig.getFloor()) || (mConfig
					.getPreviousFloor() != null && mConfig.getPreviousFloor().equals(
					mConfig.getFloor())))) {
				if (mConfig.getBuildId().equals(mConfig.getLocationBuildId())) {

					if (b) {
						setCenter(log);
					}
				}
			}

		}
	}

	
	/**
	 * Projects a position onto the nearest Edge of the drawing, measuring each edge as the
	 * straight segment from its first to its last point, with coordinates divided by 1000 to match
	 * location units. With no edges the input is returned.
	 */
	public Location snapToEdge(Location log) {
		Edge[] edges = mConfig.getDrawMap().getEdges();
		Coord[] mCoords = mConfig.getDrawMap().getCoords();
		if (edges != null) {
			double mindis = Float.MAX_VALUE;
			int index = -1;
			for (int i = 0; i < edges.length; i++) {
				double dis = Geometry.pointToSegmentDistance(
						mCoords[edges[i].pointIndices[0]].mX / 1000.0f,
						mCoords[edges[i].pointIndices[0]].mY / 1000.0f,
						mCoords[edges[i].pointIndices[edges[i].pointIndices.length - 1]].mX / 1000.0f,
						mCoords[edges[i].pointIndices[edges[i].pointIndices.length - 1]].mY / 1000.0f,
						log.getX(), log.getY());

				if (dis < mindis) {
					mindis = dis;
					index = i;
				}
			}
			if (index != -1) {
				log = Geometry.nearestPointOnSegment(
						mCoords[edges[index].pointIndices[0]].mX / 1000.0f,
						mCoords[edges[index].pointIndices[0]].mY / 1000.0f,
						mCoords[edges[index].pointIndices[edges[index].pointIndices.length - 1]].mX / 1000.0f,
						mCoords[edges[index].pointIndices[edges[index].pointIndices.length - 1]].mY / 1000.0f,
						log.getX(), log.getY());
			}
		}

		return log;
	}

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * A first or different building, compared without case, resets scale, centre and angle;
	 * another floor of the same building keeps them. Any centre pending from setCenter is
	 * discarded.
	 */
	public void initMapConfig(String id, String floor) {

		DisplayMetrics dm = new DisplayMetrics();
		dm = getContext().getResources().getDisplayMetrics();
		DeviceInfo.getInstance().setDensity(dm.density);
		boolean b = true;
		if (mConfig.getBuildId() == null) {
			b = true;
		} else {
			if (id.equalsIgnoreCase(mConfig.getBuildId())) {
				b = false;
			} else {
				b = true;
			}
		}

		mAskedCenter = null;
		mConfig.initMapConfig(id, floor);
		selectPoi = null;
		mrefreshable = true;
		if (b) {
			resetscale();
			reset();
			mapangle = 0;
		}

	}

	public TapPOILayer getTapPOILayer() {
		return mMainLayer.getTapPOILayer();

	}

	/**
	 * Computes the scale at which the whole map fits the current view
	 * dimensions.
	 * 
	 * @return the scale at which the whole map is visible
	 */
	public float computeFitScale() {
		// Takes the larger of the height and width ratios in metres per pixel so the whole map
		// fits, then converts to scale: a 100 m wide map in a 1000 px view needs 0.1 m per pixel,
		// scale 0.1 / 0.0254 * 96, about 378, times MAP_Scale_zoom.
		return (float) Math.max(mConfig.getMapHeight()
						/ getViewHeight(), mConfig.getMapWidth() / getViewWidth())
						/ 0.0254f * 96 * Constants.MAP_Scale_zoom;
	}

	public String getBuildId() {
		return mConfig.getBuildId();
	}

	public String getFloor() {
		return mConfig.getFloor();
	}

	public boolean isTapable() {
		return mTapable;
	}

	public void setmTapable(boolean mTapable) {
		this.mTapable = mTapable;
	}

	public boolean isDoubleTapable() {
		return DoubleTapable;
	}

	public void setDoubleTapable(boolean doubleTapable) {
		DoubleTapable = doubleTapable;
	}

	public boolean isRoamable() {
		return Roamable;
	}

	public void setRoamable(boolean roamable) {
		Roamable = roamable;
	}

	public boolean isRotateable() {
		return Rotateable;
	}

	public void setRotateable(boolean rotateable) {
		Rotateable = rotateable;
	}

	public boolean isZoomable() {
		return Zoomable;
	}

	public void setZoomable(boolean zoomable) {
		Zoomable = zoomable;
	}

	public void setMapCacheSize(int memorymegabytes) {
		// Stored in Constants, so it is shared by every map view.
		Constants.MAP_DATA_SIZE = memorymegabytes;
	}

	public int getMapCacheSize() {
		return Constants.MAP_DATA_SIZE;
	}

	public void initMapConfig(String id, int floor) {
		// The integer floor is converted by Utils.floorToString.
		initMapConfig(id, Utils.floorToString(floor));

	}

	public void removeExtraViews() {

		// The child count is read once and index 1 removed repeatedly, leaving only the
		// SurfaceView.
		final int z = getChildCount();
		for (int v = 1; v < z; v++) {
			removeViewAt(1);
		}

	}

	public boolean isIsfling() {
		return isfling;
	}

	public int getViewWidth() {
		return getWidth();
	}

	public int getViewHeight() {
		return getHeight();
	}

	public void setFling(boolean flingable) {
		isfling = flingable;
	}

	/**
	 * Keeps a popup on its map anchor: the anchor is projected with the current centre, scale and
	 * angle, and its shift from where it was when added becomes viewdx and viewdy. An anchor first
	 * at (200, 300) and now at (250, 280) gives a shift of (50, -20); layout is requested only
	 * when the shift changed.
	 */
	public void updatePopView() {

		if (getChildCount() > 1) {

			Point mPoint = fromLocation(new Location(viewx, viewy));
			if (viewpoint != null) {
				float oldx = viewdx;
				float oldy = viewdy;

				viewdx = (int) -(viewpoint.getX() - mPoint.getX());
				viewdy = (int) -(viewpoint.getY() - mPoint.getY());
				touchdx = Math.abs(viewdx - oldx);
				touchdy = Math.abs(viewdy - oldy);
				View v = getChildAt(1);
				if (touchdx != 0 || touchdy != 0) {
					v.requestLayout();
					v.invalidate();
				}
			}
		}

	}

	@Override
	public void setVisibility(int i) {
		super.setVisibility(i);
		// Applies the visibility to each child except the last one.
		for (int x = 0; x < getChildCount() - 1; x++) {
			getChildAt(x).setVisibility(i);
		}
	}

	private boolean isfling;

	/**
	 * Picks the named shape whose centre is closest to (x, y) by squared distance; shape
	 * coordinates are in thousandths with y negated, hence adding y here and dividing by -1000 for
	 * the result. If no named shape has a centre, shape 0 is used.
	 */
	public POI getNestestPoi(float x, float y) {

		double min_dis = Float.MAX_VALUE;
		int min_index = 0;
		if(getmConfig()!=null && getmConfig().getDrawMap()!=null && getmConfig().getDrawMap().getmShapes()!=null){
				for (int i = 0; i < getmConfig().getDrawMap().getmShapes().length; i++) {
					if(!Utils.isEmpty(getmConfig().getDrawMap().getmShapes()[i].mName)) {
						if (getmConfig().getDrawMap().getmShapes()[i].mCenter != null) {
							double temp_dis = Math.pow(getmConfig().getDrawMap().getmShapes()[i].mCenter.mX / 1000f - x, 2)
									+ Math.pow(getmConfig().getDrawMap().getmShapes()[i].mCenter.mY / 1000f + y, 2);
							if (temp_dis < min_dis) {
								min_dis = temp_dis;
								min_index = i;
							}
						}
					}
				}
			

			POI poi = new POI(getmConfig().getDrawMap().getmShapes()[min_index].mId, getmConfig().getDrawMap()
					.getmShapes()[min_index].mName, getmConfig().getBuildId(), getmConfig().getFloor(),
					getmConfig().getDrawMap().getmShapes()[min_index].mCenter.mX / 1000f, getmConfig().getDrawMap()
							.getmShapes()[min_index].mCenter.mY / -1000f);

			return poi;
		}else
			return null;
	}

	public void setZoomMin(int i) {
		// Global in Constants; clampLocation and the pinch handler read it.
		Constants.ZOOM_MIN = i;

	}

	public void saveMapAsJpg(String name) {
		if (mConfig.getDrawMap().getmShapes() != null && mConfig.getDrawMap().getmShapes().length != 0) {
			Point p = skewPoint(new Point(mConfig.getMapWidth(), mConfig.getMapHeight()));
			// Sizes the bitmap to fit the skewed map within the smaller view side across and the
			// larger side down: for a skewed size of 50 by 100 on a 1080 by 1920 view the factor
			// is max(100/1920, 50/1080) and the image is 960 by 1920 px.
			toJpgScale = 1000 * (Math.max(p.getY() / Math.max(Constants.VIEWHIGHT, Constants.VIEWWIDTH), 
						p.getX() / Math.min(Constants.VIEWHIGHT, Constants.VIEWWIDTH)));
			Bitmap b = null;
			try {
				b = Bitmap.createBitmap((int) (p.getX() / toJpgScale * 1000),
						(int) (p.getY() / toJpgScale * 1000), Bitmap.Config.ARGB_8888);
			} catch (Exception e) {
				return;
			}

			Canvas c = new Canvas(b);
			// The draw rectangle is the map in thousandths, the units of the shape coordinates.
			Rect rect = new Rect(0, 0, (int) mConfig.getMapWidth() * 1000, (int) mConfig.getMapHeight() * 1000);

			mConfig.getDrawMap().draw(c, rect, true);
			c.save(Canvas.ALL_SAVE_FLAG);
			c.restore();
			if (b != null) {
				// Written as MAP_PATH + name + .jpg at quality 100, overwriting any file of that
				// name.
				File jpg = new File(Constants.MAP_PATH + name + ".jpg");
				try {
					jpg.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				FileOutputStream fOut = null;
				try {
					fOut = new FileOutputStream(jpg);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				}
				b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				try {
					fOut.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shears the point by MAP_SKEW_ANGLE: y shrinks by its cosine and x shifts by the new y times
	 * the tangent. At 30 degrees (10, 20) becomes about (20, 17.3).
	 */
	public Point skewPoint(Point p) {

		float y = (float) (p.getY() * Math.cos(Math.toRadians(Constants.MAP_SKEW_ANGLE)));
		float x = (float) (p.getX() + y * Math.tan(Math.toRadians(Constants.MAP_SKEW_ANGLE)));
		return new Point(x, y);
	}

	/**
	 * Fits the recorded popup bounds to a new size, centred horizontally and bottom-aligned:
	 * bounds 100..300 for width 150 become 125..275, and with bottom 250 a height of 120 puts the
	 * top at 130.
	 */
	public void adjustPopViewBounds(int width, int height) {

		if (getChildCount() >= 2) {

			int shift = (viewright - viewleft - width) / 2;
			viewleft = viewleft + shift;
			viewright = viewright - shift;

			viewtop = viewtop + (viewbottom - viewtop - height);
			getChildAt(1).requestLayout();

		}
	}

	/**
	 * Anchors the view at map point (mx, my), records its screen position and layout bounds,
	 * replaces any earlier popup and adds it as child 1; fromLocation reads mLocation, so a centre
	 * must exist first.
	 */
	void addPopView(View v, float mx, float my) {
		viewdx = 0;
		viewdy = 0;
		viewx = mx;
		viewy = my;
		viewpoint = fromLocation(new Location(mx, my));
		viewleft = v.getLeft();
		viewright = v.getRight();
		viewtop = v.getTop();
		viewbottom = v.getBottom();
		removeExtraViews();
		addView(v);
	}

	public void setSkewAngle(float skewAngle) {
		Constants.MAP_SKEW_ANGLE = skewAngle;

	}

	/**
	 * Rebuilds Constants.LOGO_MAP from shape names with no ICON_MAP entry: first tries logo_ plus
	 * the lowercased name with spaces, dots, apostrophes, hyphens and ampersands removed, so Tea &
	 * Co. looks for logo_teaco, then logo_ plus the pinyin with spaces, dots and ampersands
	 * removed. Names with neither resource get no entry.
	 */
	public void getLogoMap() {
		if(mConfig.getDrawMap()!=null){
			if(mConfig.getDrawMap().mShapes!=null){
				Constants.LOGO_MAP.clear();
				for(int i =0; i< mConfig.getDrawMap().mShapes.length; i++){

					if(mConfig.getDrawMap().mShapes[i].mName==null||mConfig.getDrawMap().mShapes[i].mName.equals(""))
							continue;
					if(!Constants.ICON_MAP.containsKey(mConfig.getDrawMap().mShapes[i].mName)){
						int resources = ResourceUtil.getResourceId(getContext(), "logo_"+mConfig.getDrawMap().mShapes[i].mName.toLowerCase().replace(" ", "")
								.replace(".", "").replace("'", "")
								.replace("-", "").replace("&",""));
						if(resources>0){
							Constants.LOGO_MAP.put(mConfig.getDrawMap().mShapes[i].mName, "logo_"+mConfig.getDrawMap().mShapes[i].mName.toLowerCase().replace(" ", "")
									.replace(".", "").replace("'", "")
									.replace("-", "").replace("&",""));
						}
						else{
							String name_cn = "logo_"+toPinyin(mConfig.getDrawMap().mShapes[i].mName).toLowerCase().replace(" ", "").replace(".", "").replace("&","");
							int resources_cn = ResourceUtil.getResourceId(getContext(), name_cn);
							if(resources_cn>0){
								Constants.LOGO_MAP.put(mConfig.getDrawMap().mShapes[i].mName, name_cn);
							}
							
							
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up the name lowercased with spaces and dots removed, adding no prefix.
	 */
	public boolean hasLogo(String name) {
		int resources = ResourceUtil.getResourceId(getContext(), name.toLowerCase().replace(" ", "").replace(".", ""));
		return resources > 0;
	}
	
	/**
	 * Replaces each character with the first toneless uppercase reading pinyin4j gives, writing ü
	 * as v; characters with no reading are dropped. On any other exception the input is returned
	 * unchanged.
	 */
	public static String toPinyin(String hanzhis) {
		try {
			char[] charArray;
			charArray = new char[hanzhis.length()];
			for (int i = 0; i < hanzhis.length(); i++) {
				charArray[i] = hanzhis.charAt(i);
			}

			String[] pinyinArray = new String[hanzhis.length()];
			String pinyin = "";
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
			format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			format.setVCharType(HanyuPinyinVCharType.WITH_V);
			try {
				for (char c : charArray) {
					pinyinArray = PinyinHelper.toHanyuPinyinStringArray(c,format);
					if (pinyinArray != null && pinyinArray.length != 0) {
						pinyin = pinyin + pinyinArray[0].toString();
					}
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			hanzhis = pinyin.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hanzhis;
	}

	/**
	 * Tests the point, scaled by 1000, against the first shape with style 8 only, returning false
	 * if there is none.
	 */
	public boolean isInMapBound(float f, float g) {
		boolean isin = false;
		if(mConfig!=null && mConfig.getDrawMap()!=null && mConfig.getDrawMap().getmShapes()!=null){
			for(int i=0; i<mConfig.getDrawMap().getmShapes().length; i++){
				Shape specific = mConfig.getDrawMap().getmShapes()[i];
				if (specific.mStyle == 8) {
					if(mConfig.getDrawMap().getMlayer().isPointInShape(specific,f * 1000, g * 1000)){
						isin = true;
					}
					return isin;
				}
			}
			
		}

		return isin;
	}

	/**
	 * Returns the first shape in array order that contains the point, as a POI with the current
	 * floor and building, or null.
	 */
	public POI selectPoi(float f, float g) {
		POI poi = null;
		if(mConfig!=null && mConfig.getDrawMap()!=null && mConfig.getDrawMap().getmShapes()!=null){
			for(int i=0; i<mConfig.getDrawMap().getmShapes().length; i++){
				Shape specific = mConfig.getDrawMap().getmShapes()[i];
				if(mConfig.getDrawMap().getMlayer().isPointInShape(specific,f * 1000, g * 1000)){
					poi = new POI(specific.mId,specific.mCenter.mX / 1000f,
							specific.mCenter.mY / 1000f,specific.mName);
					poi.setFloor(mConfig.getFloor());
					poi.setBuildId(mConfig.getBuildId());
					poi.setType(specific.mType);
					
					return poi;
				}
			}
			
		}
		return poi;
	}

	@Override
	public void setBackgroundColor(int color) {
		Constants.MAP_BACKGROUND_COLOR = color;
 
	}

	public boolean isDrawLabel() {
		return drawLabel;
	}

	public void setDrawLabel(boolean drawLabel) {
		this.drawLabel = drawLabel;
	}

	/**
	 * Colours keyed by style value; setting a key again replaces its colour.
	 */
	private HashMap<String, Integer> customColors = new HashMap<String, Integer>();

	public HashMap<String, Integer> getCustomColors() {
		return customColors;
	}

	public void setCustomColors(String styleValue, int color) {
		customColors.put(styleValue, color);
	}

}
