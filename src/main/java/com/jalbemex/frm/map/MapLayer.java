/*
 * Paints a map onto a SurfaceHolder's canvas and keeps a list of overlay layers drawn over it. A
 * full redraw lays out and draws the base map shapes and labels, then the overlays, the logo, and
 * the LocationLayer, which always goes on top. During a fling it snapshots the map into a bitmap
 * once and then redraws only that bitmap, scaled, rotated and moved, under live overlays. Taps go
 * to the overlays from last added to first. setSurfaceHolder must be called before any onDraw,
 * because onDraw locks that holder's canvas.
 */
package com.jalbemex.frm.map;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.jalbemex.frm.data.AbstractPOI;
import com.jalbemex.frm.data.Point;
import com.jalbemex.frm.utils.Constants;
import com.jalbemex.frm.utils.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 地图层（mapview）
 */
@SuppressLint("WrongCall")
public class MapLayer extends BaseMapLayer {
    private SurfaceHolder mSurfaceHolder; // 管理surface
    private MapView mMapView;
    private ArrayList<BaseMapLayer> mMapLayers;
    /**
     * Only used when misdirty is true, so that just this rectangle of the surface is locked and
     * redrawn.
     */
    protected Rect dirty = new Rect();
    protected boolean misdirty = false;
    /**
     * Passed to drawLabels on every draw and set back to true after a consumed tap.
     */
    public boolean mGetlabels = true;
    /**
     * True after each full draw, so the first fling frame after it rebuilds the cached bitmap;
     * false once that bitmap exists, so later fling frames reuse it.
     */
    public boolean getBitmap = true;
    private Paint mBitmapPaint;
    private Bitmap mBitmap;
    /**
     * Picks the logo corner, 0 to 3; any other value leaves the logo rectangle empty.
     */
    protected int mLogoPosition = 0;
    /**
     * Set to the center and scale of the last full draw.
     */
    private float oldx = Float.MAX_VALUE, oldy = Float.MAX_VALUE, oldscale = Float.MAX_VALUE;

    public SurfaceHolder getSurfaceHolder() {
        return mSurfaceHolder;
    }

    public MapLayer(MapView mapview) {
        initLayer(mapview);
    }

    @Override
    public void initLayer(MapView mapView) {
        if (mapView != null) {
            mMapView = mapView;
            mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            mMapLayers = new ArrayList<BaseMapLayer>();

            mLogoPosition = 0;
            if (mMapView.getViewHeight() != 0 && mMapView.getViewWidth() != 0) {

                if (mMapView.mConfig != null && mMapView.mConfig.getMapHeight() != 0 && mMapView.mConfig.getMapWidth() != 0) {
                    // The larger of the map-to-view ratios, turned into a scale at 96 pixels per
                    // inch (0.0254 m per inch); e.g. a ratio of 10 gives 10 / 0.0254 * 96 ≈ 37795,
                    // which computeLayout's (0.0254 * scale) / 96 turns back into 10.
                    float DefaultScaleVlue = (Math.max(mMapView.mConfig.getMapHeight() / mMapView.getViewHeight(), mMapView.mConfig.getMapWidth() / mMapView.getViewWidth())) / 0.0254f * 96;
                    mMapView.setScaleValue(DefaultScaleVlue);// 设置默认地图比例尺
                }

            }
            mMapView.setOnTapListener(new MapView.OnTapListener() {
                @SuppressLint("WrongCall")
                @Override
                public boolean onTap(MotionEvent motionEvent) {
                    if (mMapLayers != null) {
                        boolean isTapped = false;
                        int len = mMapLayers.size();
                        // Walks from the last added layer down, so the newest overlay gets the tap
                        // first and the first one that consumes it stops the search.
                        for (int i = len - 1; i > -1; i--) {
                            if (mMapLayers.get(i).onTap(motionEvent)) {
                                isTapped = true;
                                // Clearing the fling flag makes the onDraw below take the
                                // full-redraw path.
                                mMapView.setFling(false);// tap时要解锁
                                // tap时要重新获取label一次
                                mGetlabels = true;
                                break;
                            }
                        }
                        if (isTapped) {
                            // The argument is ignored, since onDraw locks its own canvas from the
                            // surface holder.
                            onDraw(null);
                        }
                        return isTapped;
                    }
                    return false;
                }

            });
        }

    }

