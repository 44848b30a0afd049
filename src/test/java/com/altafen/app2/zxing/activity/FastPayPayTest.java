/*
 * Checks paying a fast-pay order from ElePayActivity and CashPayActivity against the server
 * fixture, which is reset before each test. signIn runs a login and then sets customer 1001 in the
 * account-manager singleton by hand; signOut clears the customer and the key. start opens a pay
 * screen with the order IDs and total in its intent. The tests then read the stored order back
 * through fastPayOrder.
 */
package com.altafen.app2.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;

import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying an in-store (fast-pay) order: electronically, where the pay plug-ins answer unpaid, or in cash. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FastPayPayTest {

    @Before
    public void signIn() throws Exception {
        // Reset first, so each test reads its own order state from a fresh store.
        ShopServerFixture.reset();
        // The login is run for its effect on the account manager; its result is not kept, and the
        // customer is then set by hand.
        new MyAccountService().login("demo", "demo1234");
        CustomerInfo customer = new CustomerInfo();
        customer.setId("1001");
        CustomerAccountManager.getInstance().setCustomer(customer);
    }

    @After
    public void signOut() {
        CustomerAccountManager.getInstance().setCustomer(null);
        CustomerAccountManager.getInstance().setAuthenticationKey(null);
    }

    /**
     * Finds a stored fast-pay order by SysNo; if there is none it throws AssertionError, so the
     * test fails with the order number named.
     */
    private static JsonObject fastPayOrder(String sysNo) {
        for (com.google.gson.JsonElement order : ShopServerFixture.section("cart").getAsJsonObject().getAsJsonArray("fastPayOrders")) {
            if (order.getAsJsonObject().get("SysNo").getAsString().equals(sysNo)) {
                return order.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + sysNo);
    }

    /**
     * The pay screens read the order IDs and the total from their intent, so both are set before
     * setup runs the screen's life cycle.
     */
    private static <T extends android.app.Activity> T start(Class<T> type, String orderIds, double total) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type)
                .putExtra("orderIds", orderIds).putExtra("totalPrice", total);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    @Test
    public void unionPayWithoutThePlugInOffersToInstallItAndTheOrderStaysUnpaid() throws Exception {
        ElePayActivity pay = start(ElePayActivity.class, "5102", 89.0);
        Screens.draw(pay, "cart-elepay");
        // toPay is called with no view, as a click would call it.
        pay.toPay(null);
        // Other dialogs (the version check) may show first: wait for the pay plug-in's.
        String asked = Screens.waitFor(() -> {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            String message = dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
            return "未安装银联安全支付控件，立即安装？".equals(message) ? message : null;
        });
        assertEquals("未安装银联安全支付控件，立即安装？", asked);
        JsonObject order = fastPayOrder("5102");
        // Starting an electronic payment gives the order a transaction number, but an empty
        // PaidTime shows it is still unpaid.
        assertTrue(order.has("TransNumber"));
        assertEquals("", order.get("PaidTime").getAsString());
    }

    @Test
    public void weChatPayWithoutTheAppSaysSo() throws Exception {
        ElePayActivity pay = start(ElePayActivity.class, "5102", 89.0);
        // The static method list is measured and laid out first so its rows exist before a
        // selection is made.
        ElePayActivity.payMethodListView.measure(0, 0);
        ElePayActivity.payMethodListView.layout(0, 0, 480, 400);
        // Clears the current selection and selects the second pay method (index 1).
        ElePayActivity.payMethodAdapter.removeselected();
        ElePayActivity.payMethodAdapter.addSelected(1);
        pay.toPay(null);
        assertEquals("未安装微信或当前微信版本不支持微信支付", Screens.waitFor(() -> ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cashPaymentTellsTheServerAndCloses() throws Exception {
        CashPayActivity pay = start(CashPayActivity.class, "880002", 89.0);
        Screens.draw(pay, "cart-cashpay");
        // Cash confirmation shows the cash-desk toast and closes the screen; the store then marks
        // order 5102 as paid offline.
        pay.toConfirm(null);
        assertEquals("请到收银台支付现金", Screens.waitFor(() -> ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing());
        assertTrue(fastPayOrder("5102").get("PayOffline").getAsBoolean());
    }
}
