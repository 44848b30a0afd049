package com.altafen.app2.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.entity.map.LocationInfo;
import com.altafen.app2.util.MapUtils;
import com.jalbemex.frm.data.Location;
import com.jalbemex.frm.data.Point;
import com.jalbemex.frm.filedown.DownUtil;
import com.jalbemex.frm.map.MapHost;
import com.jalbemex.frm.map.MapView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActivityTest {

	/** The store's floors, as the union merchant screens set them before they open the map. */
	@Before
	public void setUp() throws Exception {
		MapHost.startServer();
		String[] floors = "B1,F1,F2".split(",");
		MapConfig.floorTexts = MapUtils.floorToChinese(floors);
		MapConfig.floorIds = MapUtils.strArrayToIntArray(floors);
		MapConfig.floorStrs = MapUtils.backArray(floors);
		MapConfig.floorId = 0;
	}

	/** Starts the map screen with these extras and waits until a floor's map is drawn. */
	static ActivityController<MapActivity> open(Bundle extras) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
		final MapView view = (MapView) controller.get().findViewById(R.id.map_view);
		MapHost.waitFor(() -> view.getWidth() > 0);
		MapHost.attachSurface(view);
		MapHost.waitFor(() -> view.getmConfig().getDrawMap() != null
				&& view.getmConfig().getDrawMap().getmShapes() != null);
		return controller;
	}

	static void close(ActivityController<MapActivity> controller) {
		MapHost.detachSurface((MapView) controller.get().findViewById(R.id.map_view));
		controller.pause().stop().destroy();
	}

	/** Opened from the store home: floor 1 is downloaded and drawn, the arrows switch floors. */
	@Test
	public void showsAFloorAndSwitchesFloors() throws Exception {
		ActivityController<MapActivity> controller = open(null);
		MapActivity activity = controller.get();
		final MapView view = (MapView) activity.findViewById(R.id.map_view);
		TextView floor = (TextView) activity.findViewById(R.id.map_floor_text);

		assertEquals("F1", view.getFloor());
		assertEquals("F1", floor.getText().toString());
		assertEquals("咖啡馆", view.getmConfig().getDrawMap().getmShapes()[0].mName);
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertFalse(loading.isShowing());
		MapHost.png(activity.getWindow().getDecorView(), "map-f1");

		activity.findViewById(R.id.map_floor_up).performClick();
		MapHost.waitFor(() -> view.getmConfig().getDrawMap().getmShapes() != null
				&& "服装店".equals(view.getmConfig().getDrawMap().getmShapes()[0].mName));
		assertEquals("F2", floor.getText().toString());
		float scale = view.getScale();
		activity.findViewById(R.id.zoom_up).performClick();
		assertEquals(scale / 2, view.getScale(), 0.01f);
		MapHost.png(activity.getWindow().getDecorView(), "map-f2-zoomed");
		close(controller);
	}

	/**
	 * A shop's place handed on by a merchant screen (its floor, x and -y) is centred and marked on
	 * its floor, also the first time, when the floor's map is still to be downloaded.
	 */
	@Test
	public void centresTheShopAMerchantScreenHandsOn() throws Exception {
		assertFalse(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "map").exists());
		LocationInfo shop = new LocationInfo();
		shop.setFloorId(MapUtils.parseFloorToInt2("F1"));
		shop.setX(89.0f);
		shop.setY(-114.0f);
		Bundle extras = new Bundle();
		extras.putSerializable("shop_location", shop);

		ActivityController<MapActivity> controller = open(extras);
		MapView view = (MapView) controller.get().findViewById(R.id.map_view);
		assertEquals("F1", view.getFloor());
		assertEquals(89, view.getCenter().getX(), 0.01f);
		assertEquals(114, view.getCenter().getY(), 0.01f);
		assertEquals(250, view.getScale(), 0.01f);
		Bitmap screen = MapHost.png(controller.get().getWindow().getDecorView(), "map-shop");
		int[] at = new int[2];
		view.getLocationInWindow(at);
		Point p = view.fromLocation(new Location(89, 114));
		int c = screen.getPixel((int) p.getX() + at[0], (int) p.getY() + at[1] - 12);
		assertTrue(Integer.toHexString(c), Color.red(c) > 180 && Color.green(c) < 90);
		close(controller);
	}

	/** Tapping a shop marks it and shows its name in a bubble. */
	@Test
	public void tappingAShopShowsItsName() throws Exception {
		ActivityController<MapActivity> controller = open(null);
		MapView view = (MapView) controller.get().findViewById(R.id.map_view);
		Point p = view.fromLocation(new Location(21, 33));
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, p.getX(), p.getY(), 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, android.view.MotionEvent.ACTION_UP, p.getX(), p.getY(), 0));

		assertEquals(2, view.getChildCount());
		assertEquals("咖啡馆", ((TextView) view.getChildAt(1).findViewById(R.id.poi_name)).getText().toString());
		MapHost.png(controller.get().getWindow().getDecorView(), "map-tap");
		close(controller);
	}

	/** A floor the server has no map of fails; the screen retries three times, then says so. */
	@Test
	public void reportsAMapThatCannotBeDownloaded() throws Exception {
		LocationInfo shop = new LocationInfo();
		shop.setFloorId(3);
		shop.setX(10f);
		shop.setY(-10f);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("shop_location", shop);
		ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
		MapHost.waitFor(() -> "地图加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		close(controller);
	}

	/** A background map update leaves the silent flag set; the next map the user opens still reports its failure. */
	@Test
	public void aMapOpenedAfterABackgroundUpdateReportsItsFailure() throws Exception {
		DownUtil.silentDownload = true;
		reportsAMapThatCannotBeDownloaded();
	}
}
