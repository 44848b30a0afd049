/*
 * Tests the wish list and arrival notices end to end. An addition made as a product screen would
 * make it goes through CustomerAccountManager.checkLogin. Its outcome is read from the latest
 * toast and from the fixture's stored account lists. Then the list screen is opened and its first
 * row deleted with a long press. There is no per-test login: the first test starts logged out and
 * reaches the login screen, the second logs in itself, and after each test the session ends and
 * the fixture resets.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.listener.AddProductNotifyListener;
import com.altafen.app2.listener.AddWishListListener;
import com.altafen.app2.util.CustomerAccountManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The wish list and the arrival notices: added from a product, listed, deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WishListTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @After
    public void reset() {
        AccountLogin.logOut();
        ShopServerFixture.reset();
    }

    /**
     * Returns one named array, such as wishlist or notifies, from the fixture's account section,
     * that is, what the server actually holds.
     */
    private static JsonArray stored(String list) {
        return ShopServerFixture.section("account").getAsJsonObject().getAsJsonArray(list);
    }

    private static String toast() throws InterruptedException {
        // Waits for a toast, then clears toasts, so a later call cannot return this same text and
        // has to wait for a new one.
        String text = AccountLogin.waitFor(() -> ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        return text;
    }

    /** As a product screen adds: through the login gate, which runs the addition once logged in. */
    private static void addFromProduct(CustomerAccountManager.OnCheckLoginListener addition) {
        CustomerAccountManager.getInstance().checkLogin(RuntimeEnvironment.getApplication(), LoginActivity.class, addition, new Bundle());
    }

    /** Deletes the list's first row as the user does: a long press and the confirmation. */
    private static void longPressDelete(ListView list) {
        View row = list.getChildAt(0);
        // Calls the list's long-click listener directly for child 0 at position 0, then confirms
        // with the dialog's positive button.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Logged out, the product's "add to wish list" logs in first, then adds; listed, then deleted. */
    @Test
    public void aProductAddedToTheWishListIsListedAndDeleted() throws Exception {
        // Logged out, the gate starts the login screen instead of adding; that intent is taken
        // from the application's started activities.
        addFromProduct(new AddWishListListener(2001));
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity login = LoginTest.open(LoginActivity.class, toLogin);
        // Logging in on that screen runs the pending addition, which the success toast and the
        // stored product 2001 then confirm.
        LoginTest.logInOn(login, "demo", "demo1234");
        assertEquals(login.getString(R.string.product_detail_addtofavorites_success), toast());
        assertEquals(2001, stored("wishlist").get(0).getAsJsonObject().get("ProductID").getAsInt());

        // A second addition of the same product gets the already-in-list message, and the stored
        // list stays at one entry.
        addFromProduct(new AddWishListListener(2001));
        assertEquals(login.getString(R.string.product_detail_isinwishlist_title), toast());
        assertEquals(1, stored("wishlist").size());

        MyWishListActivity wishList = LoginTest.open(MyWishListActivity.class, null);
        ListView list = wishList.findViewById(R.id.myaccount_mywishlist_listview);
        // the rows come in a layout frame: the wait moves the clock
        Screens.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.myaccount_mywishlist_produdct_name_textview) != null ? true : null);
        assertEquals("Aurora 5 smartphone, 128 GB, black",
                ((TextView) list.getChildAt(0).findViewById(R.id.myaccount_mywishlist_produdct_name_textview)).getText().toString());
        Screens.draw(wishList, "account-wishlist");

        // Deleting the only row empties the stored list and switches the screen to its empty
        // layout.
        longPressDelete(list);
        assertEquals(wishList.getString(R.string.myaccount_mywishlist_delete_success_message), toast());
        assertEquals(0, stored("wishlist").size());
        assertEquals(View.VISIBLE, wishList.findViewById(R.id.myaccount_mywishlist_listview_empty_layout).getVisibility());
    }

    /** An out-of-stock product's arrival notice: added once, listed as out of stock, deleted. */
    @Test
    public void anArrivalNoticeIsAddedListedAndDeleted() throws Exception {
        // Logged in beforehand, so each addition runs at once with no login screen.
        AccountLogin.logIn("demo", "demo1234");
        addFromProduct(new AddProductNotifyListener(2004));
        assertEquals("已成功添加到到货通知", toast());
        // The repeat subscription gets a different message. The later check, where one deletion
        // leaves zero stored notices, shows it added no second entry.
        addFromProduct(new AddProductNotifyListener(2004));
        assertEquals("已经订阅过该商品的到货通知", toast());

        MyArrivalNotifyActivity notices = LoginTest.open(MyArrivalNotifyActivity.class, null);
        ListView list = notices.findViewById(R.id.myaccount_myarrival_listview);
        // the rows come in a layout frame: the wait moves the clock
        Screens.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.myaccount_outofstock_textview) != null ? true : null);
        View row = list.getChildAt(0);
        // An arrival-notice row shows the out-of-stock label and hides the add-to-cart button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.myaccount_outofstock_textview).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.myaccount_mywishlist_go_addtocart_button).getVisibility());
        Screens.draw(notices, "account-arrival-notices");

        longPressDelete(list);
        assertEquals(notices.getString(R.string.myaccount_mywishlist_delete_success_message), toast());
        assertEquals(0, stored("notifies").size());
        // The long press only deletes; no other screen was started from the list.
        assertNull(shadowOf(notices).getNextStartedActivity());
    }
}
