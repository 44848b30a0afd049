/*
 * Renders an indoor navigation route over a MapView and handles taps on its markers.
 * setNavigatePoints prepares the route: it drops points, numbers each same-floor run as a "step",
 * collects key points, and fills turn messages and distances through computeRouteTurns. onDraw
 * uses the shared fields mStartStep, mPopupPosition and mpopup to draw the current step on the
 * shown floor, other steps faintly, pins, popups, start and end icons, and an optional travelled
 * overlay. onTap and setPopupPosition change those fields, and getNavigateBitmap stacks every
 * floor's cached map image into one route picture. A constructor must run first, since it calls
 * initLayer, and setNavigatePoints must be given a non-empty list before any drawing, tapping or
 * bitmap call.
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;

import com.jalbemex.frm.data.Location;
import com.jalbemex.frm.data.NavigatePoint;
import com.jalbemex.frm.data.Point;
import com.jalbemex.frm.drawmap.DrawMap;
import com.jalbemex.frm.utils.Constants;
import com.jalbemex.frm.utils.DeviceInfo;
import com.jalbemex.frm.utils.MD5Util;
import com.jalbemex.frm.utils.ResourceUtil;
import com.jalbemex.frm.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class RouteLayer extends BaseMapLayer {

	private Paint mPopupPaint;
	private Paint mRoutePaint;
	private Paint mOtherFloorRoutePaint;
	private Paint mNavigatedPaint;
	private Paint mRouteBgPaint;
	private Paint mTextPaint;
	private float mDistance;
	private Bitmap mPin;
	private Bitmap mStartIcon;
	private Bitmap mEndIcon;
	private boolean mShowOtherFloor=true; //设置是否显示别的楼层的路线
	//步骤属于第几层
	private HashMap<Integer,String> mStepFloorMap;
	/**
	 * Index into mKeyNavigatePoints, not into the full route; setPopupPosition only accepts values
	 * inside that list.
	 */
	private int mPopupPosition;
	/**
	 * Step number currently shown; it is compared with NavigatePoint.getStep() to decide which
	 * segments, pins and popups belong to the visible part of the route.
	 */
	private int mStartStep;
	private OnPopupPositionChangedListener mOnPopupPositionChangedListener;
	private NinePatchDrawable mPopupDrawable;
	private OnIsEndListener mOnIsEndListener;
	private OnFloorChangedListener mFloorChangedListener;
	/**
	 * End point of the travelled overlay; onDraw only draws that overlay when this and
	 * mNavigatedPaint are both set.
	 */
	private NavigatePoint mPreNavigatePoint;
	/**
	 * Cleared by a tap that misses every marker and set again by setNavigatePoints,
	 * setPopupPosition or a marker hit; drawPopup draws nothing while it is false.
	 */
	private boolean mpopup;
	//全部导航路线点集
	private ArrayList<NavigatePoint> mNavigatePoints;
	//关键点(包括起点和终点)
	private ArrayList<NavigatePoint> mKeyNavigatePoints;
	/**
	 * Returns the live list, so changes made by the caller also change what this layer draws.
	 */
	public ArrayList<NavigatePoint> getmNavigatePoints() {
		return mNavigatePoints;
	}

	private MapView mMapView;
	public RouteLayer(MapView mapView) {
		mMapView = mapView;
		initLayer(mapView);
	}
	/**
	 * 自定义起点、终点和大头针图标
	 */
	public RouteLayer(MapView mapView, Bitmap startIcon, Bitmap endIcon, Bitmap pin){
		mMapView = mapView;
		mStartIcon = startIcon;
		mEndIcon = endIcon;
		mPin = pin;
		initLayer(mapView);
	}
	
	/**
	 * 
	 * @param mshow false表示不显示别的楼层路线，true表示显示别的楼层路线
	 */
	public void setShowOtherFloor(boolean mshow){
		mShowOtherFloor=mshow;
	}

	/**
	 * The caller's list is kept by reference and edited in place, so removals and the step, index
	 * and message setters also affect the caller's objects. The list must not be empty, because
	 * its first element is read before any check.
	 */
	public void setNavigatePoints(ArrayList<NavigatePoint> navigatePoints) {
		mNavigatePoints = navigatePoints;
		mpopup=true;
		int step=0;
		String floor=mNavigatePoints.get(0).getFloor();//导航路线没一个点所在的楼层
		mStepFloorMap.clear();
		mStepFloorMap.put(step, floor);
		mKeyNavigatePoints = new ArrayList<NavigatePoint>();
		mMapView.popuindex=2;
		for(int i=0;i<mNavigatePoints.size();i++){
			NavigatePoint poi=mNavigatePoints.get(i);
			// Any point followed by a type-2 point is removed, and i is stepped back so the
			// shifted element is examined again. For example, with A, B(2), C(2), D, both A and B
			// are removed, leaving C, D; in a run of type-2 points only the last one stays.
			if(i<mNavigatePoints.size()-1 && mNavigatePoints.get(i + 1).getType() == 2){
				mNavigatePoints.remove(i);
				i--;
			}else{
				// A new step starts each time the floor changes along the route. For example,
				// floors F1, F1, F2, F1 give steps 0, 0, 1, 2 and the map {0:F1, 1:F2, 2:F1}, so a
				// floor that comes back gets a new step.
				if(!floor.equals(poi.getFloor())){
					step++;
					floor = poi.getFloor();
					mStepFloorMap.put(step, floor);
				}
				poi.setStep(step);
				// 起点、终点、true_name不为空，需要添加到关键节点的列表中
				if(i==0||i==mNavigatePoints.size()-1){
					poi.setIndex(i);
					mKeyNavigatePoints.add(poi);
				}else if(!Utils.isEmpty(poi.gettrueName())&&!poi.gettrueName().equals(mKeyNavigatePoints.
						get(mKeyNavigatePoints.size()-1).gettrueName())){

					poi.setIndex(i);
					mKeyNavigatePoints.add(poi);
				}
				// 当前节点类型为2 且 非最后一个节点
				if(poi.getType() == 2 && i < mNavigatePoints.size() - 1){
					//设置提示语
					mNavigatePoints.get(i).setMessageTurn
					(poi.getName(mNavigatePoints.get(i + 1).gettrueName()));
				}
				
			}
		}
		
		mPopupPosition = 0;
		
		// Runs after filtering, so turns and distances are computed on the final point list.
		computeRouteTurns();
	}
	
	public ArrayList<NavigatePoint> getKeyNavigatePoints() {
		return mKeyNavigatePoints;
	}

	public int getKeyNavigatePointCount() {
		return mKeyNavigatePoints.size();
	}

	public void setOnPopupPositionChangedListener(OnPopupPositionChangedListener onPopupPositionChangedListener) {
		mOnPopupPositionChangedListener = onPopupPositionChangedListener;
	}
	
	public void setOnIsEndListener(OnIsEndListener onIsEndListener) {
		mOnIsEndListener = onIsEndListener;
	}
	
	public void setOnFloorChangedListener(OnFloorChangedListener mfloorChangedListener){
		mFloorChangedListener=mfloorChangedListener;
	}
	
	public void setDistance(float distance){
		mDistance = distance;
	}
	
	public float getDistance(){
		return mDistance;
	}

	/**
	 * Out-of-range positions, or a call made before setNavigatePoints, are ignored without any
	 * change or callback. A valid position moves the shown step to that key point's step, centers
	 * the map on it and then notifies the listener.
	 */
	public void setPopupPosition(int position) {
		if (mNavigatePoints == null || mKeyNavigatePoints == null || position < 0||
				position >= mKeyNavigatePoints.size()) {
			return;
		}
		mMapView.popuindex=2;
		mPopupPosition = position;
		mpopup=true;
		NavigatePoint poi = mKeyNavigatePoints.get(position);
		mStartStep=poi.getStep();
		mMapView.setCenter(poi.getX(), poi.getY_abs());
		if (mOnPopupPositionChangedListener != null) {
			mOnPopupPositionChangedListener.onPopupPositionChanged(position);
		}
	}

	public int getPopupPosition() {
		return mPopupPosition;
	}
	
	/**
	 * Places the bitmap with its bottom-center on the point's screen position. For example, point
	 * (100,200) and a 40x60 bitmap give the rect (80,140)-(120,200).
	 */
	private void computePinRect(NavigatePoint poi, Rect rect,Bitmap bitmap) {
		Location loc = new Location(poi.getX(), poi.getY_abs());
		Point point = mMapView.fromLocation(loc);

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		rect.left = (int) (point.getX() - width / 2);
		rect.top = (int) (point.getY() - height);
		rect.right = (int) (point.getX() + width / 2);
		rect.bottom = (int) point.getY();
	}
	
	/**
	 * Arrow outline about 12 wide and 8 tall, pointing along +x; PathDashPathEffect stamps it
	 * along the route so the arrows show the direction of travel.
	 */
	private Path createArrowPath() {

		Path path = new Path();
		path.moveTo(4, 0);
		path.lineTo(0, -4);
		path.lineTo(8, -4);
		path.lineTo(12, 0);
		path.lineTo(8, 4);
		path.lineTo(0, 4);
		return path;
	}
	
	/**
	 * Sets up all paints, the reusable path and the step map; both constructors call it, and
	 * setNavigatePoints depends on mStepFloorMap existing.
	 */
	@Override
	public void initLayer(MapView mapView) {
		mRoutePaint = new Paint();
		mRoutePaint.setStyle(Style.STROKE);
		mRoutePaint.setStrokeWidth(10);// 箭头的高度
		mRoutePaint.setAntiAlias(true);
		mRoutePaint.setStrokeCap(Cap.ROUND);           //设置线条不同的笔刷
		mRoutePaint.setStrokeJoin(Join.ROUND);		   //设置转角的笔刷
		mRoutePaint.setColor(0x960079c6);
		
		// Stamps the arrow every 18 units from phase 0, and ROTATE turns each arrow to follow the
		// path direction. The same effect object is shared by the route paint and the other-floor
		// paint.
		PathEffect peArray = new PathDashPathEffect(RouteLayer.this.createArrowPath(), 18,
				0, PathDashPathEffect.Style.ROTATE);// 箭头的间隔
		mRoutePaint.setPathEffect(peArray);		
		// 别的楼层的路线，和普通路线一样只不过颜色淡一点
		mOtherFloorRoutePaint = new Paint();
		mOtherFloorRoutePaint.setStyle(Style.STROKE);
		mOtherFloorRoutePaint.setStrokeWidth(10);
		mOtherFloorRoutePaint.setAntiAlias(true);
		mOtherFloorRoutePaint.setStrokeCap(Cap.ROUND);
		mOtherFloorRoutePaint.setStrokeJoin(Join.ROUND);
		mOtherFloorRoutePaint.setColor(Color.rgb(0,0,255));
		mOtherFloorRoutePaint.setPathEffect(peArray);// 路径中加上箭头特效
		PathEffect peArray2 = new DashPathEffect(new float[] { 15, 15, 15,
				15 }, 1);// 虚线效果，未使用
		// setAlpha comes after setColor because setColor also replaces the alpha; 50 out of 255
		// makes the other steps faint.
		mOtherFloorRoutePaint.setAlpha(50);// 透明度
		
		// Wider than the route paints and drawn first, so it shows as a white border around each
		// route segment.
		mRouteBgPaint = new Paint();
		mRouteBgPaint.setStyle(Style.STROKE);
		mRouteBgPaint.setStrokeWidth(14);// 白边高度
		mRouteBgPaint.setAntiAlias(true);
		mRouteBgPaint.setStrokeCap(Cap.ROUND);
		mRouteBgPaint.setStrokeJoin(Join.ROUND);
		mRouteBgPaint.setColor(Color.WHITE);
		mPath = new Path();
		mStepFloorMap = new HashMap<Integer, String>();
		
		mTextPaint = new Paint();
		mTextPaint.setTextAlign(Align.CENTER);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setAntiAlias(true);// 文字抗锯齿
		mTextPaint.setTextSize(24);
		mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);// 设置字体
		
		mPopupPaint = new Paint();
		mPopupPaint.setTextAlign(Align.CENTER);
		mPopupPaint.setColor(Color.BLACK);
		mPopupPaint.setAntiAlias(true);// 文字抗锯齿		
		mPopupPaint.setTextSize(Constants.TEXTPT);
		mPopupPosition=0;
	}

	/**
	 * Only acts when the map's floor differs from the floor of the current step. It then prefers
	 * the selected key point's step if that point is on the shown floor, and otherwise takes the
	 * step of the first route point on that floor. If no point is on the floor, mStartStep stays
	 * as it was. It requires mPopupPosition to be a valid key-point index.
	 */
	private void updateStartStep() {
		if (!mMapView.mConfig.getFloor().equals(mStepFloorMap.get(mStartStep))) {
			
			// 查找到当前地图楼层
			NavigatePoint positionpoi = mKeyNavigatePoints.get(mPopupPosition);
			if(!mMapView.mConfig.getFloor().equals(positionpoi.getFloor())) {
				int size = mNavigatePoints.size();
				for (int i = 0; i < size; i++) {
					NavigatePoint poi = mNavigatePoints.get(i);
					if (poi.getFloor().equals(mMapView.mConfig.getFloor())) {
						mStartStep = poi.getStep();
						break;
					}
				}
			}else{
				mStartStep=positionpoi.getStep();
			}
		}
	}

	private Path mPath;

	@Override
	public void onDraw(Canvas canvas) {
		// updateStartStep runs before drawing so the drawn step follows floor switches made on the
		// map.
		if (mNavigatePoints == null || mNavigatePoints.size() == 0) {
			return;
		}
		updateStartStep();
		
		if(mStartStep==-1){
			return;
		}
		// First pass draws segments of other steps faintly with mOtherFloorRoutePaint. Second pass draws
		// segments of the current step with mRoutePaint. Both passes start at the first point of
		// the current step on this floor.
		if(mShowOtherFloor){
			mPath.reset();
			int j = 0, size = 0;
			Point point01 = null;
			NavigatePoint poi = null;
			//查找到当前地图楼层起点
			if (mNavigatePoints != null && mNavigatePoints.size() > 0) {
				for (j = 0; j < mNavigatePoints.size(); j++) {
					poi = mNavigatePoints.get(j);
					if (poi.getFloor().equals(mMapView.getmConfig().getFloor())
							&& poi.getStep() == mStartStep) {
						break;
					}
				}

				// No point of the current step lies on this floor, so the method returns before
				// pins, icons or popups are drawn.
				if (j == mNavigatePoints.size()) {
					return;
				}

				poi = mNavigatePoints.get(j);
				int step = poi.getStep();
				Location loc = new Location(poi.getX(), poi.getY_abs());
				point01 = mMapView.fromLocation(loc);
				mPath.moveTo(point01.getX(), point01.getY());
				size = mNavigatePoints.size();

				i:
				for (int i = j + 1; i < size; i++) {
					NavigatePoint tmppoi = mNavigatePoints.get(i);
					loc = new Location(tmppoi.getX(), tmppoi.getY_abs());
					Point tmppoint = mMapView.fromLocation(loc);

					// The XOR is true only where the route crosses a boundary between the current
					// step and any other step, so paths are cut and flushed only at those
					// crossings.
					if ((tmppoi.getStep() == mStartStep) ^ (step == mStartStep)) {
						if (tmppoi.getStep() != mStartStep) {
							mPath.reset();
							mPath.moveTo(point01.getX(), point01.getY());
							// When leaving the current step, the faint path restarts at the last
							// current-step point. Because i is advanced here, the next vertex
							// added is the point after the first other-step point, and the loop
							// breaks if that runs past the end.
							i++;
							step = tmppoi.getStep();
						} else {
							mPath.lineTo(tmppoint.getX(), tmppoint.getY());
							canvas.drawPath(mPath, mRouteBgPaint);
							canvas.drawPath(mPath, mOtherFloorRoutePaint);
							step = tmppoi.getStep();
							mPath.reset();
							mPath.moveTo(tmppoint.getX(), tmppoint.getY());
						}
					}

					if (i < size) {
						poi = mNavigatePoints.get(i);
					} else {
						break i;
					}					
					point01 = mMapView.fromLocation(
							new Location(poi.getX(), poi.getY_abs()));
					mPath.lineTo(point01.getX(), point01.getY());
				}

				// Flushes the last faint run when the route ends outside the current step;
				// current-step runs built during this pass are thrown away by the resets.
				if (poi.getStep() != mStartStep) {
					canvas.drawPath(mPath, mRouteBgPaint);
					canvas.drawPath(mPath, mOtherFloorRoutePaint);
				}
				mPath.reset();
				poi = mNavigatePoints.get(j);
				step = poi.getStep();
				loc = new Location(poi.getX(), poi.getY_abs());
				point01 = mMapView.fromLocation(loc);
				mPath.moveTo(point01.getX(), point01.getY());
				// Second pass over the same points: other-step runs are now discarded and
				// current-step runs are drawn with mRoutePaint, on top of the faint ones.
				for (int i = j + 1; i < size; i++) {
					NavigatePoint tmppoi = mNavigatePoints.get(i);
					loc = new Location(tmppoi.getX(), tmppoi.getY_abs());
					Point tmppoint = mMapView.fromLocation(loc);
					if ((tmppoi.getStep() == mStartStep) ^ (step == mStartStep)) {
						if (tmppoi.getStep() != mStartStep) {
							canvas.drawPath(mPath, mRouteBgPaint);
							canvas.drawPath(mPath, mRoutePaint);
							step = tmppoi.getStep();
							mPath.reset();
							mPath.moveTo(point01.getX(), point01.getY());
						} else {
							mPath.lineTo(tmppoint.getX(), tmppoint.getY());						
							step = tmppoi.getStep();
							mPath.reset();
							mPath.moveTo(tmppoint.getX(), tmppoint.getY());
						}
					}

					poi = mNavigatePoints.get(i);
					point01 = mMapView.fromLocation(
							new Location(poi.getX(), poi.getY_abs()));
					mPath.lineTo(point01.getX(), point01.getY());
				}

				// Draws the final run only when the route ends inside the current step.
				if (poi.getStep() == mStartStep) {
					canvas.drawPath(mPath, mRouteBgPaint);
					canvas.drawPath(mPath, mRoutePaint);
				}
			}
			// Pins and icons are drawn after the lines so they appear on top of the route.
			drawPins(canvas);
			drawStartEndIcons(canvas);
			if(mMapView.popuindex!=0){
				int popuindex = mMapView.popuindex;
			}
		}
		else{
			///过滤其他楼层的路径点，只画本层的
			if (mNavigatePoints == null || mNavigatePoints.size() == 0) {return;}
			updateStartStep();
			mPath.reset();
			int i = 0, size = 0;
			Point point = null;
			NavigatePoint poi = null;
			//查找到当前地图楼层起点
			if (mNavigatePoints != null && mNavigatePoints.size() > 0) {
				// If no point matches, poi is left as the last route point, because the null check
				// below only catches an empty list.
				for (i = 0; i < mNavigatePoints.size(); i++) {
					poi = mNavigatePoints.get(i);
					if (poi.getFloor().equals(mMapView.getFloor())
							&& poi.getStep() == mStartStep) {
						break;
					}
				}

				if (poi == null) {
					return;
				}
				
				Location loc = new Location(poi.getX(), poi.getY_abs());
				point = mMapView.fromLocation(loc);
				mPath.moveTo(point.getX(), point.getY());

				size = mNavigatePoints.size();
				// The loop goes on while the previously taken point is in the current step and
				// only adds points on the shown floor. The first point outside the step is still
				// added if it is on this floor, and then the loop stops.
				for (int j = i + 1; j < size; j++) {
					if (poi.getStep() == mStartStep) {
						poi = mNavigatePoints.get(j);
						if (poi.getFloor().equals(mMapView.getFloor())) {
							point = mMapView.fromLocation(
									new Location(poi.getX(), poi.getY_abs()));
							mPath.lineTo(point.getX(), point.getY());
						}						
					} else {
						break;
					}
				}

				canvas.drawPath(mPath, mRouteBgPaint);
				canvas.drawPath(mPath, mRoutePaint);
			}
			drawPins(canvas);
			drawStartEndIcons(canvas);
		}
		// The travelled overlay is drawn only after setNavigatedPaint and setNavigatedPoint have
		// both been called.
		if(mNavigatePoints == null || mNavigatePoints.size() <= 0
				|| mNavigatedPaint == null || mPreNavigatePoint == null) {
			return;
		}
		mPath.reset();
		int  i = 0, size = 0;
		Point point = null;
		NavigatePoint poi = null;
		//查找到当前地图楼层起点
		for (i = 0; i < mNavigatePoints.size(); i++) {
			poi = mNavigatePoints.get(i);
			if (poi.getFloor().equals(mMapView.getFloor())
					&& poi.getStep() == mStartStep) {
				break;
			}
		}
		
		// Returns when the travelled point is the start point itself, comparing floor and exact x
		// and y, because that path would have zero length.
		if(poi == null 
				|| (poi.getFloor().equals(mPreNavigatePoint.getFloor())
				&& poi.getX() == mPreNavigatePoint.getX() 
				&& poi.getY_abs() == mPreNavigatePoint.getY_abs())) {
			return;
		}
		
		Location loc = new Location(poi.getX(), poi.getY_abs());
		point = mMapView.fromLocation(loc);
		mPath.moveTo(point.getX(), point.getY());
		
		size = mNavigatePoints.size();
		// Adds points until the one exactly equal to mPreNavigatePoint, inclusive. If the
		// travelled point is on another floor than the map, only one segment, to the next point,
		// is drawn.
		for (int j = i + 1; j < size; j++) {
			if (poi.getStep() == mStartStep) {
				poi = mNavigatePoints.get(j);
				if(!mPreNavigatePoint.getFloor().equals(mMapView.getFloor())) {
					point = mMapView.fromLocation(
							new Location(poi.getX(), poi.getY_abs()));
					mPath.lineTo(point.getX(), point.getY());
					break;
				}else if(poi.getFloor().equals(mPreNavigatePoint.getFloor())
						&& poi.getX() == mPreNavigatePoint.getX() 
						&& poi.getY_abs() == mPreNavigatePoint.getY_abs()) {
					point = mMapView.fromLocation(
							new Location(poi.getX(), poi.getY_abs()));
					mPath.lineTo(point.getX(), point.getY());
					break;
				}else {
					point = mMapView.fromLocation(
							new Location(poi.getX(), poi.getY_abs()));
					mPath.lineTo(point.getX(), point.getY());
				}
			} else {
				break;
			}
		}
		
		canvas.drawPath(mPath, mNavigatedPaint);
	}

	/**
	 * position is a key-point index. Nothing is drawn unless mpopup is set and the key point has a
	 * name, belongs to the current step and lies on the shown floor.
	 */
	private void drawPopup(Canvas canvas, int position) {
		// 得到pop的rect
		if (mpopup==true) {
			Rect rect = new Rect();
			computePopupRect(position, rect);
			// The nine-patch is looked up by resource name and fetched again on each call, then
			// stretched to the computed rect.
			mPopupDrawable = (NinePatchDrawable) mMapView.getResources()
					.getDrawable(ResourceUtil.getDrawableId(mMapView.getContext(), "popup_button_normal"));
			mPopupDrawable.setBounds(rect);

			Point point = new Point();
			//计算气泡文字坐标
			computePopupTextPoint(rect, point, position);
			NavigatePoint poi = mKeyNavigatePoints.get(position);
			if (!Utils.isEmpty(poi.getName(null))
					&& (mStartStep == poi.getStep())
					&& mMapView.mConfig.getFloor().equals(poi.getFloor())) {
				
				mPopupDrawable.draw(canvas);
				// 文字
				if(poi.getType() != 2 && position != mKeyNavigatePoints.size() - 1){
					canvas.drawText(poi.getName(mKeyNavigatePoints.get
							(position + 1).gettrueName()),
						point.getX(), point.getY(), mPopupPaint);
				}else{
					canvas.drawText(poi.getName(null),
						point.getX(), point.getY(), mPopupPaint);
				}
			}
		}
	}

	/**
	 * mKeyNavigatePoints must be non-empty. Each icon is drawn only when its point belongs to the
	 * current step, and since a step covers a single floor, that also means the shown floor.
	 */
	private void drawStartEndIcons(Canvas canvas) {
		NavigatePoint poi = mKeyNavigatePoints.get(0);
		NavigatePoint poi2=mKeyNavigatePoints.get(mKeyNavigatePoints.size() - 1);
		Paint mPaint = new Paint();
		// 画起点
		if (mStartStep == poi.getStep() &mStartIcon != null) {
			Point point = mMapView.fromLocation(new Location(poi.getX(), poi.getY_abs()));
			Rect bitmapRect = new Rect();
			computePinRect(poi, bitmapRect,mStartIcon);
			canvas.drawBitmap(mStartIcon, null, bitmapRect, null);
		}

		//画终点
		if (mStartStep == poi2.getStep() && mEndIcon!=null) {
			Point point = mMapView.fromLocation(new Location(poi2.getX(), poi2.getY_abs()));
			Rect bitmapRect2 = new Rect();
			computePinRect(poi2, bitmapRect2,mEndIcon);
			canvas.drawBitmap(mEndIcon, null, bitmapRect2, null);
		}
	}

	/**
	 * Only inner key points are handled; the first and last get icons from drawStartEndIcons. The
	 * selected popup index is skipped here, and drawPopup checks the floor again itself.
	 */
	private void drawPins(Canvas canvas) {
		int size = mKeyNavigatePoints.size();
		// For Way Point
		for (int i = 1; i < size - 1; i++) {
			NavigatePoint poi = mKeyNavigatePoints.get(i);
			if (poi.getStep() == mStartStep) {
				//只画本层
				if(poi.getFloor().equals(mMapView.mConfig.getFloor())){
					Point point = mMapView.fromLocation(new Location(poi.getX(), poi.getY_abs()));
					//画大头针
					if (mPin!=null) {
						canvas.drawBitmap(mPin, point.getX()
								- mPin.getWidth() / 2, point.getY()
								- mPin.getHeight(), null);
					}
				}

				if(poi.getType()==NavigatePoint.TYPE_KEY_POIS){
					if (i == mPopupPosition) {
						continue;
					}
					drawPopup(canvas, i);
				}
			}
		}
	}

	/**
	 * The width is the label width plus 70 density-scaled units, and the height is 60
	 * density-scaled units, centered over the point. For example, density 2, label 100 px wide and
	 * point (300,500) give the rect (180,306)-(420,426).
	 */
	private void computePopupRect(int position, Rect popupRect) {
		NavigatePoint poi = mKeyNavigatePoints.get(position);
		if (poi != null) {
			Location loc = new Location(poi.getX(), poi.getY_abs());
			Rect tmpRect = new Rect();
			if (!Utils.isEmpty(poi.getName(null))) {
				if(position != mKeyNavigatePoints.size() - 1){
					mPopupPaint.getTextBounds(poi .getName(mKeyNavigatePoints
							.get(position + 1).gettrueName()), 0,
							poi.getName(mKeyNavigatePoints.get
									(position + 1).gettrueName()).length(),
							tmpRect);
				}else{
					mPopupPaint.getTextBounds(poi.getName(null), 0,
							poi.getName(null).length(), tmpRect);
				}
				
			}

			int width = (int) (tmpRect.width() + 70 * DeviceInfo.getInstance().getDensity());
			int height = (int) (60 * DeviceInfo.getInstance().getDensity());

			Point point = mMapView.fromLocation(loc);
			popupRect.left = (int) (point.getX() - width / 2);
			popupRect.right = (int) (point.getX() + width / 2);
			if (position != 0 && position != mKeyNavigatePoints.size() - 1) {

			}
			// The bubble's bottom sits 74 raw pixels above the point, which keeps it above the pin
			// image.
			popupRect.top = (int) (point.getY() - height - 74);
			popupRect.bottom = (int) (point.getY() - 74);
		} 
	}

	/**
	 * Centers the text horizontally in the bubble and places its baseline at 0.8 of the vertically
	 * centered baseline offset. It leaves point unchanged if mPopupPosition is outside
	 * mNavigatePoints.
	 */
	private void computePopupTextPoint(Rect pinRect, Point point, int position) {
		if (mNavigatePoints == null || mPopupPosition < 0
				|| mPopupPosition >= mNavigatePoints.size()) {
			return;
		}
		NavigatePoint poi = mNavigatePoints.get(mPopupPosition);
		Rect tmpRect = new Rect();
		if (!Utils.isEmpty(poi.getName(null))) {
			if(position != mKeyNavigatePoints.size() - 1){
				mPopupPaint.getTextBounds(poi .getName(mKeyNavigatePoints
						.get(position + 1).gettrueName()), 0,
						poi.getName(mKeyNavigatePoints.get (position + 1).gettrueName()).length(), tmpRect);
			}else{
				mPopupPaint.getTextBounds(poi.getName(null), 0, poi.getName(null).length(), tmpRect);
			}
		}
		FontMetrics fontMetrics = mPopupPaint.getFontMetrics();
		float fontHeight = fontMetrics.bottom - fontMetrics.top;
		// FontMetrics.top is negative, so bottom minus top is the full line height. For example, a
		// 120 px rect with top -28 and bottom 7 gives height 35 and base 120 - 42.5 - 7 = 70.5, so
		// y = rect.top + 56.
		float textBaseY = pinRect.height() - (pinRect.height() - fontHeight) / 2
				- fontMetrics.bottom;
		point.setX(pinRect.left + pinRect.width() / 2);
		point.setY((int)(pinRect.top + 0.8f*textBaseY));
	}

	/**
	 * Touches are not consumed here; marker hits are handled in onTap.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void destroyLayer() {

	}

	/**
	 * The last point gets the arrival message first. The walk uses k as the segment start, mid as
	 * the possible turning point and i as the point after it; at the start of every iteration mid
	 * equals i - 1.
	 */
	private void computeRouteTurns(){
		int k = 0;//当前段的起点
		int mid = 1;//当前段的转折点
		NavigatePoint poi01 = null;//第二点
		NavigatePoint poi02 = null;//第三点
		int  i = 1, size = mNavigatePoints.size();
		NavigatePoint poi = mNavigatePoints.get(size - 1);
		poi.setMessageTurn("到达终点");
		for (i = 2; i < size; i++) { //从第三个点开始
			NavigatePoint poi0 = mNavigatePoints.get(k);
			poi01 = mNavigatePoints.get(mid);
			poi02=mNavigatePoints.get(i);
			int turn = Utils.getTurnDirection(poi01.getX(),
					poi01.getY_abs(), poi0.getX(), poi0.getY_abs(),	
					poi02.getX(),poi02.getY_abs());//得到转向
			// 如果转向是0，truename为空, 并且如果终点或起点的楼层和当前点为同层，就跳过。
			if (turn == 0&& Utils.isEmpty(poi01.gettrueName())
					&&(Utils.isEmpty(poi01.getDestFloor())
							||poi01.getFloor().equals(poi01.getDestFloor()))) {
				// A straight point with no name and no floor change is merged into the segment by
				// moving mid forward while k stays. For example, with A, B, C, D where B is
				// straight, the next check uses A, C, D.
				mid = i;
				continue;
			}
			// The segment length from k to the turning point is stored on k, unless k is a type-2
			// point.
			int distance = (int) Utils.getDistance(poi0.getX(), poi0.getY_abs(),
					poi01.getX(), poi01.getY_abs());
			if (mNavigatePoints.get(k).getType() != 2) {
				if (k == 0) {
					mNavigatePoints.get(k).setDistance(distance);
				}else {
					mNavigatePoints.get(k).setDistance(distance);
				}
			}

			//转折点及其上一个点类型都不为2，则设置转弯
			if (mNavigatePoints.get(mid).getType() != 2
					&& mNavigatePoints.get(mid - 1).getType() != 2) {
				// Turn values 1 and -1 become the right and left messages. Any other value, or a
				// type-2 point at mid or mid - 1, leaves the message unset.
				if (turn == 1) {
					mNavigatePoints.get(mid).setMessageTurn("右转");
				} else if (turn == -1) {
					mNavigatePoints.get(mid).setMessageTurn("左转");
				}
			}

			// The turning point becomes the start of the next segment.
			k = mid;
			mid = k + 1;
		}

		// The last segment runs from the final k to the route end. With a one-point route the loop
		// never runs and point 0 gets distance 0.
		int distance = (int) Utils.getDistance(mNavigatePoints.get(k).getX(),
				mNavigatePoints.get(k).getY_abs(), mNavigatePoints.get(size - 1).getX(),
				mNavigatePoints.get(size - 1).getY_abs());

		mNavigatePoints.get(k).setDistance(distance);

	}
	/**
	 * Counts ACTION_MOVE events rather than distance; ten or more turn the gesture into a drag.
	 */
	private int moveNo=0;     //按下后的移动事件次数
	/**
	 * Set on the first finger down and cleared once a second finger touches, so pinch gestures
	 * never select markers.
	 */
	private boolean istap;
	/**
	 * Only ACTION_UP can select a marker; every other event updates the gesture state and returns
	 * false so the map can still pan or zoom.
	 */
	@Override
	public boolean onTap(MotionEvent e) {
		Point point = new Point(e.getX(), e.getY());
		if (mKeyNavigatePoints == null || mKeyNavigatePoints.size() == 0) {
			return false;
		}
		final int action = e.getAction();
		final int action_no=action&MotionEvent.ACTION_MASK;
		if(action_no==MotionEvent.ACTION_DOWN){
			istap=true;
			moveNo=0;
		}
		if(action_no==(MotionEvent.ACTION_POINTER_DOWN)){
			istap=false;
		}
		if(action_no==(MotionEvent.ACTION_MOVE)){
			moveNo++;
		}
		//手指移动小于10次才执行点击事件
		if(action_no==MotionEvent.ACTION_UP&&istap&&moveNo<10){
			int i = 0;
			int size = mKeyNavigatePoints.size();
			for (i = 0; i < size; i++) {
				NavigatePoint poi = mKeyNavigatePoints.get(i);
				// Inner key points on other floors are skipped, but the start and end are always
				// hit-tested at their projected position, even when they are on another floor.
				if (!poi.getFloor().equals(mMapView.mConfig.getFloor()) && i !=0 && i != size - 1) {
					continue;
				}
				Point tmpPoint = mMapView.fromLocation(
						new Location(poi.getX(), poi.getY_abs()));
				// 得到大头针矩形
				Rect rect = new Rect();
				// Both the start and end hit areas use mStartIcon's size. When an icon is null the
				// rect stays empty, and Rect.contains then returns false.
				if (i == 0 || i == size - 1) {
					if(mStartIcon!=null){
						rect.left = (int) (tmpPoint.getX() - mStartIcon.getWidth() / 2);
						rect.top =(int) (tmpPoint.getY() - mStartIcon.getHeight());
						rect.right = (int) (tmpPoint.getX() + mStartIcon.getWidth() / 2);
						rect.bottom = (int) tmpPoint.getY();
					}
				} else {
					if(mPin!=null){
						rect.left = (int) (tmpPoint.getX() - mPin.getWidth() / 2);
						rect.top = (int) (tmpPoint.getY() - mPin.getHeight());
						rect.right = (int) (tmpPoint.getX() + mPin.getWidth() / 2);
						rect.bottom = (int) tmpPoint.getY();
					}
				}
				// 根据点击坐标来判断是否在大头针icon图标内
				if (rect != null&& rect.contains((int) point.getX(),(int) point.getY())) {
					 // Selecting a marker centers the map and notifies the popup listener through
					 // setPopupPosition; for the start or end, the floor listener also gets that
					 // point's floor.
					 mpopup=true;
					setPopupPosition(i);
					// 是起点或者终点
					if (i == 0 || i == size - 1) {
						// 通知楼层变化
						if (mFloorChangedListener != null) {
							mFloorChangedListener.onFloorChanged(poi.getFloor());
						}
					}
					return true;
				}
			}
			// Clearing mpopup on a miss hides every popup until something selects one again.
			mpopup=false;//未点中任何图标
			return false;
		}
		return false;
	}

	/**
	 * Both lists are cleared in place, so the list the caller passed to setNavigatePoints is
	 * emptied as well.
	 */
	@Override
	public void clearLayer() {
		if(mNavigatePoints != null) {
			mNavigatePoints.clear();
		}
		if(mKeyNavigatePoints != null) {
			mKeyNavigatePoints.clear();
		}
		mMapView.popuindex=0;
	}
    
	@Override
	public boolean hasData() {
		return mNavigatePoints != null && mNavigatePoints.size() != 0;
	}

	/**
	 * Fires on every call while the user is on the same building and floor within a squared
	 * distance under 10 of the end point. For example, dx 2 and dy 2 give 8 and fire, while dx 3
	 * and dy 2 give 13 and do not.
	 */
	public void checkArrival(Location userLoc) {
		if (mKeyNavigatePoints != null && !mKeyNavigatePoints.isEmpty()) {
			//用户所在的地图与当前导航路线是否同一幢楼同一楼层下合用户所在的点相近
			if (mMapView.getmConfig().getBuildId().equals(userLoc.getBuildId()) && 
					mMapView.getmConfig().getFloor().equals(userLoc.getFloor())) {
				NavigatePoint mend = mKeyNavigatePoints.get(mKeyNavigatePoints.size() - 1);
				double distance = Math.pow((userLoc.getX() - mend.getX()), 2) 
						+ Math.pow((userLoc.getY() - mend.getY_abs()), 2);
				if (distance < 10) {
					if (mOnIsEndListener != null) {
						mOnIsEndListener.onisend();
					}
				}
			}
		}
	}

	/**
	 * Called from setPopupPosition with the new key-point index, also when the change came from a
	 * tap.
	 */
	public interface OnPopupPositionChangedListener {
		void onPopupPositionChanged(int position);
	}

	public interface OnIsEndListener{
		void onisend();
	}

	public interface OnFloorChangedListener{
		void onFloorChanged(String floor);
	}
	/**
	 * The replacement paint is used as given; the arrow effect from initLayer is not added to it.
	 */
	public void setRoutePaint(Paint mPaint){
		mRoutePaint=mPaint;
	}

	public void setOtherFloorRoutePaint(Paint mPaint){
		mOtherFloorRoutePaint=mPaint;
	}

	/**
	 * Setting this paint, together with setNavigatedPoint, turns on the travelled overlay in
	 * onDraw.
	 */
	public void setNavigatedPaint(Paint mPaint){
		mNavigatedPaint=mPaint;
	}

	public void setNavigatedPoint(NavigatePoint mnNavigatePoint){
		mPreNavigatePoint=mnNavigatePoint;
	}
	/**
	 * Orders floor names for stacking: F floors come before B floors, higher F floors first and
	 * shallower B floors first (B1 before B2). The rest of each name must parse as a float,
	 * otherwise parseFloat throws.
	 */
	Comparator<String> mcomparator = new Comparator<String>() {


		@Override
		public int compare(String lhs, String rhs) {
			//比较的内容是表示楼层的字符串
			if (lhs.startsWith("B") && rhs.startsWith("F")) { //地下楼层排在地上楼层后面
				return 1;
			} else if (lhs.startsWith("F") && rhs.startsWith("B")) {
				return -1;
			} else if (lhs.startsWith("F")) {  //都为地上楼层，高层在前
				// The float difference is cast to int, so floors less than one apart count as
				// equal. For example, F1.5 against F1 gives (int)(-0.5) = 0.
				return (int) (Float.parseFloat(rhs.substring(1)) - Float.parseFloat(lhs.substring(1)));
			} else if (lhs.startsWith("B")) { //都为地下楼层，浅层在前
				return (int) (Float.parseFloat(lhs.substring(1)) - Float.parseFloat(rhs.substring(1)));
			}
			// Names starting with neither F nor B are compared by the number after their first
			// character, in descending order.
			return (int) (Float.parseFloat(rhs.substring(1)) - Float.parseFloat(lhs.substring(1)));
		}

	};


	/**
	 * Stacks every floor's map image in comparator order and draws the route over them: same-floor
	 * runs with mRoutePaint, floor changes with mOtherFloorRoutePaint. mNavigatePoints and
	 * mKeyNavigatePoints must be non-empty.
	 */
	public Bitmap getNavigateBitmap() {
		// Distinct floors are kept in route order before sorting.
		final ArrayList<String> floorList = new ArrayList<String>();
		for(int i=0;i<mNavigatePoints.size();i++){
			if (!floorList.contains(mNavigatePoints.get(i).getFloor())) {
				floorList.add(mNavigatePoints.get(i).getFloor());
			}
		}
		for (String mString : floorList) {
			// A missing cache image, named by the MD5 of buildId_floor, is requested by
			// reinitialising the map for that floor. This only happens when the view has a width.
			if (mMapView.getWidth()> 0 &&
					!Utils.fileExists(Constants.MAP_PATH + MD5Util.md5(mMapView.getBuildId() + "_"
					+ mString) + ".jpg")) {
				mMapView.mConfig.setDrawMap(new DrawMap(mMapView));
				mMapView.initMapConfig(mMapView.getBuildId(), mString);
				// The loop spins without sleeping until the file appears, so the calling thread
				// stays blocked until then.
				while (! Utils.fileExists(Constants.MAP_PATH + MD5Util.md5(mMapView.getBuildId()
						+ "_" + mString)
						+ ".jpg")) {
				}
			}
		}

		// Sorting fixes the top-to-bottom stacking order; floorList.indexOf then maps each floor
		// to its vertical offset.
		Collections.sort(floorList, mcomparator);
		int mWeight = 0;
		int mHeight = 0;
		//每个楼层图片的累计高度
		ArrayList<Integer> mBitmapHeight = new ArrayList<Integer>();
		mBitmapHeight.add(0);
		// Only bounds are decoded. The canvas width is the widest image, and mBitmapHeight holds
		// running totals; for example, heights 800 and 600 give offsets [0, 800, 1400].
		for (int i = 0; i < floorList.size(); i++) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			Bitmap tempbitmap = BitmapFactory
					.decodeFile(Constants.MAP_PATH
							+ MD5Util.md5(mMapView.getBuildId() + "_" + floorList.get(i))
							+ ".jpg", options);
			if (mWeight < options.outWidth) {
				mWeight = options.outWidth;
			}
			// If an image reports no height, the previous floor's height is reused for its offset.
			if (options.outHeight > 0) {
				mHeight = options.outHeight;
			}
			mBitmapHeight.add(mBitmapHeight.get(i) + mHeight);
		}
		//起点图标的高度作为顶部留白
		int tempHeight = 0;
		if (mStartIcon!=null&&mStartIcon.getHeight()>0) {
			tempHeight=mStartIcon.getHeight();
		}
		// 合成后的位图							//根据起点位图计算出来的高度
		Bitmap mBitmap = Bitmap.createBitmap(mWeight, mBitmapHeight.get(mBitmapHeight.size() - 1) + tempHeight,
				Config.ARGB_8888);
		Canvas canva = new Canvas(mBitmap);
		canva.drawColor(Color.WHITE);

		// 逐层遍历
		for (int i = 0; i < floorList.size(); i++) {
			// Every image is shifted down by its cumulative offset plus the start-icon margin. The
			// floor name is drawn with its baseline at the image's top edge, and since the paint
			// is center-aligned, x = 20 is the middle of the text.
			Bitmap bmpBitmap = BitmapFactory
					.decodeFile(Constants.MAP_PATH
							+ MD5Util.md5(mMapView.getBuildId() + "_"
							+ floorList.get(i)) + ".jpg");
			Matrix matrix = new Matrix();
			//向下平移，加上起点图标高度
			matrix.preTranslate(0, (float) (mBitmapHeight.get(i).intValue() + tempHeight));
			canva.drawBitmap(bmpBitmap, matrix, null);
			//写楼层名
			canva.drawText(floorList.get(i), 20,	(mBitmapHeight.get(i).intValue() + tempHeight), mTextPaint);
		}

		NavigatePoint poi;

		// scal is the larger ratio of the skewed map extent to the view size; route coordinates
		// are divided by it before skewPoint and then shifted by their floor's offset.
		Point thepoi = mMapView.skewPoint(new Point(mMapView.mConfig.getMaxX(),
				mMapView.mConfig.getMaxY()));
		float scal = Math.max(thepoi.getY() / Constants.VIEWHIGHT, thepoi.getX()
				/ Constants.VIEWWIDTH);

		Path bitmapPath = new Path();
		bitmapPath.reset();
		int i = 0;
		// Each pass starts a path at point i and draws one run. The run is either a floor-change
		// connector or a same-floor stretch, and i is moved to where the next run begins.
		while (i < mNavigatePoints.size()) {
			poi = mNavigatePoints.get(i);
			thepoi = mMapView.skewPoint(new Point(poi.getX() / scal, poi.getY_abs()
					/ scal));
			float pixelx = thepoi.getX();
			float pixely = thepoi.getY();
			bitmapPath.moveTo(pixelx, pixely + mBitmapHeight.get(floorList.indexOf(poi.getFloor())) + tempHeight);
			int size = mNavigatePoints.size();
			// The last point only gets the moveTo, so no segment starts there.
			if (i + 1 == size) {
				i++;
				continue;
			} else if (i < size - 1 && poi.getDestFloor() != null && !poi.getFloor().equals(poi.getDestFloor())) {
				// A point whose destFloor differs from its floor gets a single faint connector to
				// the next point, which is drawn on that point's floor image.
				NavigatePoint poi2 = mNavigatePoints.get(i + 1);
				thepoi = mMapView.skewPoint(new Point(poi2
						.getX() / scal, poi2.getY_abs()
						/ scal));

				float pixelxt = thepoi.getX();
				float pixelyt = thepoi.getY();
				bitmapPath.lineTo(pixelxt, pixelyt + mBitmapHeight.get(floorList.indexOf(poi2.getFloor())) + tempHeight);
				canva.drawPath(bitmapPath, mRouteBgPaint);
				canva.drawPath(bitmapPath, mOtherFloorRoutePaint);
				// 准备下一段的起始点
				i++;
				bitmapPath.reset();
				continue;
			}
			// Extends the run until the route end, a point that leaves its floor, or a floor
			// mismatch with the previous point.
			for (int j = i + 1; j < size; j++) {
				NavigatePoint poi2 = mNavigatePoints.get(j);
				thepoi = mMapView.skewPoint(new Point(poi2
						.getX() / scal, poi2.getY_abs()
						/ scal));

				// The final segment uses the normal paint if it stays on one floor and the faint
				// paint if it crosses floors.
				if (j == size - 1) {
					if (poi2.getFloor().equals(mNavigatePoints.get(j - 1).getFloor())) {
						float pixelxt = thepoi.getX();
						float pixelyt = thepoi.getY();
						bitmapPath.lineTo(pixelxt, pixelyt + mBitmapHeight.get(floorList.indexOf(poi2.getFloor())) + tempHeight);
						canva.drawPath(bitmapPath, mRouteBgPaint);
						canva.drawPath(bitmapPath, mRoutePaint);
						// 准备下一段的起始点
						i = j + 1;
					} else {
						float pixelxt = thepoi.getX();
						float pixelyt = thepoi.getY();
						bitmapPath.lineTo(pixelxt, pixelyt + mBitmapHeight.get(floorList.indexOf(poi2.getFloor())) + tempHeight);
						canva.drawPath(bitmapPath, mRouteBgPaint);
						canva.drawPath(bitmapPath, mOtherFloorRoutePaint);
						i = j + 1;
					}

					break;

				} else if ((poi2.getDestFloor() == null || poi2.getFloor().equals(poi2.getDestFloor())) &&
						(j <= 2 || poi2.getFloor().equals(mNavigatePoints.get(j - 1).getFloor()))) {
					// Same-floor points just extend the path; the j <= 2 test adds the first
					// points after the start without the floor check.
					float pixelxt = thepoi.getX();
					float pixelyt = thepoi.getY();
					bitmapPath.lineTo(pixelxt, pixelyt + mBitmapHeight.get(floorList.indexOf(poi2.getFloor())) + tempHeight);
				} else if (poi2.getDestFloor() != null && !poi2.getFloor().equals(poi2.getDestFloor())) {
					// A point that leaves its floor ends the run with the normal paint, and i = j
					// makes the next pass draw its connector.
					float pixelxt = thepoi.getX();
					float pixelyt = thepoi.getY();
					bitmapPath.lineTo(pixelxt, pixelyt + mBitmapHeight.get(floorList.indexOf(poi2.getFloor())) + tempHeight);
					canva.drawPath(bitmapPath, mRouteBgPaint);
					canva.drawPath(bitmapPath, mRoutePaint);
					// 准备下一段的起始点
					i = j;
					break;
				} else {
					// A point on a different floor than the one before it ends the run with the
					// faint paint.
					float pixelxt = thepoi.getX();
					float pixelyt = thepoi.getY();
					bitmapPath.lineTo(pixelxt, pixelyt + mBitmapHeight.get(floorList.indexOf(poi2.getFloor())) + tempHeight);
					canva.drawPath(bitmapPath, mRouteBgPaint);
					canva.drawPath(bitmapPath, mOtherFloorRoutePaint);
					i = j;
					break;
				}
			}

			bitmapPath.reset();
		}


		// 画起点和终点图标
		NavigatePoint startpoi = mKeyNavigatePoints.get(0);
		// The start icon uses the first key point and the end icon uses the last route point; both
		// are bottom-centered like the pins on the map.
		NavigatePoint endpoi=mNavigatePoints.get(mNavigatePoints.size() - 1);

		if (mStartIcon!=null) {

			//转换为图片上的坐标点
			thepoi = mMapView.skewPoint(new Point(startpoi.getX() / scal, startpoi
					.getY_abs() / scal));
			float pixely = thepoi.getY();
			thepoi.setY(pixely + mBitmapHeight.get(floorList.indexOf(startpoi.getFloor())) + tempHeight);

			canva.drawBitmap(mStartIcon, thepoi.getX()
					- mStartIcon.getWidth() / 2, thepoi.getY()
					- mStartIcon.getHeight(), null);

		}

		if(mEndIcon!=null){
			thepoi = mMapView.skewPoint(new Point(endpoi.getX() / scal, endpoi
					.getY_abs() / scal));
			float pixely2 = thepoi.getY();
			thepoi.setY(pixely2 + mBitmapHeight.get(floorList.indexOf(endpoi.getFloor())) + tempHeight);
			canva.drawBitmap(mEndIcon, thepoi.getX()
					- mEndIcon.getWidth() / 2, thepoi.getY()
					- mEndIcon.getHeight(), null);
		}

		canva.save(Canvas.ALL_SAVE_FLAG);
		canva.restore();
		// Returns a new ARGB_8888 bitmap owned by the caller; the canvas draws over it for the
		// rest of this method only.
		return mBitmap;
	}
}
