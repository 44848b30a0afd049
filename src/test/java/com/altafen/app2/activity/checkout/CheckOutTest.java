package com.altafen.app2.activity.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.cart.CartActivity;
import com.altafen.app2.activity.cart.Shopping;
import com.altafen.app2.activity.myaccount.MyOrderActivity;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.myaccount.OrderInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Checkout from the cart to the thank-you page; the order in the account's order list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckOutTest {

    @Before
    public void signIn() throws Exception {
        ShopServerFixture.reset();
        Shopping.logIn();
    }

    @After
    public void leave() {
        Shopping.leave();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theCartIsOrderedAndTheOrderShowsInTheOrderList() throws Exception {
        Cart.getInstance().add(2001, 1);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)).setup().get();
        Screens.waitFor(() -> Cart.getInstance().getBuyCartItems() != null
                && cart.findViewById(R.id.cart_take_gift_container_linearlayout).isShown() ? cart : null);
        cart.findViewById(R.id.cart_goto_checkout_button).performClick();
        // The phone's gift promotion offers a gift: go on without one.
        Shopping.dialog("您还没有参加赠品活动哦！").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.waitFor(() -> shadowOf(cart).peekNextStartedActivity());

        CheckOutActivity checkout = Shopping.next(cart, CheckOutActivity.class);
        Screens.waitFor(() -> checkout.findViewById(R.id.checkout_scrollview).isShown() ? checkout : null);
        assertTrue(text(checkout, R.id.checkout_shippingaddress_button).contains("13800000001"));
        assertEquals("￥2599.00", text(checkout, R.id.checkout_bottom_amount_total_value));

        checkout.findViewById(R.id.checkout_payment_button2).performClick();
        Intent toPayment = shadowOf(checkout).peekNextStartedActivityForResult().intent;
        PaymentActivity payment = Shopping.next(checkout, PaymentActivity.class);
        GridView online = Screens.waitFor(() -> {
            GridView grid = (GridView) payment.findViewById(R.id.checkout_payment_gv_online);
            return grid.getAdapter() != null ? grid : null;
        });
        Screens.draw(payment, "checkout-payment");
        Shopping.pick(online, 0);
        Screens.waitFor(() -> payment.isFinishing() ? payment : null);
        Shopping.giveBack(checkout, toPayment, payment);
        assertEquals("Alipay", text(checkout, R.id.checkout_payment_button2));
        Screens.draw(checkout, "checkout");

        checkout.findViewById(R.id.checkout_button_submitorder).performClick();
        Shopping.dialog(checkout.getString(R.string.checkout_goto_thankyou_alert_message))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> checkout.isFinishing() ? checkout : null);
        ThankYouActivity thanks = Shopping.next(checkout, ThankYouActivity.class);
        JsonObject order = ShopServerFixture.section("cart").getAsJsonObject().getAsJsonArray("orders").get(0).getAsJsonObject();
        String number = order.get("SONumber").getAsString();
        assertEquals(number, text(thanks, R.id.checkout_thankyou_orderid_textview));
        assertEquals("Alipay", text(thanks, R.id.checkout_thankyou_payment_textview));
        assertEquals(0, Cart.getInstance().getTotalQuantity());
        Screens.draw(thanks, "checkout-thankyou");

        // Alipay's stand-in answers that the customer left without paying.
        thanks.findViewById(R.id.checkout_thankyou_button_pay).performClick();
        assertEquals("支付已取消", Screens.waitFor(ShadowToast::getTextOfLatestToast));

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup().get();
        ListView list = Screens.waitFor(() -> {
            ListView view = (ListView) orders.findViewById(R.id.myaccount_myorder_listview);
            return view.getAdapter() != null && view.getAdapter().getCount() > 0 ? view : null;
        });
        assertEquals(Integer.parseInt(number), ((OrderInfo) list.getAdapter().getItem(0)).getSONumber());
        Screens.draw(orders, "checkout-order-list");
    }
}
