/*
 * Runs CartActivity against the shared test server for a guest's cart, a signed-in customer's
 * cart, a guest checkout through the login screen, and gift and plus-buy picking carried on into
 * checkout. Every test starts and ends with Shopping.leave, so no background task, login or server
 * data passes from one test to the next. Screens.waitFor is handed lambdas that return null until
 * the screen reaches the awaited state, and it returns their first non-null value. Many asserts
 * read totals that the cart keeps in view tags rather than in the displayed text.
 */
package com.altafen.app2.activity.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.DemoLogin;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.activity.checkout.CheckOutActivity;
import com.altafen.app2.activity.checkout.GiftItemActivity;
import com.altafen.app2.activity.myaccount.LoginActivity;
import com.altafen.app2.entity.cart.Cart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The cart: a guest's stays on the device; a signed-in customer's is saved to the server (CartSaveUtil). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartActivityTest {

    @Before
    public void start() throws InterruptedException {
        Shopping.leave();
    }

    @After
    public void leave() throws InterruptedException {
        Shopping.leave();
    }

    /** The cart as the product pages' cart button opens it, once its rows show. */
    private static CartActivity open() {
        return Robolectric.buildActivity(CartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)).setup().get();
    }

    /** The product rows of every vendor, once the cart shows this many. */
    private static List<View> rows(CartActivity cart, int count) throws InterruptedException {
        // Returns null, so the wait goes on, until the content view is visible and the rows across
        // all vendor groups number exactly count; a list that is only partly built never passes.
        return Screens.waitFor(() -> {
            LinearLayout vendors = (LinearLayout) cart.findViewById(R.id.cart_product_items);
            List<View> rows = new ArrayList<>();
            for (int i = 0; i < vendors.getChildCount(); i++) {
                // Each vendor group keeps its product rows in its own inner layout, so rows are
                // gathered group by group in screen order.
                LinearLayout items = (LinearLayout) vendors.getChildAt(i).findViewById(R.id.cart_vendor_product_item_linearlayout);
                for (int j = 0; j < items.getChildCount(); j++) {
                    rows.add(items.getChildAt(j));
                }
            }
            return cart.findViewById(R.id.content).getVisibility() == View.VISIBLE && rows.size() == count ? rows : null;
        });
    }

    /**
     * Reads the quantity the server saved for one product ID in the demo customer's cart, or 0
     * when that product has no saved line.
     */
    private static int savedQuantity(int id) {
        JsonArray lines = Shopping.savedCart();
        for (JsonElement line : lines) {
            if (line.getAsJsonObject().get("ID").getAsInt() == id) {
                return line.getAsJsonObject().get("Quantity").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void aGuestsCartStaysOnTheDeviceAndALineIsDeleted() throws Exception {
        // What the product page's add-to-cart does.
        Cart.getInstance().add(2001, 1);
        Cart.getInstance().add(2003, 2);
        CartActivity cart = open();
        List<View> items = rows(cart, 2);
        // The count tag holds the total quantity, 1 + 2 = 3, and the price tag 2599 + 2 × 99 =
        // 2797.
        assertEquals(3, ((TextView) cart.findViewById(R.id.cart_title_count_textview)).getTag());
        assertEquals(2599.0 + 2 * 99.0, (Double) cart.findViewById(R.id.cart_title_price_textview).getTag(), 0.001);
        Screens.draw(cart, "cart-guest");
        // A guest's cart reaches no server cart, so the saved lines stay empty.
        assertEquals(0, Shopping.savedCart().size());

        // Deleting the second row, the quantity-2 line, leaves one row and a total quantity of 1,
        // still with nothing saved.
        items.get(1).findViewById(R.id.cart_vendor_product_item_del_linearlayout).performClick();
        rows(cart, 1);
        assertEquals(1, Cart.getInstance().getTotalQuantity());
        assertEquals(0, Shopping.savedCart().size());
    }

    @Test
    public void aSignedInCustomersCartIsSavedToTheServer() throws Exception {
        Cart.getInstance().add(2001, 1);
        // The item goes into the cart before login; opening the cart as a signed-in customer saves
        // it, so the server holds quantity 1.
        DemoLogin.logIn();
        CartActivity cart = open();
        List<View> items = rows(cart, 1);
        assertEquals(1, savedQuantity(2001));

        items.get(0).findViewById(R.id.button_num_plus_button).performClick();
        // Waits for both the server line and the count tag to reach 2, because the save and the
        // screen update complete separately.
        Screens.waitFor(() -> savedQuantity(2001) == 2
                && Integer.valueOf(2).equals(cart.findViewById(R.id.cart_title_count_textview).getTag()) ? cart : null);
        Screens.draw(cart, "cart-signed-in");
    }

    @Test
    public void aGuestsCheckoutGoesThroughTheLoginScreenToTheCheckout() throws Exception {
        Cart.getInstance().add(2003, 1);
        Cart.getInstance().add(2006, 1);
        CartActivity cart = open();
        rows(cart, 2);
        // Checking out as a guest opens the login screen first; a successful login then runs the
        // cart's callback.
        cart.findViewById(R.id.cart_goto_checkout_button).performClick();
        LoginActivity login = Shopping.next(cart, LoginActivity.class);
        ((EditText) login.findViewById(R.id.myaccount_login_editext_username)).setText("demo");
        ((EditText) login.findViewById(R.id.myaccount_login_editext_userpassword)).setText("demo1234");
        login.findViewById(R.id.myaccount_login_button_login).performClick();

        // The cart's login callback goes on to checkout with the cart's ticked items.
        Screens.waitFor(() -> shadowOf(cart).peekNextStartedActivity());
        CheckOutActivity checkout = Shopping.next(cart, CheckOutActivity.class);
        Screens.waitFor(() -> checkout.findViewById(R.id.checkout_scrollview).isShown() ? checkout : null);
        assertEquals("￥358.00", ((TextView) checkout.findViewById(R.id.checkout_bottom_amount_total_value)).getText().toString());
        Screens.draw(checkout, "cart-guest-checkout");
    }

    /** The promotion groups of a gift or plus-buy picker, once the first one's title is this. */
    private static LinearLayout groups(Activity picker, int container, String firstTitle) throws InterruptedException {
        // Used both to wait for the groups to load and, after a pick, for the first group's title
        // to change to the selected text.
        LinearLayout groups = (LinearLayout) picker.findViewById(container);
        return Screens.waitFor(() -> groups.getChildCount() > 0 && firstTitle.equals(((TextView) groups.getChildAt(0)
                .findViewById(R.id.cart_take_gift_group_item_title_textview)).getText().toString()) ? groups : null);
    }

    /** Ticks the group's first item and taps the group's add button. */
    private static void pickFirst(LinearLayout groups, int group) {
        LinearLayout items = (LinearLayout) groups.getChildAt(group).findViewById(R.id.cart_gift_group_item_linearlayout);
        // The first child is ticked; the last child of the same group carries the add button.
        items.getChildAt(0).performClick();
        items.getChildAt(items.getChildCount() - 1).findViewById(R.id.cart_gift_item_action_addtocart).performClick();
    }

    /** Taps the picker's complete button; its result comes back to the cart as the cart resumes. */
    private static void complete(ActivityController<CartActivity> cart, Intent started, Activity picker) {
        picker.findViewById(R.id.btn_right_normal_btn).performClick();
        // Pausing before the result and resuming after it follows the order in which an activity
        // gets a result back.
        cart.pause();
        Shopping.giveBack(cart.get(), started, picker);
        cart.resume();
    }

    @Test
    public void aGiftAndAPlusBuyPickedInTheirScreensComeBackIntoTheCartAndTheGiftIntoTheOrder() throws Exception {
        DemoLogin.logIn();
        Cart.getInstance().add(2001, 1);
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)).setup();
        CartActivity cart = controller.get();
        rows(cart, 1);

        cart.findViewById(R.id.cart_take_gift_container_button).performClick();
        // The start intent is peeked before Shopping.next removes it, because the result has to be
        // handed back against that intent.
        Intent started = shadowOf(cart).peekNextStartedActivityForResult().intent;
        CartTakeGiftsActivity gifts = Shopping.next(cart, CartTakeGiftsActivity.class);
        pickFirst(groups(gifts, R.id.cart_take_gift_items, "Phone week: pick a gift：Buy a phone and choose one gift."), 0);
        groups(gifts, R.id.cart_take_gift_items, gifts.getString(R.string.cart_take_gift_selected));
        Screens.draw(gifts, "cart-take-gifts");
        complete(controller, started, gifts);
        LinearLayout taken = (LinearLayout) cart.findViewById(R.id.cart_take_gift_items_container_linearlayout);
        // The cart shows the picked gift as one row in its gift container once it has reloaded.
        Screens.waitFor(() -> taken.getChildCount() == 1 && cart.findViewById(R.id.content).isShown() ? taken : null);

        cart.findViewById(R.id.cart_take_buy_container_button).performClick();
        started = shadowOf(cart).peekNextStartedActivityForResult().intent;
        CartPlusBuyActivity plusBuy = Shopping.next(cart, CartPlusBuyActivity.class);
        pickFirst(groups(plusBuy, R.id.cart_plus_buy_items, "Add a frying pan for 99：With a phone, the pan costs 99."), 0);
        String chosen = plusBuy.getString(R.string.cart_plus_buy_selected);
        // A chosen plus-buy tapped again is dropped, with the cancel message while the cart reloads.
        ((LinearLayout) groups(plusBuy, R.id.cart_plus_buy_items, chosen).getChildAt(0)
                .findViewById(R.id.cart_gift_group_item_linearlayout)).getChildAt(0).performClick();
        String cancelling = plusBuy.getString(R.string.cart_take_gift_action_cancel_message);
        Screens.waitFor(() -> cancelling.equals(String.valueOf(
                shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage())) ? cancelling : null);
        pickFirst(groups(plusBuy, R.id.cart_plus_buy_items, "Add a frying pan for 99：With a phone, the pan costs 99."), 0);
        groups(plusBuy, R.id.cart_plus_buy_items, chosen);
        Screens.draw(plusBuy, "cart-plus-buy");
        complete(controller, started, plusBuy);
        rows(cart, 2);
        // Two saved lines, the phone and the plus-buy pan, and a price of 2599 + 99 = 2698: the
        // gift adds neither a line nor a price.
        assertEquals(2, Shopping.savedCart().size());
        assertEquals(2599.0 + 99.0, (Double) cart.findViewById(R.id.cart_title_price_textview).getTag(), 0.001);
        Screens.draw(cart, "cart-gift-plus-buy");

        // The chosen gift goes with the order: the checkout's gift row lists it.
        cart.findViewById(R.id.cart_goto_checkout_button).performClick();
        Screens.waitFor(() -> shadowOf(cart).peekNextStartedActivity());
        CheckOutActivity checkout = Shopping.next(cart, CheckOutActivity.class);
        // The gift row appears only once the checkout has loaded, so the wait returns the row
        // itself.
        View giftRow = Screens.waitFor(() -> checkout.findViewById(R.id.checkout_product_giftlist_layout).isShown()
                ? checkout.findViewById(R.id.checkout_product_giftlist_layout) : null);
        giftRow.performClick();
        GiftItemActivity giftList = Shopping.next(checkout, GiftItemActivity.class);
        ListView list = (ListView) giftList.findViewById(R.id.checkout_product_gift_item_listview);
        // The gift list holds exactly the one gift picked earlier.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Fast charger", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.checkout_product_gift_item_listview_text)).getText().toString());
        Screens.draw(giftList, "checkout-gift-list");
    }
}
