/*
 * Decides, for each building and floor requested, whether the stored map file can be loaded at
 * once or must be downloaded first. initMapConfig clears the DrawMap and then either loads the
 * file or starts DownImap. In the download case, a listener later loads the file on the main
 * thread and fits the view. The current location and previous floor are kept for callers.
 */
package com.jalbemex.frm.map;

import android.os.Handler;
import android.os.Looper;

import com.jalbemex.frm.data.Location;
import com.jalbemex.frm.drawmap.DrawMap;
import com.jalbemex.frm.filedown.DownImap;
import com.jalbemex.frm.utils.Constants;
import com.jalbemex.frm.utils.MD5Util;
import com.jalbemex.frm.utils.Utils;
import com.jalbemex.frm.vmap.Envelope;

import java.io.File;
import java.io.IOException;

/**
 * 一个 MapView 的地图状态：当前建筑、楼层、已载入的地图和当前位置
 */
public class MapConfig {

	private final MapView mMapView;

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private String mBuildId;

	private String mFloor;

	private DrawMap mDrawMap;

	private Location mCurrentLocation;

	private String mLocationBuildId;

	private String mPreviousFloor;

	/** Set while a floor is being downloaded: its map is fitted to the view once it arrives. */
	private boolean mScaleReset;

	private final DownImap.OnMapDownLoadFinishListener mFinishListener = new DownImap.OnMapDownLoadFinishListener() {
		@Override
		public void OnMapDownLoadFinish() {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					// This runs on the main thread. It loads only if no file has been loaded
					// since, and it uses the build and floor that are current when it runs.
					if (mDrawMap != null && mDrawMap.getPath() == null && load(mapFilePath())) {
						mMapView.initScale();
						mScaleReset = false;
						mMapView.refreshMap();
					}
				}
			});
		}
	};

	public MapConfig(MapView mapView) {
		mMapView = mapView;
		// Falls back to internal storage when the external files dir is null. MAP_PATH is static,
		// so every MapConfig shares the last value set.
		File dir = mapView.getContext().getExternalFilesDir(null);
		if (dir == null) {
			dir = mapView.getContext().getFilesDir();
		}
		Constants.MAP_PATH = dir.getAbsolutePath() + "/map/";
	}

	/**
	 * Shows a floor: loads its map file (MAP_PATH + md5("{build}_{floor}.imap")) when it is stored,
	 * otherwise downloads it from the map server and loads it when the download has been checked.
	 */
	public void initMapConfig(String buildId, String floor) {
		mBuildId = buildId;
		mFloor = floor;
		if (mDrawMap == null) {
			mDrawMap = new DrawMap(mMapView);
		}
		String path = mapFilePath();
		// The same file is already loaded, so the view keeps its map and scale.
		if (path.equals(mDrawMap.getPath())) {
			return;
		}
		// Clearing first means that, if the load fails, no old floor stays on screen while the
		// download runs.
		mDrawMap.clear();
		if (load(path)) {
			if (needsScaleReset()) {
				mMapView.initScale();
			}
		} else {
			// This stays set until the finish listener loads the file, so needsScaleReset is true
			// in the meantime.
			mScaleReset = true;
			DownImap.setFinishListener(mFinishListener);
			DownImap.downloadMap(mMapView.getContext(), Constants.URL_ROOT_RELEASE, buildId, floor);
		}
	}

	private String mapFilePath() {
		return Constants.MAP_PATH + MD5Util.getMD5String(mBuildId + "_" + mFloor + ".imap");
	}

	/** Loads the file into the DrawMap and keeps the floor's picture that RouteLayer stacks. */
	private boolean load(String path) {
		try {
			if (!Utils.fileExists(path) || !mDrawMap.load(path)) {
				return false;
			}
		} catch (IOException e) {
			return false;
		}
		// The picture's name is the MD5 of "{build}_{floor}" without the suffix, and the picture
		// is saved only when it is missing.
		String jpg = MD5Util.md5(mBuildId + "_" + mFloor);
		if (!Utils.fileExists(Constants.MAP_PATH + jpg + ".jpg")) {
			mMapView.saveMapAsJpg(jpg);
		}
		return true;
	}

	/** True when the view has no scale yet or the floor shown was downloaded. */
	public boolean needsScaleReset() {
		return mScaleReset || mMapView.getScale() <= 0;
	}

	public void setCurrentBuildId(String buildId) {
		mBuildId = buildId;
	}

	public String getBuildId() {
		return mBuildId;
	}

	public String getFloor() {
		return mFloor;
	}

	private Envelope envelope() {
		return mDrawMap == null || mDrawMap.getMlayer() == null ? null : mDrawMap.getMlayer().mEnvelope;
	}

	/** Metres; 0 before a map is loaded. */
	public float getMapWidth() {
		Envelope e = envelope();
		// Envelope values are in millimetres; for example, a width of 45000 gives 45 m.
		return e == null ? 0 : e.getWidth() / 1000f;
	}

	public float getMapHeight() {
		Envelope e = envelope();
		return e == null ? 0 : e.getHeight() / 1000f;
	}

	public float getMaxX() {
		Envelope e = envelope();
		return e == null ? 0 : e.maxX / 1000f;
	}

	public float getMaxY() {
		Envelope e = envelope();
		return e == null ? 0 : e.maxY / 1000f;
	}

	public DrawMap getDrawMap() {
		return mDrawMap;
	}

	public void setDrawMap(DrawMap drawMap) {
		mDrawMap = drawMap;
	}

	public Location getCurrentLocation() {
		return mCurrentLocation;
	}

	/** A fix without a building belongs to the building shown. */
	public void setCurrentLocation(Location location) {
		mCurrentLocation = location;
		if (location == null) {
			mLocationBuildId = null;
		} else {
			// The building is captured at this call, so a later setCurrentBuildId does not change
			// it.
			mLocationBuildId = location.getBuildId() != null ? location.getBuildId() : mBuildId;
		}
	}

	public String getLocationBuildId() {
		return mLocationBuildId;
	}

	public String getLocationFloor() {
		return mCurrentLocation == null ? null : mCurrentLocation.getFloor();
	}

	public String getPreviousFloor() {
		return mPreviousFloor;
	}

	public void setPreviousFloor(String floor) {
		mPreviousFloor = floor;
	}
}
