/*
 * Drives the union tab's store home through Robolectric against the shop server that
 * ShopServerFixture starts once per class, covering which store opens with and without a location
 * fix, switching stores from the side menu, and where each tile and banner leads. Every test
 * builds the activity through open(), which blocks until the home container is visible and the
 * store list has rows, so later assertions see bound data. Banner and tile targets are read from
 * the shadow activity's queue of started intents, which each read empties by one. Screenshots are
 * written through MapHost.png under fixed names.
 */
package com.altafen.app2.activity.unionmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.map.MapConfig;
import com.altafen.app2.quantianxia.QTXDetailActivity;
import com.jalbemex.frm.map.MapHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;

/** The store home of the union tab: the store near the device, the side menu's stores, a switch of store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnionHomeActivityTest {

    /**
     * Runs once for the class, so all three tests share one running server and whatever data it
     * holds.
     */
    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    /**
     * Callers must pass a TextView; any other view fails with a ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * setup() takes the activity through create, start and resume, so loading has already begun
     * when the wait starts.
     */
    private static UnionHomeActivity open() throws Exception {
        UnionHomeActivity home = Robolectric.buildActivity(UnionHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnionHomeActivity.class)).setup().get();
        // Loading ends asynchronously, so the visible container alone is not enough: at least one
        // row in the store list is also required.
        MapHost.waitFor(() -> home.findViewById(R.id.home_container_view).getVisibility() == View.VISIBLE
                && ((ViewGroup) home.findViewById(R.id.union_home_store_list)).getChildCount() > 0);
        return home;
    }

    /** What each page of the store's banner pager opens when tapped: screen, promotion, group buy, product. */
    private static HashSet<String> bannerTargets(UnionHomeActivity home) {
        // Each pager child is clicked in turn, and every click must start an activity whose intent
        // is popped straight away, so one page's intent is never read as another's.
        ViewGroup pager = (ViewGroup) home.findViewById(R.id.union_home_banner_viewpager);
        HashSet<String> targets = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.home_recommand_cell_imageview).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            // The regex drops everything up to the last dot of the class name, and a missing int
            // extra reads as 0 and a missing string as "null"; for example, a group buy intent for
            // GroupProductActivity with GROUP_BUY_SYSNO 601 becomes "GroupProductActivity 0 601
            // null". The set ignores page order and folds duplicate pages.
            targets.add(opened.getComponent().getClassName().replaceAll(".*\\.", "") + " " + opened.getIntExtra("BANNER_PROMOTION_SYSNO", 0)
                    + " " + opened.getIntExtra("GROUP_BUY_SYSNO", 0) + " " + opened.getStringExtra("product_code"));
        }
        return targets;
    }

    /**
     * With a fix near West Mall the home opens on West Mall; the menu lists the nearby stores
     * nearest first with a dot at the current one, and the other stores; tapping one opens its home.
     * Each home shows the server's images, and each of its banners opens its target.
     */
    @Test
    public void opensTheNearestStoreAndSwitchesFromTheMenu() throws Exception {
        // The time is set to now so the fix reads as current when the home picks a store from it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.951);
        fix.setLongitude(116.31);
        fix.setTime(System.currentTimeMillis());
        // The fix is handed to the shadow LocationManager, and idling the main looper runs the
        // queued location callbacks before the home is opened.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        // With this fix the nearby store list should put West Mall first, and the home opens on
        // it.
        UnionHomeActivity home = open();
        assertEquals("West Mall", text(home.findViewById(R.id.union_home_store_switch)));
        assertEquals("West Mall", text(home.findViewById(R.id.union_current_store)));
        ViewGroup near = (ViewGroup) home.findViewById(R.id.union_menu_nearstore_layout);
        // The nearby rows arrive after the home has loaded, so the test waits for both of them
        // before reading names.
        MapHost.waitFor(() -> near.getChildCount() == 2);
        assertEquals("West Mall", text(near.getChildAt(0).findViewById(R.id.union_menu_nearvendorstore_name)));
        assertEquals("East Mall", text(near.getChildAt(1).findViewById(R.id.union_menu_nearvendorstore_name)));
        // The dot appears on row 0, which is the store now shown.
        assertEquals(View.VISIBLE, near.getChildAt(0).findViewById(R.id.union_menu_nearvendorstore_dian).getVisibility());
        ViewGroup others = (ViewGroup) home.findViewById(R.id.union_home_store_list);
        assertEquals(1, others.getChildCount());
        assertEquals("Garden Cafe", text(home.findViewById(R.id.union_home_merchant_title_1)));
        Screens.waitForImage(home.findViewById(R.id.union_home_banner_viewpager), "banners/union-west-breeze-480x200.png");
        Screens.waitForImage(home.findViewById(R.id.union_home_merchant_img_1), "merchants/605.png");
        // West Mall has one banner, a group buy with sysno 601 and no promotion or product code.
        assertEquals(new HashSet<>(Arrays.asList("GroupProductActivity 0 601 null")), bannerTargets(home));
        MapHost.png(home.getWindow().getDecorView(), "union-home-west");
        MapHost.png(((ViewGroup) home.findViewById(R.id.home_container_view)).getChildAt(0), "union-home-west-page");

        // Opens the side menu only for the screenshot; the switch below clicks the list row
        // directly.
        home.toggleMenu(null);
        MapHost.png(home.getWindow().getDecorView(), "union-home-menu");
        // Tapping a store name reloads the home for that store, and the test waits for the switch
        // label before checking the new tiles.
        others.getChildAt(0).findViewById(R.id.union_home_store_name).performClick();
        MapHost.waitFor(() -> "East Mall".equals(text(home.findViewById(R.id.union_home_store_switch))));
        assertEquals("Red Pot Hot Pot", text(home.findViewById(R.id.union_home_merchant_title_1)));
        // MapConfig.buildId is a static field, and after the switch to East Mall it is expected to
        // hold this value.
        assertEquals("860300010030300003", MapConfig.buildId);
        Screens.waitForImage(home.findViewById(R.id.union_home_banner_viewpager), "banners/union-east-fair-480x200.png");
        Screens.waitForImage(home.findViewById(R.id.union_home_activity_img1), "activities/901.png");
        // East Mall has two banners: a promotion 502 that opens the banner product list, and a
        // product banner carrying code 11-101-001.
        assertEquals(new HashSet<>(Arrays.asList("BannerProductListActivity 502 0 null", "ProductActivity 0 0 11-101-001")), bannerTargets(home));
        MapHost.png(home.getWindow().getDecorView(), "union-home-east");
    }

    /** Without a fix the default store opens, and its sections lead to the merchant lists, coupons, Wi-Fi; a coupon tile to its page. */
    @Test
    public void opensTheDefaultStoreWithoutAFixAndItsSectionsOpenTheirScreens() throws Exception {
        UnionHomeActivity home = open();
        assertEquals("East Mall", text(home.findViewById(R.id.union_home_store_switch)));
        // With no fix there are no nearby rows, and the home falls back to East Mall.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.union_menu_nearstore_layout)).getChildCount());
        assertEquals("Red Pot Hot Pot", text(home.findViewById(R.id.union_home_merchant_title_1)));

        home.onClickFood(null);
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(UnionMerchantListActivity.class.getName(), list.getComponent().getClassName());
        // The food button passes store sysno 21 and category "1" to the merchant list, the same
        // extras UnionMerchantListTest starts its list with.
        assertEquals(21, list.getIntExtra(UnionHomeActivity.Selected_StoreSysNo, 0));
        assertEquals("1", list.getStringExtra(UnionHomeActivity.Selected_Merchant_Cat1));
        home.onClickWifi(null);
        assertEquals(WifiActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A special's tile carries the product code of the product it shows.
        home.findViewById(R.id.union_home_surprised_image_1).performClick();
        assertEquals("11-101-001", shadowOf(home).getNextStartedActivity().getStringExtra("product_code"));
        home.findViewById(R.id.union_home_coupon_image1).performClick();
        Intent coupon = shadowOf(home).getNextStartedActivity();
        assertEquals(QTXDetailActivity.class.getName(), coupon.getComponent().getClassName());
        // The coupon intent carries a page URL rather than the coupon text, so the page is fetched
        // from the server and read as UTF-8; the assertion message is the whole page, so a failure
        // shows what came back.
        try (InputStream page = new URL(coupon.getStringExtra("UnionMerchantPromotionURL")).openStream()) {
            String text = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("50 off a 200 hot pot bill") && text.contains("Amount: 50") && text.contains("2024-01-01 - 2099-12-31"));
        }
    }

    /** Switched from East Mall to West Mall, with fewer merchants, coupons and specials, the home keeps none of East Mall's tiles. */
    @Test
    public void aSwitchToAStoreWithFewerTilesLeavesNoneOfTheFirstStores() throws Exception {
        // Without a fix the home is on East Mall, so row 0 of the other-stores list is West Mall.
        UnionHomeActivity home = open();
        ((ViewGroup) home.findViewById(R.id.union_home_store_list)).getChildAt(0).findViewById(R.id.union_home_store_name).performClick();
        MapHost.waitFor(() -> "West Mall".equals(text(home.findViewById(R.id.union_home_store_switch))));
        assertEquals("Garden Cafe", text(home.findViewById(R.id.union_home_merchant_title_1)));
        // West Mall has one merchant, so merchant tiles two and three must be hidden rather than
        // still showing East Mall's merchants.
        assertEquals(View.GONE, home.findViewById(R.id.union_home_merchant_img_2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.union_home_merchant_title_3).getVisibility());
        // An emptied special slot keeps its view but shows no text.
        assertEquals("", text(home.findViewById(R.id.union_home_surprised_title_3)));
        home.findViewById(R.id.union_home_surprised_image_3).performClick();
        home.findViewById(R.id.union_home_coupon_image2).performClick();
        // Neither the third special nor the second coupon may start anything, so the queue of
        // started activities is empty and returns null.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
