/*
 * Shows an indoor map of one building and lets the user change floors, zoom, search and tap POIs.
 * Startup goes through a content resolver whose query only waits about a second; its onLoaded
 * reads the intent extras (either a shop location, or a POI list plus a floor) and then builds the
 * map view, its layers and its listeners. Every floor change, whether from startup, the up/down
 * arrows, the floor picker or the reset button, is posted as message 291 to mHandler, which calls
 * setMap. The same handler gets map progress messages because initMap registers it in Handlerlist,
 * and onDestroy removes it. setMap stores the floor it showed in the label's tag and in
 * MapConfig.floorId, and the arrow handlers read that tag back.
 */
package com.altafen.app2.activity.map;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.unionmerchant.PromotionActivityManager;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.map.LocationInfo;
import com.altafen.app2.framework.content.CBContentResolver;
import com.altafen.app2.framework.content.ContentStateObserver;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MapUtils;
import com.altafen.app2.webservice.ServiceException;
import com.jalbemex.frm.data.AbstractPOI;
import com.jalbemex.frm.data.Location;
import com.jalbemex.frm.data.POI;
import com.jalbemex.frm.data.Point;
import com.jalbemex.frm.map.CompassLayer;
import com.jalbemex.frm.map.MapLayer;
import com.jalbemex.frm.map.MapView;
import com.jalbemex.frm.map.POILayer;
import com.jalbemex.frm.map.TapPOILayer;
import com.jalbemex.frm.map.XunluMap;
import com.jalbemex.frm.utils.Constants;
import com.jalbemex.frm.utils.Handlerlist;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 地图
 *
 */
public class MapActivity extends BaseActivity implements android.view.View.OnClickListener {
    /**
     * Intent extra key for a parcelable ArrayList of POI; it is read only when no SHOP_LOCATION
     * extra is given.
     */
    public static final String MAP_POIS = "map_pois";// 要显示的poi列表
    /**
     * Intent extra key for a floor string, read together with MAP_POIS and parsed with
     * MapUtils.parseFloorToInt2.
     */
    public static final String MAP_FLOOR = "map_floor";//楼层
    /**
     * Intent extra key for a serializable LocationInfo; when it is present, MAP_POIS and MAP_FLOOR
     * are ignored.
     */
    public static final String SHOP_LOCATION = "shop_location";
    private CBContentResolver<Object> mResolver;
    private TextView mapFloorTextView;
    private LinearLayout searchEditTextLayout;
    private ImageView floorUpImageView;
    private ImageView floorDownImageView;

    /**
     * POIs taken from the intent, or null; a non-null list makes taps on these POIs zoom in, and
     * it stops retry from reloading the floor.
     */
    private ArrayList<POI> pois;

    /**
     * Scale reported after the last zoom-in; if the next zoom-in ends at the same scale, the
     * zoom-in limit has been reached.
     */
    private float maxScale;
    /**
     * Scale reported after the last zoom-out, used the same way to detect the zoom-out limit.
     */
    private float minScale;
    private ProgressDialog mProgressDialog;
    private MapView mMapView;
    private CompassLayer mCompassLayer;
    private POILayer mPoiLayer;
    private TapPOILayer mTapPOILayer;
    /**
     * Maps a floor number to the floor string shown in mapFloorTextView; initMapConfig fills it
     * from MapConfig.floorStrs.
     */
    private Map<Integer, String> floor = new HashMap<Integer, String>();
    private String buildString = MapConfig.buildId;
    /**
     * Floor requested by the intent; 0 means none was given, and startup then uses
     * MapConfig.floorId.
     */
    private int floorId = 0;