    @Override
    public void onDraw(Canvas canvas) {

        Canvas c = null;
        // Without a dirty region the whole surface is locked.
        if (!misdirty)
            c = mSurfaceHolder.lockCanvas(null);
        else {
            c = mSurfaceHolder.lockCanvas(dirty);
        }
        // lockCanvas可能为null
        if (c != null) {// 绘制必须在屏幕创建了才进行

            float x = mMapView.getCenter().getX();
            float y = mMapView.getCenter().getY();

            // 背景填充色
            c.drawColor(Constants.MAP_BACKGROUND_COLOR);

            // 空判断
            if (mMapView.mConfig == null || mMapView.mConfig.getDrawMap() == null
                    || mMapView.mConfig.getDrawMap().getmShapes() == null) {
                // The canvas must be posted even on this early return, or the surface would stay
                // locked.
                mSurfaceHolder.unlockCanvasAndPost(c);// 解锁
                return;
            }

            // 非拖拉缩放时完整绘制
            if (!mMapView.isIsfling()) {
                try {
                    getBitmap = true;
                    // 计算图层要素位置
                    mMapView.mConfig.getDrawMap().computeLayout(x, y, (0.0254f * mMapView.getScale()) / 96f, mMapView.getWidth(),
                            mMapView.getHeight(), mMapView.selectPoi);
                    // 将图层绘制到画布上
                    mMapView.mConfig.getDrawMap().drawShapes(c);
                    // 绘制标注
                    mMapView.mConfig.getDrawMap().drawLabels(c, mMapView.getContext(), mGetlabels, mMapView);
                    oldx = x;
                    oldy = y;
                    oldscale = mMapView.getScale();

                    drawLayers(c);// 绘制覆盖层
                    drawLogo(c);// 绘制logo
                    drawLocationLayer(c);// 最后绘制定位图层
                } catch (Exception e) {
                    // Errors are only printed; the canvas is still posted below.
                    e.printStackTrace();
                }

            } else // 拖拉缩放隐藏注记
            {
                // This reuses the layout of the last full draw, since computeLayout is not called
                // on this path.
                if (getBitmap) {
                    if (mBitmap != null) {
                        mBitmap.recycle();
                        mBitmap = null;
                    }
                    // The old snapshot is recycled before a new one is made the size of the locked
                    // canvas, in RGB_565, which has no alpha.
                    mBitmap = Bitmap.createBitmap(c.getWidth(), c.getHeight(), Bitmap.Config.RGB_565);
                    Canvas bmpcanvas = new Canvas(mBitmap);
                    //获取地图信息自己画
                    mMapView.mConfig.getDrawMap().drawShapes(bmpcanvas);
                    mMapView.mConfig.getDrawMap().drawLabels(bmpcanvas, mMapView.getContext(),
                            mGetlabels, mMapView);
                    bmpcanvas.save(Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                            | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                    bmpcanvas.restore();

                    getBitmap = false;
                }

                if (mBitmap != null) {

                    ColorMatrix cMatrix = new ColorMatrix();
                    // Adds 7 to red and 3 to green of each pixel and leaves blue and alpha
                    // unchanged.
                    cMatrix.set(new float[] { 1, 0, 0, 0, 7, 0, 1, 0, 0, 3, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 });

                    mBitmapPaint.setColorFilter(new ColorMatrixColorFilter(cMatrix));


                    // Screen position of mTRLocation, where the snapshot's center is placed.
                    Point mPoint = mMapView.fromLocation(mMapView.mTRLocation);

                    Matrix matrix = new Matrix();
                    // Scales by old scale over current scale around the view center; e.g. 2000 /
                    // 1000 draws the snapshot twice as large.
                    matrix.postScale(mMapView.moldScale / mMapView.getScale(), mMapView.moldScale / mMapView.getScale(),
                            mMapView.getWidth() / 2 * 1, mMapView.getHeight() / 2 * 1);
                    // mapangle and moldAngle are in radians, while postRotate takes degrees.
                    matrix.postRotate((float) (Math.toDegrees(mMapView.mapangle - mMapView.moldAngle)),
                            mMapView.getWidth() / 2 * 1, mMapView.getHeight() / 2 * 1);
                    matrix.postTranslate(mPoint.getX() - (mMapView.getWidth() / 2 * 1), mPoint.getY()
                            - (mMapView.getHeight() / 2 * 1));// 旧图的中心移动到屏幕中心
                    c.drawBitmap(mBitmap, matrix, mBitmapPaint);
                }

                // Overlays are still drawn live over the moving snapshot.
                drawLayers(c);// 绘制覆盖层
                drawLogo(c);// 绘制logo
                drawLocationLayer(c);// 最后绘制定位图层
            }

            mSurfaceHolder.unlockCanvasAndPost(c);// 解锁
        }

    }

    /**
     * Only the first LocationLayer in the list is drawn; drawLayers skips it, so it ends up on
     * top.
     */
    private void drawLocationLayer(Canvas canvas) {
        for (int i = 0; i < mMapLayers.size(); i++) {
            BaseMapLayer baseMapLayer = mMapLayers.get(i);
            if (baseMapLayer instanceof LocationLayer) {
                baseMapLayer.onDraw(canvas);
                break;
            }
        }
    }

    /**
     * 绘制logo
     * 
     * @param canvas
     */
    private void drawLogo(Canvas canvas) {
        InputStream is;
        Bitmap bmp = null;
        try {
            is = XunluMap.getContext().getAssets().open("logo.png");
            // The logo is read from assets and decoded again on every draw.
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // For a 1080 px wide view, logoWidth is 154 and logopad 36, so case 0 gives the box left
        // 890, right 1080, top 0, bottom 36, and the bitmap is stretched into it.
        int logoWidth = mMapView.getViewWidth() / 7;
        int logopad = mMapView.getViewWidth() / 30;
        Rect iconrect = new Rect();
        switch (mLogoPosition) {
            case 0:// 右上角
                iconrect.left = mMapView.getViewWidth() - logoWidth - logopad;
                iconrect.top = 0;
                iconrect.right = mMapView.getViewWidth();
                iconrect.bottom = logopad;
                break;
            case 1:// 左上角
                iconrect.left = 0;
                iconrect.top = 0;
                iconrect.right = logoWidth + logopad;
                iconrect.bottom = logopad;
                break;
            case 2:// 右下角
                DeviceInfo.getInstance();
                iconrect.left = mMapView.getViewWidth() - logoWidth - logopad;
                // The box sits 5 density units above the bottom edge.
                iconrect.top = (int) (mMapView.getViewHeight() - logopad
                        - (DeviceInfo.getDensity() * 5));
                iconrect.right = mMapView.getViewWidth();
                iconrect.bottom = (int) (mMapView.getViewHeight() - (DeviceInfo.getDensity() * 5));
                break;
            case 3:// 左下角
                iconrect.left = 0;
                iconrect.top = mMapView.getViewHeight() - logopad;
                iconrect.right = logoWidth + logopad;
                iconrect.bottom = mMapView.getViewHeight();
                break;
        }

        Paint mPaint = new Paint();
        // 180 of 255 makes the logo partly see-through.
        mPaint.setAlpha(180);
        canvas.drawBitmap(bmp, null, iconrect, mPaint);
    }

    /**
     * Layers are drawn in the order added, and offered taps in reverse order.
     */
    public void addLayer(BaseMapLayer baseMapLayer) {
        int len = mMapLayers.size();
        mMapLayers.add(baseMapLayer);

    }

    @SuppressLint("WrongCall")
    private void drawLayers(Canvas canvas) {
        int len = mMapLayers.size();
        for (int i = 0; i < len; i++) {
            if (!(mMapLayers.get(i) instanceof LocationLayer)) {
                mMapLayers.get(i).onDraw(canvas);
            }
        }
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        mSurfaceHolder = surfaceHolder;
    }

    @Override
    public void destroyLayer() {
        int len = mMapLayers.size();
        for (int i = 0; i < len; i++) {
            mMapLayers.get(i).destroyLayer();
        }
    }

    @Override
    public void clearLayer() {
        // Clears the selected POI in both the draw map and the view before clearing the children
        // and refreshing.
        mMapView.mConfig.getDrawMap().setSelectPoi((AbstractPOI) null);
        mMapView.selectPoi = null;
        int len = mMapLayers.size();
        for (int i = 0; i < len; i++) {
            mMapLayers.get(i).clearLayer();
        }
        mMapView.refreshMap();
    }

    @Override
    public boolean onTap(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean hasData() {
        int len = mMapLayers.size();
        for (int i = 0; i < len; i++) {
            if (mMapLayers.get(i).hasData())
                return true;
        }

        return false;
    }

    public void removeAllLayers() {
        // Empties the list but keeps the same list object, so addLayer still works afterwards.
        if (mMapLayers != null) {
            mMapLayers.clear();
        }
    }

    /**
     * Returns the first TapPOILayer in add order, or null if there is none.
     */
    public TapPOILayer getTapPOILayer() {
        if (mMapLayers == null || mMapLayers.size() == 0) {
            return null;
        }
        int len = mMapLayers.size();
        for (int i = 0; i < len; i++) {
            BaseMapLayer mapLayer = mMapLayers.get(i);
            if (mapLayer instanceof TapPOILayer) {
                return (TapPOILayer) mapLayer;
            }
        }

        return null;
    }

    /**
     * Returns the first LocationLayer in add order, or null; it is the same layer
     * drawLocationLayer paints.
     */
    public LocationLayer getLocationLayer() {
        if (mMapLayers == null || mMapLayers.size() == 0) {
            return null;
        }
        int len = mMapLayers.size();
        for (int i = 0; i < len; i++) {
            BaseMapLayer mapLayer = mMapLayers.get(i);
            if (mapLayer instanceof LocationLayer) {
                return (LocationLayer) mapLayer;
            }
        }

        return null;

    }
}
