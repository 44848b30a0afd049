/*
 * Opens the pickup store list with no extras against the fixture and checks the whole flow. The
 * list loads two stores and the map shows them as markers; the area dialog narrows the list, and a
 * row opens the store's details. The map and detail screens are built from the intents the list
 * itself started.
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.altafen.app2.entity.product.VendorStoreInfo;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The pickup stores (a screen the app starts from nowhere): the list, the area filter, a store's details, the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OysdListActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @Test
    public void anAreaFilterNarrowsTheStoresAndAStoreOpensItsDetailsAndTheMapShowsTheStores() throws Exception {
        OysdListActivity stores = Robolectric.buildActivity(OysdListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OysdListActivity.class)).setup().get();
        ListView list = (ListView) stores.findViewById(R.id.home_oysd_listview);
        // The adapter may still be null before the first load, so both conditions are polled.
        Screens.waitFor(() -> list.getAdapter() != null && list.getCount() == 2 ? true : null);
        Screens.draw(stores, "oysd-list");

        stores.findViewById(R.id.oysd_list_map_button).performClick();
        Intent toMap = shadowOf(stores).getNextStartedActivity();
        OysdMapActivity map = Robolectric.buildActivity(OysdMapActivity.class, toMap).setup().get();
        // Running the main looper's queued work lets the map place its markers before they are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Marker> markers = ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        assertEquals(2, markers.size());
        // The fixture's first store, East Mall, becomes the first marker.
        assertEquals("East Mall", markers.get(0).getTitle());
        Screens.draw(map, "oysd-map");

        stores.findViewById(R.id.oysd_list_area_button).performClick();
        AlertDialog areas = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second area in the dialog; choosing it reloads the list with only that
        // area's stores.
        shadowOf(areas).clickOnItem(1);
        Screens.waitFor(() -> list.getCount() == 1 ? true : null);
        VendorStoreInfo west = (VendorStoreInfo) list.getAdapter().getItem(0);
        assertEquals("West Mall", west.getmName());

        // Clicking the row view built by the adapter opens the detail screen for West Mall, whose
        // address is then checked.
        list.getAdapter().getView(0, null, list).performClick();
        Intent toDetail = shadowOf(stores).getNextStartedActivity();
        OysdDetailActivity detail = Robolectric.buildActivity(OysdDetailActivity.class, toDetail).setup().get();
        assertEquals("8 Garden Street", ((TextView) detail.findViewById(R.id.oysd_detail_address_textview)).getText().toString());
        Screens.draw(detail, "oysd-detail");
    }
}