    private LocationInfo locationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PromotionActivityManager.addActivity(this);
        putContentView(R.layout.main_map, MapConfig.storeName);
        returnPrevious(this);
        init();
    }

    /**
     * Views and click handlers are bound at once, but map data is loaded only from the resolver's
     * onLoaded, after the query has finished.
     */
    private void init() {
        initView();
        mResolver = new CBContentResolver<Object>() {
            @Override
            public Object query() throws IOException, ServiceException, BizException {
                // Nothing is fetched; the query only sleeps for one second and returns null, so
                // onLoaded runs about a second after startQuery.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onLoaded(Object result) {
                // The null result is ignored; this call only starts map setup.
                initData();
            }
        };

        ContentStateObserver observer = new ContentStateObserver();
        // The observer gets the content root plus the ids of the content, loading and error
        // layouts that it uses with this resolver.
        observer.setView(getWindow().getDecorView().findViewById(android.R.id.content),
                R.id.contentLayout, R.id.loading, R.id.error);
        observer.setResolver(mResolver);
        mResolver.setVisible(true);
        mResolver.startQuery();
    }

    private void initView() {
        searchEditTextLayout = (LinearLayout) findViewById(R.id.map_search_edittext_layout);
        mapFloorTextView = (TextView) findViewById(R.id.map_floor_text);
        floorUpImageView = (ImageView) findViewById(R.id.map_floor_up);
        floorDownImageView = (ImageView) findViewById(R.id.map_floor_down);

        // The right button and the search bar both open KeywordsSearchActivity.
        this.showRightNormalButton("搜索", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                IntentUtil.redirectToNextActivity(MapActivity.this, KeywordsSearchActivity.class);
            }
        });
        searchEditTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                IntentUtil.redirectToNextActivity(MapActivity.this, KeywordsSearchActivity.class);
            }
        });

        //楼层选择
        floorUpImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The floor comes from the label's tag, which setMap writes, so setMap must have
                // run before this click because the tag is unboxed to an int.
                int floorId = (Integer) mapFloorTextView.getTag();
                // The last entry of MapConfig.floorIds counts as the top floor, so the array must
                // be in ascending order.
                if (floorId != MapConfig.floorIds[MapConfig.floorIds.length - 1]) {
                    // 没有0层，从-1层直接到1层
                    if (floorId == -1) {
                        // Example: from -1 the next floor is -1 + 2 = 1; from 2 it is 3.
                        floorId = floorId + 2;
                    } else {
                        floorId = floorId + 1;
                    }
                    // The floor change is posted as message 291 rather than calling setMap
                    // directly, so every floor change passes through mHandler.
                    Message msg = new Message();
                    msg.what = 291;
                    msg.obj = floorId;
                    mHandler.sendMessage(msg);
                } else {
                    MyToast.show(MapActivity.this, "已经到顶层了");
                }

            }
        });


        floorDownImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int floorId = (Integer) mapFloorTextView.getTag();
                // The first entry of MapConfig.floorIds counts as the bottom floor.
                if (floorId != MapConfig.floorIds[0]) {
                    // 没有0层，从1层直接到-1层
                    if (floorId == 1) {
                        // Example: from 1 the next floor is 1 - 2 = -1; from -1 it is -2.
                        floorId = floorId - 2;
                    } else {
                        floorId = floorId - 1;
                    }
                    Message msg = new Message();
                    msg.what = 291;
                    msg.obj = floorId;
                    mHandler.sendMessage(msg);
                } else {
                    MyToast.show(MapActivity.this, "已经到底层了");
                }
            }

        });


        mapFloorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder b = new AlertDialog.Builder(MapActivity.this);
                b.setTitle("请选择楼层");
                String[] floorTexts = MapConfig.floorTexts;
                // MapConfig.floorTexts and MapConfig.floorIds are parallel arrays: the item picked
                // at index which selects floorIds[which].
                b.setItems(floorTexts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Message msg = new Message();
                        msg.what = 291;
                        msg.obj = MapConfig.floorIds[which];
                        mHandler.sendMessage(msg);
                    }
                });
                b.show();
            }
        });
    }

    /**
     * With no extras, floorId stays 0 and pois stays null, so the default floor from MapConfig is
     * shown with no markers.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //门店坐标信息
            locationInfo = (LocationInfo) bundle.getSerializable(SHOP_LOCATION);
            if (locationInfo != null) {
                floorId = locationInfo.getFloorId();
            }else {
                //poi信息
                pois = bundle.getParcelableArrayList(MAP_POIS);
                floorId = MapUtils.parseFloorToInt2(bundle.getString(MAP_FLOOR));
            }
        }
        initMapConfig();
    }

    /**
     * The floor label map is built before the first floor message, because setMap looks up its
     * label text there.
     */
    private void initMapConfig() {

        for (int i = 0; i < MapConfig.floorStrs.length; i++) {
            floor.put(MapUtils.parseFloorToInt2(MapConfig.floorStrs[i]), MapConfig.floorStrs[i]);
        }

        // 初始化地图
        initMap();

        Message msg = new Message();
        msg.what = 291;
        // A floor given by the intent wins; otherwise the floor last stored by setMap in
        // MapConfig.floorId is used.
        if (floorId != 0) {
            msg.obj = floorId;
        } else {
            msg.obj = MapConfig.floorId;
        }
        mHandler.sendMessage(msg);
    }

    private void initMap() {
        // The handler is registered before the map is set up so that map progress messages
        // (103/104) reach mHandler.
        Handlerlist.getInstance().register(mHandler);
        XunluMap.getInstance().setUrlRelease(Constants.serverRoot());
        XunluMap.getInstance().setContext(this);
        XunluMap.setmLicenseKey("YOUR_LICENSE_KEY");
        mMapView = (MapView) findViewById(R.id.map_view);

        // 设置基础地图图层
        mMapView.setMainLayer(new MapLayer(mMapView));
        // 设置当前地图
        mMapView.setCurrentBuildId(buildString);
        //设置地图缓存大小
        mMapView.setMapCacheSize(10);
        //启动罗盘
        mMapView.StartSensor();

        // The layers must exist before the listeners below are attached to mTapPOILayer and
        // mPoiLayer.
        initLayers();

        // 路径Paint
        Paint routePaint = new Paint();
        routePaint.setStyle(Paint.Style.STROKE);
        routePaint.setStrokeWidth(6);
        routePaint.setAntiAlias(true);
        routePaint.setStrokeCap(Paint.Cap.ROUND);
        routePaint.setStrokeJoin(Paint.Join.ROUND);
        routePaint.setColor(0xFFFF0000);

        Paint dotRoutePaint = new Paint();
        dotRoutePaint.setStyle(Paint.Style.STROKE);
        dotRoutePaint.setStrokeWidth(6);
        dotRoutePaint.setAntiAlias(true);
        dotRoutePaint.setStrokeCap(Paint.Cap.ROUND);
        dotRoutePaint.setStrokeJoin(Paint.Join.ROUND);
        dotRoutePaint.setColor(0xFF000000);
        dotRoutePaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));

        mTapPOILayer.setOnPOITappedListener(new TapPOILayer.OnPOITappedListener() {

            @Override
            public Bitmap onPOITapped(AbstractPOI poi) {
                // Only POIs passed in the intent zoom to scale 250 and recenter; taps on other
                // POIs just get the marker bitmap.
                if (pois != null && pois.contains(poi)) {
                    mMapView.setScale(250);
                    Location mLocation = new Location(poi.getX(), poi.getY_abs(), poi.getFloor());
                    mMapView.setCenter(mLocation);
                }
                Bitmap mBitmap = BitmapFactory.decodeResource(MapActivity.this.getResources(),
                        R.drawable.map_poi);
                return mBitmap;
            }
        });

        mPoiLayer.setOnPOIDrawListener(new POILayer.OnPOIDrawListener() {

            @Override
            public Bitmap onPOIDraw(AbstractPOI poi) {
                // Every POI in mPoiLayer is drawn with the same red marker.
                return BitmapFactory.decodeResource(MapActivity.this.getResources(),
                        R.drawable.da_marker_red_search);
            }
        });

        mTapPOILayer.setOnTapPOIDrawListener(new TapPOILayer.OnTapPOIDrawListener() {

            @Override
            public View onTapPOIDraw(AbstractPOI poi) {
                // A new bubble view is inflated on each call.
                View mTapPoiView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.map_tap_poi, null);
                Point point = mMapView.fromLocation(new Location(poi.getX(), poi.getY_abs()));
                // measure mTapPoiView
                Bitmap mPoiBitmap = BitmapFactory.decodeResource(MapActivity.this.getResources(),
                        R.drawable.map_poi);
                // If the marker bitmap is missing or recycled, height stays 0 and the bubble sits
                // directly on the POI point.
                int height = 0;
                if (mPoiBitmap != null && !mPoiBitmap.isRecycled())
                    height = mPoiBitmap.getHeight();
                TextView tv = (TextView) mTapPoiView.findViewById(R.id.poi_name);
                tv.setText(poi.getName());
                mTapPoiView.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 气泡显示在POI图标正上方
                int left = (int) point.getX() - (mTapPoiView.getMeasuredWidth() / 2);
                int top = (int) point.getY() - (mTapPoiView.getMeasuredHeight()) - height;
                int right = left + mTapPoiView.getMeasuredWidth();
                int bottom = (int) point.getY() - height;
                mTapPoiView.layout(left, top, right, bottom);
                mTapPoiView.forceLayout();
                return mTapPoiView;
            }
        });
    }

    /**
     * Reloads the map config for the building and floor, then applies POIs or the shop location,
     * then updates the label, its tag and MapConfig.floorId.
     */
    private void setMap(int floorId) {
        // Floor 0 does not exist, so it is shown as floor 1.
        floorId = floorId == 0 ? 1 : floorId;
        mMapView.initMapConfig(buildString, floorId);

        if (pois != null) {
            // The view is centred on the first POI, so a non-null list must not be empty.
            Location mLocation = new Location((float) pois.get(0).getX(), (float) pois.get(0).getY_abs(), pois.get(0).getFloor());
            // A single POI gets a close zoom of 250 and is centred; several POIs get a wide scale
            // of 1500 without recentring.
            if (pois.size() == 1) {
                mMapView.setScale(250);
                mMapView.setCenter(mLocation);
            } else {
                mMapView.setScale(1500.0f);
            }
            mPoiLayer.setPOIs(pois);
        }
        // The shop marker appears only on its own floor; it replaces the POI layer contents with
        // one POI with id 0, named after the shop.
        if (locationInfo != null && locationInfo.getFloorId() == floorId) {
            Location shopLocation = new Location(locationInfo.getX().floatValue(), Math.abs(locationInfo.getY().floatValue()), locationInfo.getFloorId());
            mMapView.setCenter(shopLocation);

            POI shopPoi = new POI(0, locationInfo.getX().floatValue(), locationInfo.getY().floatValue(), locationInfo.getShopName(), shopLocation.getFloor());
            ArrayList<POI> pois = new ArrayList<POI>();
            pois.add(shopPoi);
            mPoiLayer.setPOIs(pois);
            mMapView.setScale(250);
            mMapView.setCenter(shopLocation);
        }
        // Label and tag are updated together so the arrow handlers step from the floor actually
        // shown; MapConfig.floorId keeps it as the startup fallback.
        mapFloorTextView.setText(floor.get(floorId));
        mapFloorTextView.setTag(floorId);
        MapConfig.floorId = floorId;
    }

    private void initLayers() {
        mTapPOILayer = new TapPOILayer(mMapView);
        mPoiLayer = new POILayer(mMapView);
        mCompassLayer = new CompassLayer(mMapView);

        mMapView.addMapLayer(mTapPOILayer);
        mMapView.addMapLayer(mPoiLayer);
        mMapView.addMapLayer(mCompassLayer);

        mMapView.refreshMap();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Reset clears the POIs and the requested floor, erases the map layer, zooms out to
            // 1500 and shows floor 1.
            case R.id.clean://清除轨迹
                pois = null;
                floorId = 0;
                mMapView.eraseMapLayer();
                mMapView.setScale(1500);
                Message msg = new Message();
                msg.what = 291;
                msg.obj = 1;
                mHandler.sendMessage(msg);
                MyToast.show(this, "地图初始化成功");
                break;
            case R.id.zoom_up:
                // Zooming in halves the scale; if the view reports the same scale as after the
                // previous zoom-in, the scale did not change and the limit toast shows.
                mMapView.setScale(mMapView.getScale() / 2);
                if (maxScale == mMapView.getScale()) {
                    MyToast.show(this, "已放大到最大比例");
                }
                maxScale = mMapView.getScale();
                break;
            case R.id.zoom_down:
                // Zooming out doubles the scale, with the same same-scale check for the zoom-out
                // limit.
                mMapView.setScale(mMapView.getScale() * 2);
                if (minScale == mMapView.getScale()) {
                    MyToast.show(this, "已缩小到最小比例");
                }
                minScale = mMapView.getScale();
                break;

            default:
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 103:// 地图刷新
                case 104:// 地图下载失败
                    int progress = msg.arg2;
                    // An arg2 of 904 closes the dialog and retries while count is 0, 1 or 2, which
                    // allows three retries; after that only the failure toast shows, since count
                    // never decreases.
                    if (progress == 904) {
                        closeProgressDialog();
                        if (count < 3) {
                            retry();
                            count++;
                        } else {
                            MyToast.show(MapActivity.this, "地图加载失败，请稍后重试");
                        }
                        return;
                    }
                    // Progress 0 closes any open dialog before showing a new one, so only one
                    // loading dialog is shown at a time.
                    if (progress == 0) {
                        closeProgressDialog();
                        showProgressDialog("正在加载地图");
                    }
                    // At 100 the dialog is closed and the map redrawn.
                    if (progress == 100) {
                        closeProgressDialog();
                        mMapView.refreshMap();
                    }
                    break;
                case 291:// 换建筑/楼层
                    // msg.obj must be an Integer floor number; every sender in this class puts one
                    // there.
                    int floorId = (Integer) msg.obj;
                    setMap(floorId);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The shared list would otherwise keep sending map messages to this finished screen.
        Handlerlist.getInstance().remove(mHandler);
        super.onDestroy();
    }

    /**
     * Any exception while creating or showing the dialog is ignored, so the map keeps loading
     * without a dialog.
     */
    private void showProgressDialog(String text) {
        try {
            mProgressDialog = DialogUtil.getProgressDialog(this, text);
            mProgressDialog.show();
        } catch (Exception e) {
        }
    }

    private void closeProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Number of map retries started by mHandler; it is never reset in this class.
     */
    private int count = 0;

    /**
     * The current floor is reloaded at scale 1500 only when no POIs were passed; with POIs nothing
     * is reloaded, though the attempt is still counted.
     */
    private void retry() {
        if (pois == null) {
            mMapView.setScale(1500.0f);
            Message msg = new Message();
            msg.what = 291;
            msg.obj = floorId;
            mHandler.sendMessage(msg);
        }
    }
}
