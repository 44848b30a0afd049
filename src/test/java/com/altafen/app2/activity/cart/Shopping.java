/*
 * Gives the cart and checkout tests one way to move between the screens the app starts, through
 * the started intent and the result handed back, and one way to reset both the app's static state
 * and the server store between tests. Everything is read from Robolectric's records of started
 * activities and dialogs, or from the server through ShopServerFixture.
 */
package com.altafen.app2.activity.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AdapterView;

import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.checkout.CheckOutActivity;
import com.altafen.app2.util.CustomerAccountManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The demo customer signed in as the login screen signs in; screens started as the app starts them; clean-up. */
public final class Shopping {

    private Shopping() {
    }

    /**
     * Lets the app's background work (MyAsyncTask, AsyncTask, CBContentResolver: the AsyncTask
     * pool) end and deliver on the main looper, so that none of it reaches another test; then signs
     * out, forgets the checkout's kept card and identity, and puts the server's data back. Tests
     * call it before and after: what an earlier test left running ends first.
     */
    public static void leave() throws InterruptedException {
        // Background work is waited for first, so that no late result lands after the state below
        // is cleared.
        Screens.waitForBackgroundWork();
        CustomerAccountManager.getInstance().setCustomer(null);
        CustomerAccountManager.getInstance().setAuthenticationKey(null);
        CheckOutActivity.cardNum = null;
        CheckOutActivity.isIdentity = false;
        ShopServerFixture.reset();
    }

    /** The screen that the activity started last, started as the app starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Taking the next started intent removes it, so each started screen is built only once;
        // the class check fails the test when a different screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent the app sent, so it receives the app's extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The alert dialog (message box or question) showing this message, once it shows. */
    public static AlertDialog dialog(String message) throws InterruptedException {
        return Screens.waitFor(() -> {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // Only a showing dialog with exactly this message passes; an older or dismissed dialog
            // keeps the wait going.
            return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()))
                    ? dialog : null;
        });
    }

    /** Taps the grid's item at this position. */
    public static void pick(AdapterView<?> list, int position) {
        // A fresh item view is made from the adapter, and the position also serves as the row ID.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Hands the sub-screen's result back to the screen that started it for a result. */
    public static void giveBack(Activity from, Intent started, Activity sub) {
        shadowOf(from).receiveResult(started, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    /** The lines of the demo customer's cart saved on the server. */
    public static JsonArray savedCart() {
        JsonObject carts = ShopServerFixture.section("cart").getAsJsonObject().getAsJsonObject("carts");
        JsonObject cart = carts.getAsJsonObject("1001");
        // An empty array stands both for a customer with no saved cart and for a cart with no item
        // list, so callers can test for size 0 either way.
        return cart == null || !cart.has("Items") ? new JsonArray() : cart.getAsJsonArray("Items");
    }
}
