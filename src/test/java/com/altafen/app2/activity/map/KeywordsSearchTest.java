/*
 * Robolectric tests of the map's keyword search. The first borrows MapActivityTest's setUp, open
 * and close to start the map server and set the floors. It then runs the search, result and map
 * screens one after another, handing each started intent on by hand, and checks marker colours in
 * a rendered screenshot. The second checks that a destroyed search screen leaves
 * PromotionActivityManager's list, since BaseActivity.onDestroy removes it.
 */
package com.altafen.app2.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.activity.unionmerchant.PromotionActivityManager;
import com.jalbemex.frm.data.Location;
import com.jalbemex.frm.data.POI;
import com.jalbemex.frm.data.Point;
import com.jalbemex.frm.map.MapHost;
import com.jalbemex.frm.map.MapView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeywordsSearchTest {

	/**
	 * A keyword typed on the map's search screen finds the building's places on every floor; the
	 * card of the floor the map showed last opens them on that floor's map.
	 */
	@Test
	public void searchShowsTheHitsOnTheMap() throws Exception {
		// setUp is an instance method, so a throwaway MapActivityTest runs it; it starts the map
		// server and sets MapConfig to floors B1, F1 and F2.
		new MapActivityTest().setUp();
		// Opening the map without extras shows F1; closing it leaves F1 as the floor shown last,
		// which the results offer as the current-floor card.
		MapActivityTest.close(MapActivityTest.open(null));
		KeywordsSearchActivity search = Robolectric.buildActivity(KeywordsSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.keywords_search_keyword_edittext)).setText("梯");
		MapHost.png(search.getWindow().getDecorView(), "search");
		search.findViewById(R.id.keywords_search_textview).performClick();

		Intent next = shadowOf(search).getNextStartedActivity();
		KeywordsSearchResultActivity results = Robolectric.buildActivity(KeywordsSearchResultActivity.class, next)
				.setup().get();
		final LinearLayout floors = (LinearLayout) results.findViewById(R.id.map_keywords_search_result_allfloor_layout);
		// One card per floor: three, for B1, F1 and F2.
		MapHost.waitFor(() -> floors.getChildCount() == 3);
		LinearLayout current = (LinearLayout) results.findViewById(R.id.map_keywords_search_result_currentfloor_layout);
		assertEquals(1, current.getChildCount());
		assertEquals("F1", ((TextView) current.findViewById(R.id.keywords_search_result_currentfloor_textview)).getText().toString());
		assertEquals("约3个结果", ((TextView) floors.getChildAt(2).findViewById(R.id.keywords_search_result_allfloor_result_num)).getText().toString());
		MapHost.png(results.getWindow().getDecorView(), "search-results");

		current.getChildAt(0).performClick();
		Intent toMap = shadowOf(results).getNextStartedActivity();
		// The map receives the hits as the map_pois parcelable list.
		ArrayList<POI> pois = toMap.getParcelableArrayListExtra("map_pois");
		assertEquals(9, pois.size());
		ActivityController<MapActivity> map = MapActivityTest.open(toMap.getExtras());
		MapView view = (MapView) map.get().findViewById(R.id.map_view);
		assertEquals("F1", view.getFloor());
		Bitmap screen = MapHost.png(map.get().getWindow().getDecorView(), "search-on-map");
		int[] at = new int[2];
		view.getLocationInWindow(at);
		for (float x : new float[] { 56, 82, 95 }) {
			Point p = view.fromLocation(new Location(x, 52));
			// Each expected hit at y 52 is turned into view coordinates, shifted by the view's
			// place in the window, and sampled 12 pixels above; the pixel must be strongly red
			// with little green.
			int c = screen.getPixel((int) p.getX() + at[0], (int) p.getY() + at[1] - 12);
			assertTrue(x + ": " + Integer.toHexString(c), Color.red(c) > 180 && Color.green(c) < 90);
		}
		MapActivityTest.close(map);
	}

	/** A search screen closed on its own is no longer held by the promotion screens' manager. */
	@Test
	public void aClosedSearchScreenIsForgotten() {
		ActivityController<KeywordsSearchActivity> controller = Robolectric.buildActivity(KeywordsSearchActivity.class).setup();
		assertTrue(PromotionActivityManager.activitiyList.contains(controller.get()));
		controller.pause().stop().destroy();
		// destroy runs BaseActivity.onDestroy, which removes the screen from the list it was in
		// after setup.
		assertFalse(PromotionActivityManager.activitiyList.contains(controller.get()));
	}
}
