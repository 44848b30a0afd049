package com.altafen.app2.activity.cart;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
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
import org.robolectric.annotation.GraphicsMode;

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
        return Screens.waitFor(() -> {
            LinearLayout vendors = (LinearLayout) cart.findViewById(R.id.cart_product_items);
            List<View> rows = new ArrayList<>();
            for (int i = 0; i < vendors.getChildCount(); i++) {
                LinearLayout items = (LinearLayout) vendors.getChildAt(i).findViewById(R.id.cart_vendor_product_item_linearlayout);
                for (int j = 0; j < items.getChildCount(); j++) {
                    rows.add(items.getChildAt(j));
                }
            }
            return cart.findViewById(R.id.content).getVisibility() == View.VISIBLE && rows.size() == count ? rows : null;
        });
    }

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
        assertEquals(3, ((TextView) cart.findViewById(R.id.cart_title_count_textview)).getTag());
        assertEquals(2599.0 + 2 * 99.0, (Double) cart.findViewById(R.id.cart_title_price_textview).getTag(), 0.001);
        Screens.draw(cart, "cart-guest");
        assertEquals(0, Shopping.savedCart().size());

        items.get(1).findViewById(R.id.cart_vendor_product_item_del_linearlayout).performClick();
        rows(cart, 1);
        assertEquals(1, Cart.getInstance().getTotalQuantity());
        assertEquals(0, Shopping.savedCart().size());
    }

    @Test
    public void aSignedInCustomersCartIsSavedToTheServer() throws Exception {
        Cart.getInstance().add(2001, 1);
        Shopping.logIn();
        CartActivity cart = open();
        List<View> items = rows(cart, 1);
        assertEquals(1, savedQuantity(2001));

        items.get(0).findViewById(R.id.button_num_plus_button).performClick();
        Screens.waitFor(() -> savedQuantity(2001) == 2
                && Integer.valueOf(2).equals(cart.findViewById(R.id.cart_title_count_textview).getTag()) ? cart : null);
        Screens.draw(cart, "cart-signed-in");
    }
}
