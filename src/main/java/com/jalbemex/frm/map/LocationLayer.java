/*
 * Draws the user's current position on the map as a filled, outlined circle plus an icon rotated
 * by the stored heading and the map's rotation. Each redraw reads the current location, building
 * and floor from the map view's config. It draws nothing unless the buildings match and either the
 * fix's floor or the config's location floor equals the displayed floor. setAngle updates the
 * heading and asks the map to refresh. showPopupOnce raises a popup flag that a delayed message
 * clears five seconds later. Every constructor runs initLayer, which creates the paints and loads
 * the two marker bitmaps that destroyLayer recycles.
 */
package com.jalbemex.frm.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.jalbemex.frm.data.Location;
import com.jalbemex.frm.data.Point;
import com.jalbemex.frm.utils.Utils;

import java.io.IOException;

public class LocationLayer extends BaseMapLayer {

	private static final int TAP_BOUND = 20;
	/**
	 * Popup lifetime in milliseconds, used as the delay before MESSAGE_HIDE_POPUP is handled.
	 */
	private static final int TIME_POPUP = 5000;
	private MapView mMapView;
	private Paint mPaint, mTextPaint;
	private boolean mIsShowLocation;

	private ImageView locationView;
	private boolean mShowPopup;

	private boolean mIsLight;
	private int mLightnum = 0;
	private NinePatchDrawable mPopupDrawable;
	
	/**
	 * Built with the no-argument constructor, so messages are handled on the looper of the thread
	 * that creates the layer; the hide message clears the popup flag and redraws.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_HIDE_POPUP:
				mShowPopup = false;
				mMapView.refreshMap();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Set by showPopupOnce and cleared only by initLayer, which limits the popup to one showing
	 * per initialisation.
	 */
	private boolean mHaveShownPopup;

	public boolean mispark = false;

	private Bitmap mImageLocationNormal;
	private Bitmap mImageLocationLight;
	private static final int MESSAGE_HIDE_POPUP = 101;

	public LocationLayer(MapView view) {
		initLayer(view);
	}

	public LocationLayer(MapView view, Location loc) {
		initLayer(view);
	}

	/**
	 * initLayer loads the asset bitmaps first, then the caller's bitmaps replace them as the two
	 * marker images.
	 */
	public LocationLayer(MapView mapView, Bitmap normalBM, Bitmap lightBM) {
		initLayer(mapView);
		mImageLocationNormal = normalBM;
		mImageLocationLight = lightBM;
	}

