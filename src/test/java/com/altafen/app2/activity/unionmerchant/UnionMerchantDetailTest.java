/*
 * Opens the two merchant detail screens straight from their intents, the way the lists and banners
 * start them, and checks what they show from the shop server's data and what their buttons start.
 * The shop detail hands a LocationInfo to MapActivity, and the map settings in MapConfig are
 * expected to be set by then. The activity detail's phone row starts a dial intent rather than a
 * call. Both tests wait on bound text because the data arrives after setup().
 */
package com.altafen.app2.activity.unionmerchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.map.MapActivity;
import com.altafen.app2.activity.map.MapConfig;
import com.altafen.app2.entity.map.LocationInfo;
import com.jalbemex.frm.map.MapHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A merchant's detail and a merchant activity's detail, as the lists and banners open them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnionMerchantDetailTest {

    @BeforeClass
    public static void server() {
        // Started once for the class; these tests only read, so no reset is needed between them.
        ShopServerFixture.start();
    }

    /**
     * The id must belong to a TextView in that activity, or the cast fails.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A shop (not a partner) opened from the list: its details, and its place handed to the indoor map. */
    @Test
    public void aShopsDetailHandsItsPlaceOnToTheIndoorMap() throws Exception {
        // The merchant sysno travels as a String extra under SYSNOKEY; 602 is a shop, not a
        // partner.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionMerchantDetailNewActivity.class)
                .putExtra(UnionMerchantDetailNewActivity.SYSNOKEY, "602");
        UnionMerchantDetailNewActivity detail = Robolectric.buildActivity(UnionMerchantDetailNewActivity.class, intent).setup().get();
        // The name is the last thing to bind, so the test waits on it before reading the other
        // fields.
        MapHost.waitFor(() -> "Noodle Corner".equals(text(detail, R.id.unionmerchant_detail_new_name)));
        assertEquals("Noodles", text(detail, R.id.unionmerchant_detail_new_type));
        assertEquals("East Mall B1-102", text(detail, R.id.unionmerchant_detail_new_address));
        assertEquals("010-60200602", text(detail, R.id.unionmerchant_detail_new_phone));
        Screens.waitForImage(detail.findViewById(R.id.merchant_detail_viewpager_new), "merchants/602-1.png");
        MapHost.png(detail.getWindow().getDecorView(), "union-merchant-detail-new");

        // Tapping the location row starts MapActivity instead of showing a map here.
        detail.findViewById(R.id.unionmerchant_detail_new_location_location).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The shop's place arrives as a serializable LocationInfo under SHOP_LOCATION; the floor
        // and coordinates are compared against the values expected for merchant 602, within 0.001
        // for the floats.
        LocationInfo shop = (LocationInfo) map.getSerializableExtra(MapActivity.SHOP_LOCATION);
        assertEquals(-1, shop.getFloorId());
        assertEquals(114.5f, shop.getX(), 0.001f);
        assertEquals(-33.0f, shop.getY(), 0.001f);
        assertEquals("Noodle Corner", shop.getShopName());
        // The static MapConfig fields are expected to be set by the time the map is started: the
        // building id and, as its first floor label, F2.
        assertEquals("860300010030300003", MapConfig.buildId);
        assertEquals("F2", MapConfig.floorStrs[0]);
    }

    /** An activity opened from the store's activity list: what, when, where, and the phone dials. */
    @Test
    public void anActivityShowsItsMerchantAndDialsItsPhone() throws Exception {
        // The activity sysno also travels as a String, under ACTIVITY_DETAIL_SYSNO.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionMerchantActivityDetailActivity.class)
                .putExtra(UnionMerchantActivityDetailActivity.ACTIVITY_DETAIL_SYSNO, "902");
        UnionMerchantActivityDetailActivity detail = Robolectric.buildActivity(UnionMerchantActivityDetailActivity.class, intent).setup().get();
        // Both the visible layout and the bound name are required, so the assertions below never
        // run on a page that is shown but still empty.
        MapHost.waitFor(() -> detail.findViewById(R.id.unionmerchant_activity_detail_layout).getVisibility() == View.VISIBLE
                && "Movie marathon night".equals(text(detail, R.id.unionmerchant_activity_detail_name_textview)));
        assertEquals("Star Cinema", text(detail, R.id.unionmerchant_activity_detail_merchant_name_textview));
        assertEquals("2024-03-01 - 2099-12-31", text(detail, R.id.unionmerchant_activity_detail_time_textview));
        assertEquals("Three films for the price of two.", text(detail, R.id.unionmerchant_activity_detail_content_textview));
        MapHost.png(detail.getWindow().getDecorView(), "union-activity-detail");

        // The phone row starts ACTION_DIAL with a tel: URI, which opens the dialer with the number
        // filled in without placing the call.
        detail.findViewById(R.id.unionmerchant_activity_detail_phone_layout).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-60300603", dial.getDataString());
    }
}
