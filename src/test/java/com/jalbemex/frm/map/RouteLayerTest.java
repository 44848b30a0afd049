/*
 * Checks route drawing end to end. Each test starts the map server, shows a floor, fetches a route
 * through NetworkService, parses it with NavigateModel and hands the points to a RouteLayer. The
 * screen is then captured and sampled along a corridor, with map locations turned into window
 * pixels. fetchRoute wraps the asynchronous call by polling MapHost.waitFor.
 */
package com.jalbemex.frm.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.altafen.app2.R;
import com.jalbemex.frm.data.NavigatePoint;
import com.jalbemex.frm.data.POI;
import com.jalbemex.frm.data.Point;
import com.jalbemex.frm.model.NavigateModel;
import com.jalbemex.frm.network.NetworkService;
import com.jalbemex.frm.network.NetworkTask;

import java.util.ArrayList;

import mapserver.MapFileGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make Canvas drawing produce real pixels, which the pixel counts below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteLayerTest {

	/**
	 * From the supermarket on B1 to the children's playground on F2: the server's shortest way takes
	 * the lift next to both (35 m + 2 floors + 35 m, and 32 m in and out of the shops), not the
	 * stairs; the route layer draws it on B1 from the start to the lift.
	 */
	@Test
	public void drawsTheShortestRouteThatFetchRouteReturns() throws Exception {
		MapHost.startServer();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapView view = MapHost.showFloor(activity, -1);
		// A one-element array lets the listener hand its reply out; null means no reply yet.
		final String[] reply = new String[1];
		NetworkService.fetchRoute(MapFileGenerator.BUILD_ID, new POI(1, 21, -33, "超市", "B1"),
				new POI(2, 21, -97, "儿童乐园", "F2"), null, new NetworkTask.OnNetworkTaskCompleteListener() {
					@Override
					public void onNetworkTaskComplete(String result) {
						reply[0] = result;
					}
				});
		// Fails with "timed out" if no reply comes within 10 seconds.
		MapHost.waitFor(() -> reply[0] != null);
		NavigateModel model = new NavigateModel(reply[0]);

		// 154 m: 32 out of the supermarket, 35 to the lift, 10 for each of the 2 floors, then 35
		// and 32 to the playground, within 0.01.
		assertEquals(32 + 35 + 2 * 10 + 35 + 32, model.getDistance(), 0.01f);
		ArrayList<NavigatePoint> points = model.getNavigatePoints();
		assertEquals("超市", points.get(0).gettrueName());
		assertEquals("儿童乐园", points.get(points.size() - 1).gettrueName());
		ArrayList<String> turns = new ArrayList<String>();
		for (NavigatePoint p : points) {
			assertFalse(p.gettrueName().equals("楼梯"));
			// Only the names of type 2 points are collected; the test expects exactly the lift
			// instructions there, one per floor climbed.
			if (p.getType() == 2) {
				turns.add(p.getName(null));
			}
		}
		assertEquals("[乘直梯上到1楼, 乘直梯上到2楼]", turns.toString());

		Bitmap pin = BitmapFactory.decodeResource(activity.getResources(), R.drawable.map_poi);
		Bitmap end = BitmapFactory.decodeResource(activity.getResources(), R.drawable.da_marker_red_search);
		RouteLayer route = new RouteLayer(view, pin, end, pin);
		// Here the points go in before the layer is added; in the second test they go in after, so
		// both orders get drawn.
		route.setNavigatePoints(points);
		view.addMapLayer(route);
		view.refreshMap();
		// The decor view is captured, so the map's pixels sit offset by the map view's place in
		// the window.
		Bitmap screen = MapHost.png(activity.getWindow().getDecorView(), "route-b1");

		// the route's arrows run along the corridor between the start and the lift on B1
		int arrows = arrowPixelsAlongTheCorridor(view, screen);
		// At least 21 of the 100 samples must look blue.
		assertTrue("arrow pixels: " + arrows, arrows > 20);
		MapHost.detachSurface(view);
	}

	/**
	 * On F2 the user has stepped to the last part of a route from B1 (its third step); a new route
	 * along F2's corridor, one step only, is then drawn from the clothes shop towards the home store.
	 */
	@Test
	public void aNewRouteIsDrawnAfterALaterStepOfTheOldOne() throws Exception {
		MapHost.startServer();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapView view = MapHost.showFloor(activity, 2);
		Bitmap pin = BitmapFactory.decodeResource(activity.getResources(), R.drawable.map_poi);
		RouteLayer route = new RouteLayer(view, pin, pin, pin);
		view.addMapLayer(route);
		route.setNavigatePoints(fetchRoute(new POI(1, 21, -33, "超市", "B1"), new POI(2, 21, -97, "儿童乐园", "F2")));
		// Moves the popup to the old route's last key point before that route is replaced by a
		// one-step route.
		route.setPopupPosition(route.getKeyNavigatePointCount() - 1);

		route.setNavigatePoints(fetchRoute(new POI(3, 21, -33, "服装店", "F2"), new POI(4, 88, -97, "家居店", "F2")));
		view.refreshMap();
		Bitmap screen = MapHost.png(activity.getWindow().getDecorView(), "route-f2-new");

		int arrows = arrowPixelsAlongTheCorridor(view, screen);
		assertTrue("arrow pixels: " + arrows, arrows > 20);
		MapHost.detachSurface(view);
	}

	/** The route's blue arrow pixels along the corridor at y 65, x 25 to 50, on the drawn screen. */
	private static int arrowPixelsAlongTheCorridor(MapView view, Bitmap screen) {
		// The capture is of the decor view, while fromLocation gives view pixels, so the view's
		// position in the window is added.
		int[] loc = new int[2];
		view.getLocationInWindow(loc);
		int arrows = 0;
		// 100 samples, x from 25 to 49.75 in steps of 0.25.
		for (float x = 25; x < 50; x += 0.25f) {
			Point p = view.fromLocation(new com.jalbemex.frm.data.Location(x, 65));
			// The cast truncates; a point outside the capture would make getPixel throw, so the
			// corridor must be on screen.
			int c = screen.getPixel((int) p.getX() + loc[0], (int) p.getY() + loc[1]);
			// Counts a pixel whose blue exceeds its red by more than 60: (40, 80, 200) counts,
			// grey (150, 150, 160) does not.
			arrows += Color.blue(c) > Color.red(c) + 60 ? 1 : 0;
		}
		return arrows;
	}

	/**
	 * Fetches a route between two POIs and blocks, through MapHost.waitFor, until the reply
	 * arrives, then parses its points.
	 */
	private static ArrayList<NavigatePoint> fetchRoute(POI start, POI end) throws Exception {
		final String[] reply = new String[1];
		NetworkService.fetchRoute(MapFileGenerator.BUILD_ID, start, end, null,
				new NetworkTask.OnNetworkTaskCompleteListener() {
					@Override
					public void onNetworkTaskComplete(String result) {
						reply[0] = result;
					}
				});
		MapHost.waitFor(() -> reply[0] != null);
		return new NavigateModel(reply[0]).getNavigatePoints();
	}
}