	// 弹窗显示一次
	public void showPopupOnce() {
		// Later calls do nothing because mHaveShownPopup stays true; the first call shows, redraws
		// and schedules the hide.
		if(!mHaveShownPopup){
			mShowPopup = true;
			mHaveShownPopup = true;
			mMapView.refreshMap();
			mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_POPUP, TIME_POPUP);
		}
	
	}

	// 是否显示过弹窗
	public boolean hasShownPopup() {
		return mHaveShownPopup;
	}

	// 将地图移动到当前位置（仅首次）
	public void centerOnLocation(Location loc) {
		// Only the first non-null location moves the map; after that later fixes leave the center
		// alone until initLayer resets the flag.
		if(loc!=null&&!mIsShowLocation){
			mMapView.setCenter(loc);
			mIsShowLocation = true;
		}
	}

	// 初始化
	@Override
	public void initLayer(MapView mapView) {
		mIsShowLocation = false;
		mShowPopup = false;
		mIsLight = false;
	mHaveShownPopup = false;
		mMapView = mapView;
		mPaint = new Paint();
		mTextPaint = new Paint();
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextAlign(Align.CENTER);

		// If opening the first asset throws, the second is not attempted and both fields keep
		// their earlier values.
		try {
			mImageLocationNormal = BitmapFactory.decodeStream(XunluMap.getContext()
					.getAssets().open("icon_loc_normal.png"));
			mImageLocationLight = BitmapFactory.decodeStream(XunluMap.getContext()
					.getAssets().open("icon_loc_light.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDraw(Canvas canvas) {

		// Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas,
		// including the rotated icon.
		PaintFlagsDrawFilter paintFlagsDrawFilter=
			      new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		canvas.setDrawFilter(paintFlagsDrawFilter);
		
		Location lMyGps=mMapView.mConfig.getCurrentLocation();
 
		if (mMapView.getmConfig().getDrawMap() == null || lMyGps == null) {
			return;
		}
	
		if(!mMapView.mConfig.getBuildId().equals(mMapView.mConfig.getLocationBuildId())){
			return;
		}
		// Passes when the displayed floor equals the fix's floor, or when a location floor is set
		// and equals the displayed floor.
		if(!mMapView.mConfig.getFloor().equals(lMyGps.getFloor()) && (mMapView.mConfig.getLocationFloor()==null || !mMapView.mConfig.getFloor().equals(mMapView.mConfig.getLocationFloor()))){
			return;
		}
		Point mCurPoint = mMapView.fromLocation(lMyGps);

		Paint circlePaint=new Paint();
		circlePaint.setColor(COLOR_LOCATION_CIRCLE);
		circlePaint.setDither(true);
		circlePaint.setStrokeCap(Cap.ROUND);
		circlePaint.setStrokeJoin(Join.ROUND);
		circlePaint.setStyle(Style.FILL);
		// The radius is divided by scale*0.0254/96 to get pixels; radius 10 at scale 100 gives
		// 10/0.026458, about 378 pixels, and doubling the scale halves it.
		canvas.drawCircle(mCurPoint.getX(), mCurPoint.getY(), radius/(mMapView.getScale()*0.0254f/96), circlePaint);
		
		Paint mPaint1 = new Paint();
		mPaint1.setColor(COLOR_LOCATION_OUTLINE);
		mPaint1.setStyle(Style.STROKE);
		mPaint1.setAntiAlias(true);
		mPaint1.setStrokeWidth(LOCATION_OUTLINE_WIDTH);
		// Same radius as the fill, so the outline traces the fill's edge.
		canvas.drawCircle(mCurPoint.getX(), mCurPoint.getY(), radius/(mMapView.getScale()*0.0254f/96), mPaint1);
		
		// save and restore confine the rotation to the icon so later drawing is unrotated.
		canvas.save();
		
		// angle is stored in radians, converted to degrees and added to the map's rotation,
		// pivoting on the location point.
		canvas.rotate(((float)Math.toDegrees(angle)+mMapView.getMapAngle()), mCurPoint.getX(), mCurPoint.getY());
		// The offset uses the light image's size for either bitmap, so both are centered only if
		// they share dimensions.
		Matrix matrix = new Matrix();
		// 图片中心对准当前位置
		matrix.postTranslate(mCurPoint.getX() - mImageLocationLight.getWidth()/2, mCurPoint.getY()- mImageLocationLight.getHeight()/2);
	
		mIsLight = mMapView.misLight;
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Full opacity on the fix's own floor, alpha 100 when drawn only because the location
		// floor matches.
		if(mMapView.mConfig.getFloor().equals(lMyGps.getFloor())){
			paint.setAlpha(255);
		}else{
			paint.setAlpha(100);
		}
		// When misLight is false the light image is drawn, when true the normal one.
		if (!mIsLight) {
			canvas.drawBitmap(mImageLocationLight, matrix, paint);
		} else {
			canvas.drawBitmap(mImageLocationNormal, matrix, paint);
		}

		canvas.restore();
	}

	// 计算弹窗的显示区域
	private void computeTextRect(Rect rect) {
		String text = "我在这儿";
		Rect textRect = new Rect();
		mTextPaint.getTextBounds(text, 0, text.length(), textRect);
		int twidth = textRect.width()
				+ Utils.dpToPx(mMapView.getContext(),
						40.0f);
		int theight = Utils.dpToPx(mMapView.getContext(),
				60.0f);

		Location loc = mMapView.mConfig.getCurrentLocation();
		Point p = mMapView.fromLocation(loc);

		// The box is centered horizontally on the location and sits above it; point (200,300),
		// width 120, height 90 gives left 140, right 260, top 210, bottom 300.
		rect.left = (int) (p.getX() - twidth / 2);
		rect.right = (int) (p.getX() + twidth / 2);
		rect.top = (int) (p.getY() - theight);
		rect.bottom = (int) (p.getY());

	}

	// 获取气泡中显示文字的位置
	private void layoutTextAnchor(Rect textRect, Point anchor2) {
		String text = "我在这儿";
		Rect boundsRect = new Rect();
		mTextPaint.getTextBounds(text, 0, text.length(), boundsRect);
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		final float textHeight = fontMetrics.bottom - fontMetrics.top;
		// With box height 90, font top -30 and bottom 8: textHeight 38, padding 26, marginH 64,
		// textY 56, which the 0.8 factor lifts to 44.8 below the box top.
		final float paddingH = (textRect.height() - textHeight) / 2.0f;
		final float marginH = textRect.height() - paddingH;
		final float textY = marginH - fontMetrics.bottom;
		anchor2.setX(textRect.left + textRect.width() / 2);
		anchor2.setY(textRect.top + textY * 0.8f);//往上调点 相对于原始位置
	}

	// 将本层的资源全部释放及图片的回收等操作
	@Override
	public void destroyLayer() {
		// The isRecycled checks let repeated calls skip images already recycled.
		if(mImageLocationLight != null && !mImageLocationLight.isRecycled()){
			mImageLocationLight.recycle();
		}
		if(mImageLocationNormal != null && !mImageLocationNormal.isRecycled()){
			mImageLocationNormal.recycle();
		}

	}

	// 清除本层
	@Override
	public void clearLayer() {

	}


	// 点击事件
	@Override
	public boolean onTap(MotionEvent event) {
		Location loc=mMapView.mConfig.getCurrentLocation();
		if(event.getAction() == MotionEvent.ACTION_UP && loc != null){
			Point tapPoint = new Point(event.getX(), event.getY());
		}
		
		// Returns false in every case, so this layer never consumes a tap.
		return false;
	}

	// 此图层是否有数据
	@Override
	public boolean hasData() {
		return false;
	}

	private float angle = 0;
	/**
	 * Circle radius before onDraw's scale conversion; default 10.
	 */
	private int radius=10;

	/**
	 * 得到方向角
	 * 
	 * @return
	 */
	public float getAngle() {
		return (float) (Math.toDegrees(angle));
	}

	/**
	 * 设置方向角
	 * 
	 * @param f
	 */
	public void setAngle(float f) {
		// f is in degrees; a change under 5 degrees is ignored, so 30 to 33 is dropped while 30 to
		// 40 stores 0.698 radians. The difference is not wrapped, so 358 to 2 counts as 356.
		if (Math.abs(f-Math.toDegrees(angle)) < 5) {
			return;
		}
		this.angle = (float) ((f / 180) * Math.PI);
		// No redraw while the map is flinging; the new heading shows on the next refresh.
		if (!mMapView.isIsfling()) {
			mMapView.refreshMap();
		}
	}
	public int getRadius(){
		return radius;
	}
	/**
	 * set location circle radius.
	 * @param r Radius.
	 */
	public void setRadius(int r){
		radius=r;
	}
	/**
	 * set color of the location circle.
	 * @param color
	 */
	public void setLocationCircleColor(int color){
		// These setters write static fields, so they change every LocationLayer instance.
		COLOR_LOCATION_CIRCLE=color;
	}
	/**
	 * set color of the location circle outline.
	 * @param color
	 */
	public void setLocationOutlineColor(int color){
		COLOR_LOCATION_OUTLINE=color;
	}
	/**
	 * set width of the location circle outline.
	 * @param width
	 */
	public void setLocationOutlineWidth(float width){
		LOCATION_OUTLINE_WIDTH=width;
	}
	/**
	 * color of location outline circle.
	 */
	public static int COLOR_LOCATION_OUTLINE = 0xe00084c0;
	/**color of location circle*/
	public static int COLOR_LOCATION_CIRCLE=0x64d3e6f6;
	/**width of location outline circle*/
	public static float LOCATION_OUTLINE_WIDTH=1f;
}
