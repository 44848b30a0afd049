/*
 * Shows pickup stores as markers on an AMap map, either the store list passed from the list screen
 * or one store passed alone. The intent extras fill mStoreAroundInfo, mVendorStoreList and
 * mVendorStoreInfo. initMap registers this class as the map's load, marker-click and info-window
 * listener and draws the markers at once. The camera is fitted only after onMapLoaded has set
 * mIsMapLoaded, and after that every addMarkers call refits it. In list mode an area button opens
 * a dialog; picking an area fetches its stores with MyAsyncTask and redraws the markers. Each
 * lifecycle callback is passed on to the MapView.
 */
package com.altafen.app2.activity.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.product.StoreAroundInfo;
import com.altafen.app2.entity.product.VendorAreaInfo;
import com.altafen.app2.entity.product.VendorStoreInfo;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.List;

/**
 * 自提点地图
 */
public class OysdMapActivity extends BaseActivity implements
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
		AMap.InfoWindowAdapter {
	public static final String OYSD_MAP_STORE_AROUND_INFO_KEY = "OYSD_MAP_STORE_AROUND_INFO";
	public static final String OYSD_MAP_STORE_DETAIL_KEY = "OYSD_MAP_STORE_DETAIL";
	private MapView mMapView;
	private AMap mAMap;
	private AlertDialog mAlertDialog;
	private StoreAroundInfo mStoreAroundInfo;
	private List<VendorStoreInfo> mVendorStoreList;
	private VendorStoreInfo mVendorStoreInfo;
	/**
	 * Set by onMapLoaded; until then addMarkers draws markers but does not move the camera.
	 */
	private boolean mIsMapLoaded = false;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.oysd_map_layout,
				R.string.home_oysd_list_page_title);
		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.map);
		// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
		mMapView.onCreate(savedInstanceState);
		// init depends on mMapView.onCreate having run above, because initMap asks the view for
		// its map.
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Must come first, because setActionView and initMap both read the fields it fills.
		getIntentData();
		setActionView();
		initMap();
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		if (mAMap == null) {
			mAMap = mMapView.getMap();
		}
		setMapListener();
	}

	/**
	 * 获取传来的值
	 */
	private void getIntentData() {
		mStoreAroundInfo = (StoreAroundInfo) getIntent().getSerializableExtra(
				OYSD_MAP_STORE_AROUND_INFO_KEY);
		mVendorStoreInfo = (VendorStoreInfo) getIntent().getSerializableExtra(
				OYSD_MAP_STORE_DETAIL_KEY);
		// A lone store extra leaves mVendorStoreList null, so only that store is drawn.
		if (mStoreAroundInfo != null)
			mVendorStoreList = mStoreAroundInfo.getStoreList();
	}

	/**
	 * 根据区域id获取门店列表
	 */
	private void getVendorStoreList(final int areaSysNo) {
		showProgressDialog();
		(new MyAsyncTask<List<VendorStoreInfo>>(this) {

			@Override
			public List<VendorStoreInfo> callService() throws IOException,
					JsonParseException, BizException, ServiceException {
				ProductService service = new ProductService();
				return service.getAreaVendorStoreInfo(areaSysNo);
			}

			@Override
			public void onLoaded(List<VendorStoreInfo> result) throws Exception {
				closeProgressDialog();
				// Replaces the list, possibly with null. addMarkers then clears the map, and in
				// that case the camera is not refitted.
				mVendorStoreList = result;
				addMarkers();
			}

		}).executeTask();
	}

	/**
	 * 添加地图监听
	 */
	private void setMapListener() {
		if (mAMap != null) {
			mAMap.setOnMapLoadedListener(this);
			mAMap.setOnMarkerClickListener(this);
			mAMap.setInfoWindowAdapter(this);

			// Markers are drawn right away; the camera move waits for the map to finish loading.
			addMarkers();
		}
	}

	/**
	 * 添加marker
	 */
	private void addMarkers() {
		// Clearing first keeps an area switch from stacking new markers on top of the old ones.
		mAMap.clear();
		if (mVendorStoreList != null && mVendorStoreList.size() > 0) {
			for (VendorStoreInfo item : mVendorStoreList) {
				mAMap.addMarker(getMarkerOptions(
						getLatLng(item.getLatitude(), item.getLongitude()),
						item.getmName(), item.getmAddress(),
						R.drawable.map_icon));
			}
		}
		// If both a list and a single store were given, the single store is drawn in addition to
		// the list.
		if (mVendorStoreInfo != null) {
			mAMap.addMarker(getMarkerOptions(
					getLatLng(mVendorStoreInfo.getLatitude(),
							mVendorStoreInfo.getLongitude()),
					mVendorStoreInfo.getmName(),
					mVendorStoreInfo.getmAddress(), R.drawable.map_icon));
		}

		if (mIsMapLoaded) {
			moveCamera();
		}
	}

	/**
	 * 根据参数，获取MarkerOptions对象
	 */
	private MarkerOptions getMarkerOptions(LatLng latLng, String title,
			String snippet, int icon) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(latLng);
		// Empty or null text is left unset rather than set as an empty title or snippet.
		if (title != null && !"".equals(title)) {
			markerOptions.title(title);
		}
		if (snippet != null && !"".equals(snippet)) {
			markerOptions.snippet(snippet);
		}
		// -1 keeps the map's default marker icon; every call here passes map_icon.
		if (icon != -1) {
			markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
		}

		markerOptions.perspective(true);
		return markerOptions;
	}

	/**
	 * 根据经纬度，获取LatLng对象
	 */
	private LatLng getLatLng(double lat, double lng) {
		LatLng latLng = new LatLng(lat, lng);
		return latLng;
	}

	/**
	 * 移动地图视角到门店所在位置
	 */
	private void moveCamera() {
		// 设置显示范围
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// Fits all listed stores into view with a padding of 1. With an empty list, the camera is
		// not moved for the list.
		if (mVendorStoreList != null && mVendorStoreList.size() > 0) {
			for (VendorStoreInfo item : mVendorStoreList) {
				builder.include(getLatLng(item.getLatitude(),
						item.getLongitude()));
			}
			mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
					builder.build(), 1));
		}

		// 定位到单个门店
		if (mVendorStoreInfo != null) {
			builder.include(getLatLng(mVendorStoreInfo.getLatitude(),
					mVendorStoreInfo.getLongitude()));
			// A single store overrides any list fit and is centred at zoom 16, bearing 70 and tilt
			// 0.
			mAMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition.Builder()
							.target(getLatLng(mVendorStoreInfo.getLatitude(),
									mVendorStoreInfo.getLongitude()))
							.zoom(16)
							.bearing(70)
							.tilt(0)
							.build()));
		}
	}

	/**
	 * 设置action view，即“区域筛选”按钮
	 */
	private void setActionView() {
		// The area button is offered only in list mode, meaning a store list was passed and no
		// single store.
		if (mVendorStoreInfo == null && mStoreAroundInfo != null) {
			showRightNormalButton(getResources().getString(
					R.string.home_oysd_list_area_label),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog is built once and reused. If there are no areas,
							// buildAlertDialog returns null, so the click shows nothing and tries
							// to build it again next time.
							if (mAlertDialog == null) {
								mAlertDialog = buildAlertDialog();
							}
							if (mAlertDialog != null) {
								mAlertDialog.show();
							}
						}
					});
		}
	}

	/**
	 * 构造筛选dialog
	 */
	private AlertDialog buildAlertDialog() {
		if (mStoreAroundInfo != null && mStoreAroundInfo.getAreaList() != null
				&& mStoreAroundInfo.getAreaList().size() > 0) {
			String[] areas = new String[mStoreAroundInfo.getAreaList().size()];
			for (int i = 0; i < mStoreAroundInfo.getAreaList().size(); i++) {
				VendorAreaInfo item = mStoreAroundInfo.getAreaList().get(i);
				areas[i] = item.getName();
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(this, R.style.AlertDialogCustom));
			builder.setTitle(getResources().getString(
					R.string.home_oysd_list_area_criteria_label));
			builder.setItems(areas, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The bounds check guards against a stale index; for example, with 3 areas
					// only which 0 to 2 start a load.
					if (mStoreAroundInfo.getAreaList() != null
							&& mStoreAroundInfo.getAreaList().size() > 0
							&& mStoreAroundInfo.getAreaList().size() > which) {
						int areaSysNo = mStoreAroundInfo.getAreaList()
								.get(which).getSysNo();
						// 根据id获取新数据数据
						getVendorStoreList(areaSysNo);
					}
				}
			});

			return builder.create();
		} else {
			return null;
		}
	}

	/**
	 * 同步地图生命周期
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * 同步地图生命周期
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * 同步地图生命周期
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * 同步地图生命周期
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView is destroyed after the activity's own teardown, in step with its creation in
		// onCreate.
		mMapView.onDestroy();
	}

	@Override
	public void onMapLoaded() {
		// The camera is fitted only on the first load callback; the flag then lets addMarkers
		// refit it on later reloads.
		if (!mIsMapLoaded) {
			moveCamera();
		}
		mIsMapLoaded = true;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click to the map's default handling.
		return false;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null from both info-window methods lets the map use its default window, which
		// shows the marker's title and snippet.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	private void showProgressDialog() {
		try {
			// Any exception while creating or showing the dialog is swallowed, so the area load
			// that follows still starts.
			mProgressDialog = DialogUtil
					.getProgressDialog(
							this,
							getResources().getString(
									R.string.loading_message_tip));
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}

	private void closeProgressDialog() {
		try {
			// Dismisses only a dialog that is showing, so a dialog that failed to show is not
			// touched.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
}
