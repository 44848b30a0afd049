/*
 * Robolectric tests of a union store's screens, each opened for store 21 against the local shop
 * server fixture. They cover the activity list by tab, surprise products and the free Wi-Fi check.
 * Waiting is done by polling MapHost.waitFor until a condition holds, and screens are captured
 * with MapHost.png. Wi-Fi and connectivity state come from Robolectric shadows set before a screen
 * opens. Some of that state is then changed mid-test, from the test or from another thread, to
 * check that the screen waits for a connection without blocking its UI thread. tearDown signs out
 * and resets the server after each test.
 */
package com.altafen.app2.activity.unionmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.DemoLogin;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.unionmerchant.MerchantPromotion;
import com.jalbemex.frm.map.MapHost;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** A store's screens opened from its home: activities by tab, surprise products, free Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnionStoreScreensTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @After
    public void tearDown() {
        // Signs out and resets the server after each test, so Wi-Fi devices recorded by one test
        // do not show up in the next.
        DemoLogin.logOut();
        ShopServerFixture.reset();
    }

    private static Intent storeIntent(Class<?> screen) {
        // Every screen here receives store number 21 under UnionHomeActivity's key.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(UnionHomeActivity.Selected_StoreSysNo, 21);
    }

    /** The device's Wi-Fi connection, on the network named ssid. */
    private static WifiInfo connectTo(String ssid) {
        // Makes the shadow WifiManager report a connection with the given SSID and a fixed MAC
        // address. The WifiInfo is returned so a test can change its SSID later. The server
        // records the MAC with dashes, e.g. 02:00:00:00:00:00 becomes 02-00-00-00-00-00.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID(ssid);
        shadowOf(connection).setMacAddress("02:00:00:00:00:00");
        shadowOf(wifi).setConnectionInfo(connection);
        return connection;
    }

    /** The store's Wi-Fi screen, once the store has loaded. */
    private static WifiActivity openWifiScreen() throws Exception {
        WifiActivity screen = Robolectric.buildActivity(WifiActivity.class, storeIntent(WifiActivity.class)).setup().get();
        TextView store = (TextView) screen.findViewById(R.id.union_wifi_store_switch);
        // The store switch text reading "East Mall" marks that the store's data has loaded.
        MapHost.waitFor(() -> "East Mall".equals(store.getText().toString()));
        return screen;
    }

    private static String first(ListView list) {
        // The promotion name of the list's first row, read through the adapter rather than the
        // views.
        return ((MerchantPromotion) list.getAdapter().getItem(0)).getPromtionName();
    }

    /** Hot, running (latest first) and coming activities under the store's banner; a row opens its detail. */
    @Test
    public void activitiesAreListedByTab() throws Exception {
        UnionMerchantActivityActivity screen = Robolectric.buildActivity(UnionMerchantActivityActivity.class,
                storeIntent(UnionMerchantActivityActivity.class)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.unionmerchant_activity_listview);
        // The hot tab lists a single activity.
        MapHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Autumn hot pot fair", first(list));
        Screens.waitForImage(screen.findViewById(R.id.unionmerchant_activity_viewpager), "activities/901.png");
        MapHost.png(screen.getWindow().getDecorView(), "union-activities");
        // The latest tab lists two activities, the newest first.
        screen.findViewById(R.id.latestactivity_layout).performClick();
        MapHost.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Movie marathon night", first(list));
        screen.findViewById(R.id.nextweekctivity_layout).performClick();
        MapHost.waitFor(() -> list.getAdapter().getCount() == 1 && "New year styling".equals(first(list)));
        // Drains the main looper so the list lays out its rows before getChildAt(0) is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(UnionMerchantActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the activity number as a string extra.
        assertEquals("903", detail.getStringExtra(UnionMerchantActivityDetailActivity.ACTIVITY_DETAIL_SYSNO));
    }

    /** The store's surprise products, each opening its product page. */
    @Test
    public void surpriseProductsOpenTheirProductPage() throws Exception {
        SurprisedActivity screen = Robolectric.buildActivity(SurprisedActivity.class, storeIntent(SurprisedActivity.class)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.union_home_surprised_listview);
        // Waits for three laid-out child views, not only for the adapter, so the rows can be
        // clicked.
        MapHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("Aurora 5 smartphone, 128 GB, black", ((ProductDetailsInfo) list.getAdapter().getItem(0)).getTitle());
        MapHost.png(screen.getWindow().getDecorView(), "union-surprised");
        list.getChildAt(1).performClick();
        Intent product = shadowOf(screen).getNextStartedActivity();
        // The second row opens the product page with that row's product code.
        assertEquals("21-101-001", product.getStringExtra("product_code"));
    }

    /** Signed in, on the store's network, under the store's banner: the button verifies this device with the store. */
    @Test
    public void theWifiButtonVerifiesTheDeviceWithTheStore() throws Exception {
        // Only create is run: when signed out, the screen is already finishing after that step.
        WifiActivity loggedOut = Robolectric.buildActivity(WifiActivity.class, storeIntent(WifiActivity.class)).create().get();
        assertTrue(loggedOut.isFinishing());

        DemoLogin.logIn();
        // "admin" is the network name these tests treat as the store's, as in the scan result
        // below.
        connectTo("admin");
        WifiActivity screen = openWifiScreen();
        Screens.waitForImage(screen.findViewById(R.id.unionhome_wifi_viewpager), "banners/union-wifi-east-480x200.png");
        MapHost.png(screen.getWindow().getDecorView(), "union-wifi");
        // After the click the status line turns visible, and the fixture's union section records
        // this device's MAC.
        screen.findViewById(R.id.unionhome_wifi_btn_imageview).performClick();
        TextView status = (TextView) screen.findViewById(R.id.unionhome_wifi_status);
        MapHost.waitFor(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("成功连接WiFi,可以上网啦!", status.getText().toString());
        assertEquals("02-00-00-00-00-00", ShopServerFixture.section("union").getAsJsonObject()
                .getAsJsonArray("wifiDevices").get(0).getAsJsonObject().get("Device").getAsString());
        MapHost.png(screen.getWindow().getDecorView(), "union-wifi-verified");
    }

    /** The verify button waits for the store's network off the UI thread: joined during the wait, the device is verified. */
    @Test
    public void theStoreNetworkJoinedWhileTheScreenWaitsIsVerified() throws Exception {
        DemoLogin.logIn();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Connected to another network while a scan lists "admin", so the click waits with a
        // progress dialog showing.
        WifiInfo connection = connectTo("home");
        ScanResult store = new ScanResult();
        store.SSID = "admin";
        shadowOf(wifi).setScanResults(Collections.singletonList(store));
        WifiActivity screen = openWifiScreen();

        screen.findViewById(R.id.unionhome_wifi_btn_imageview).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        // The same WifiInfo the shadow returns is switched to "admin" while the screen waits, and
        // the waiting code then verifies the device.
        shadowOf(connection).setSSID("admin");
        TextView status = (TextView) screen.findViewById(R.id.unionhome_wifi_status);
        MapHost.waitFor(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("成功连接WiFi,可以上网啦!", status.getText().toString());
    }

    /** With Wi-Fi off, accepting to turn it on waits for a network off the UI thread, then checks for the store's. */
    @Test
    public void turningWifiOnWaitsForANetworkWithoutBlockingTheScreen() throws Exception {
        DemoLogin.logIn();
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off, the click first shows an alert asking to turn it on.
        wifi.setWifiEnabled(false);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Wi-Fi network starts disconnected; a thread connects it later.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // as on a phone, each network has its type's name
        ReflectionHelpers.setField(network, "mTypeName", "WIFI");
        // The type names are set by reflection so each network carries its type's name.
        ReflectionHelpers.setField(connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), "mTypeName", "MOBILE");
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        WifiActivity screen = openWifiScreen();
        screen.findViewById(R.id.unionhome_wifi_btn_imageview).performClick();

        // the phone joins a network 1.5 s after the user says yes
        AtomicBoolean joined = new AtomicBoolean();
        new Thread(() -> {
            try {
                // The 1.5 s sleep stands for the phone joining a network some time after the user
                // accepts.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
            joined.set(true);
        }).start();
        // Accepting turns Wi-Fi on and starts waiting for a network.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The main looper has been drained while the thread still sleeps, so the wait did not run
        // on the UI thread.
        assertFalse(joined.get());
        // Once the network joins, the check finds no store network and a new alert shows this
        // message.
        MapHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您当前不在商都免费wifi范围内，请稍后再试!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertTrue(wifi.isWifiEnabled());
    }
}
