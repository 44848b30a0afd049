/*
 * Tests booking a package from its detail page when no one is logged in. The order button sends
 * the user to the login screen with a callback listener and parameters packed into the intent. The
 * test plays that screen's part: it pauses the page, logs in, fires the listener and resumes,
 * after which the page shows its order popup. The filled order is submitted, and the server's
 * union section must hold the booking with its package, merchant, customer and date.
 */
package com.altafen.app2.activity.unionmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altafen.app2.DemoLogin;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.util.CustomerAccountManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalbemex.frm.map.MapHost;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

/** A package booked from its page, after a login the page asks for; the booking is kept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnionBookingTest {

    @BeforeClass
    public static void server() {
        // Starts the shop server once for the class.
        ShopServerFixture.start();
    }

    @After
    public void tearDown() {
        // Logging out and resetting the server ensure the next run starts logged out, with no
        // stored bookings.
        DemoLogin.logOut();
        ShopServerFixture.reset();
    }

    @Test
    public void aPackageIsBookedAfterTheLoginItAsksFor() throws Exception {
        // The package number is passed as a String extra, "701", yet stored as the number 701
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionMerchantPackageDetailActivity.class)
                .putExtra(UnionMerchantPackageDetailActivity.PACKAGESYSNO, "701");
        ActivityController<UnionMerchantPackageDetailActivity> controller = Robolectric.buildActivity(UnionMerchantPackageDetailActivity.class, intent).setup();
        UnionMerchantPackageDetailActivity page = controller.get();
        TextView name = (TextView) page.findViewById(R.id.unionmerchant_package_detail_name);
        // The page fills in asynchronously, so the test polls until the name arrives before
        // checking the price.
        MapHost.waitFor(() -> "Hot pot for two".equals(name.getText().toString()));
        assertEquals("168.00元", ((TextView) page.findViewById(R.id.unionmerchant_package_detail_price)).getText().toString());
        // Waits until the image pager shows the package's picture, so the screenshot that follows
        // includes it.
        Screens.waitForImage(page.findViewById(R.id.unionmerchant_package_detail_viewpager), "packages/701-1.png");
        MapHost.png(page.getWindow().getDecorView(), "union-package");

        page.findViewById(R.id.unionmerchant_package_detail_orderbtn).performClick();
        // With nobody logged in, the order button starts the login screen instead of opening the
        // order form.
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals("com.altafen.app2.activity.myaccount.LoginActivity", login.getComponent().getClassName());
        // the login screen, on top of this page, signs in and calls back the listener it was handed
        controller.pause();
        DemoLogin.logIn();
        // The listener and its parameters are read back from the login intent, then invoked with
        // the customer just logged in.
        CustomerAccountManager.OnCheckLoginListener listener = login.getParcelableExtra(CustomerAccountManager.INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK);
        listener.OnLogined(CustomerAccountManager.getInstance().getCustomer(), login.getBundleExtra(CustomerAccountManager.INTENT_ONLOGIN_CALLBACK_PARAMS));
        // Idling the main looper runs any work the callback posted before the page resumes.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        controller.resume();
        // The popup is held in a private field, so reflection is used to reach it and confirm the
        // callback opened it.
        PopupWindow order = ReflectionHelpers.getField(page, "mPopupWindow");
        assertTrue(order.isShowing());

        // Three days from today, in the yyyy-MM-dd form LocalDate.toString() gives, which is also
        // the exact string expected back as BookDate.
        String date = LocalDate.now().plusDays(3).toString();
        ((EditText) order.getContentView().findViewById(R.id.union_package_order_user_name)).setText("Li Lei");
        ((EditText) order.getContentView().findViewById(R.id.union_package_order_phone)).setText("13800000001");
        ((EditText) order.getContentView().findViewById(R.id.union_package_order_qty)).setText("2");
        ((EditText) order.getContentView().findViewById(R.id.union_package_order_date)).setText(date);
        MapHost.png(order.getContentView(), "union-package-order");
        order.getContentView().findViewById(R.id.union_package_order_btn).performClick();
        // Polling for the success toast ensures the booking has been stored before the server's
        // data is read.
        MapHost.waitFor(() -> "预订成功。".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray books = ShopServerFixture.section("union").getAsJsonObject().getAsJsonArray("packageBooks");
        JsonObject book = books.get(0).getAsJsonObject();
        assertEquals(701, book.get("PackageSysNo").getAsInt());
        // The merchant number 601 was never entered by the test, so the page must supply it from
        // the package it loaded.
        assertEquals(601, book.get("MerchantSysNo").getAsInt());
        // 1001 is the customer number stored for the logged-in demo account, compared as a string.
        assertEquals("1001", book.get("CustomerSysNo").getAsString());
        assertEquals(date, book.get("BookDate").getAsString());
    }
}
