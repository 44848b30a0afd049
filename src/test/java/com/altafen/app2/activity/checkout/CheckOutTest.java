/*
 * Places orders through CheckOutActivity as the signed-in demo customer and checks both the
 * screens and the orders the server stored. The checkout opens each option screen for a result.
 * open taps, keeps the started intent in mStarted and builds the sub-screen; back waits for that
 * screen to finish and hands its result to the checkout, so each open must be followed by its own
 * back before the next. placeOrder confirms the order dialog and reads the stored order by its
 * index in the server's order list, which counts from 0 after every reset.
 */
package com.altafen.app2.activity.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.altafen.app2.DemoLogin;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.cart.CartActivity;
import com.altafen.app2.activity.cart.Shopping;
import com.altafen.app2.activity.myaccount.MyOrderActivity;
import com.altafen.app2.entity.authentication.AuthenticationQuery;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.myaccount.OrderInfo;
import com.altafen.app2.entity.myaccount.ShippingAddressInfo;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;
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

import java.util.Collections;

/** Checkout from the cart to the thank-you page; the order in the account's order list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckOutTest {

    @Before
    public void signIn() throws Exception {
        // State is cleared before signing in, so each test starts from the seeded store with only
        // this login.
        Shopping.leave();
        DemoLogin.logIn();
    }

    @After
    public void leave() throws InterruptedException {
        Shopping.leave();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theCartIsOrderedAndTheOrderShowsInTheOrderList() throws Exception {
        // Product 2001, the phone, is the cart's only line, so the total checked below is its
        // price, 2599.00.
        Cart.getInstance().add(2001, 1);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)).setup().get();
        // Checkout is tapped only once the cart has its buy items and shows its gift container, so
        // the promotions are loaded before the tap.
        Screens.waitFor(() -> Cart.getInstance().getBuyCartItems() != null
                && cart.findViewById(R.id.cart_take_gift_container_linearlayout).isShown() ? cart : null);
        cart.findViewById(R.id.cart_goto_checkout_button).performClick();
        // The phone's gift promotion offers a gift: go on without one.
        Shopping.dialog("您还没有参加赠品活动哦！").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Once the prompt is declined, the cart starts the checkout; peeking leaves that start for
        // Shopping.next.
        Screens.waitFor(() -> shadowOf(cart).peekNextStartedActivity());

        CheckOutActivity checkout = Shopping.next(cart, CheckOutActivity.class);
        Screens.waitFor(() -> checkout.findViewById(R.id.checkout_scrollview).isShown() ? checkout : null);
        // The default shipping address is filled in, recognised here by its phone number.
        assertTrue(text(checkout, R.id.checkout_shippingaddress_button).contains("13800000001"));
        assertEquals("￥2599.00", text(checkout, R.id.checkout_bottom_amount_total_value));

        checkout.findViewById(R.id.checkout_payment_button2).performClick();
        // The start intent is kept before Shopping.next takes it, so the payment result can be
        // handed back against it.
        Intent toPayment = shadowOf(checkout).peekNextStartedActivityForResult().intent;
        PaymentActivity payment = Shopping.next(checkout, PaymentActivity.class);
        GridView online = Screens.waitFor(() -> {
            GridView grid = (GridView) payment.findViewById(R.id.checkout_payment_gv_online);
            return grid.getAdapter() != null ? grid : null;
        });
        Screens.draw(payment, "checkout-payment");
        Shopping.pick(online, 0);
        // Picking a pay type finishes the payment screen, and its result is read only after it has
        // finished.
        Screens.waitFor(() -> payment.isFinishing() ? payment : null);
        Shopping.giveBack(checkout, toPayment, payment);
        // The checkout's payment button now names the picked online pay type.
        assertEquals("Alipay", text(checkout, R.id.checkout_payment_button2));
        Screens.draw(checkout, "checkout");

        checkout.findViewById(R.id.checkout_button_submitorder).performClick();
        Shopping.dialog(checkout.getString(R.string.checkout_goto_thankyou_alert_message))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming submits the order; the checkout finishes before the thank-you screen it
        // started is built.
        Screens.waitFor(() -> checkout.isFinishing() ? checkout : null);
        ThankYouActivity thanks = Shopping.next(checkout, ThankYouActivity.class);
        // The only order placed since the reset is at index 0, and its SONumber must match the one
        // on the thank-you page.
        JsonObject order = ShopServerFixture.section("cart").getAsJsonObject().getAsJsonArray("orders").get(0).getAsJsonObject();
        String number = order.get("SONumber").getAsString();
        assertEquals(number, text(thanks, R.id.checkout_thankyou_orderid_textview));
        assertEquals("Alipay", text(thanks, R.id.checkout_thankyou_payment_textview));
        // Placing the order empties the cart.
        assertEquals(0, Cart.getInstance().getTotalQuantity());
        Screens.draw(thanks, "checkout-thankyou");

        // Alipay's stand-in answers that the customer left without paying.
        thanks.findViewById(R.id.checkout_thankyou_button_pay).performClick();
        // The thank-you page's pay button starts the online payment, which answers with a cancel
        // toast.
        assertEquals("支付已取消", Screens.waitFor(ShadowToast::getTextOfLatestToast));

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.myaccount_myorder_listview);
        Screens.waitFor(() -> {
            // The loop condition also covers an adapter that is not yet set, so the wait goes on
            // until some row carries this order number; SONumber is compared as an int.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof OrderInfo && ((OrderInfo) item).getSONumber() == Integer.parseInt(number)) {
                    return item;
                }
            }
            return null;
        });
        Screens.draw(orders, "checkout-order-list");
    }

    /** Taps the view; the sub-screen that it opens for a result, started as the app starts it. */
    private static <T extends android.app.Activity> T open(CheckOutActivity checkout, View tap, Class<T> screen) {
        tap.performClick();
        // Kept in a static field for back; a second open before back would replace it.
        mStarted = shadowOf(checkout).peekNextStartedActivityForResult().intent;
        return Shopping.next(checkout, screen);
    }

    private static Intent mStarted;

    /** Waits for the sub-screen to close and hands its result to the checkout. */
    private static void back(CheckOutActivity checkout, android.app.Activity sub) throws InterruptedException {
        // Waiting for the screen to finish before the hand-back means its final result code and
        // intent are the ones read.
        Screens.waitFor(() -> sub.isFinishing() ? sub : null);
        Shopping.giveBack(checkout, mStarted, sub);
    }

    private static TextView shipType(CheckOutActivity checkout, int vendor) {
        // Each vendor's block in the product layout has its own shipping value; vendor 0 is the
        // first block.
        return (TextView) ((ViewGroup) checkout.findViewById(R.id.checkout_product_item_layout)).getChildAt(vendor)
                .findViewById(R.id.checkout_item_shipping_value);
    }

    /** The checkout as the cart's checkout task starts it, once its quote shows. */
    private static CheckOutActivity checkOut() throws InterruptedException {
        // CHECKOUT_MERGE_CART_KEY set to 1 is the extra the cart's checkout task passes.
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckOutActivity.class)
                        .putExtra(CheckOutActivity.CHECKOUT_MERGE_CART_KEY, 1)).setup().get();
        return Screens.waitFor(() -> checkout.findViewById(R.id.checkout_scrollview).isShown() ? checkout : null);
    }

    private static JsonObject placeOrder(CheckOutActivity checkout, int orders) throws InterruptedException {
        checkout.findViewById(R.id.checkout_button_submitorder).performClick();
        Shopping.dialog(checkout.getString(R.string.checkout_goto_thankyou_alert_message))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> checkout.isFinishing() ? checkout : null);
        // orders is the new order's index in the server list: 0 for the first order since the
        // reset, 1 for the second.
        return ShopServerFixture.section("cart").getAsJsonObject().getAsJsonArray("orders").get(orders).getAsJsonObject();
    }

    private static void payCashOnDelivery(CheckOutActivity checkout) throws InterruptedException {
        payWithTheFirstOf(checkout, R.id.checkout_payment_gv_cod);
    }

    /** Picks the first pay type of the payment screen's grid (cash on delivery or online). */
    private static void payWithTheFirstOf(CheckOutActivity checkout, int gridId) throws InterruptedException {
        // The payment button opens the payment screen for a result; the first pay type in the
        // chosen grid is picked once that grid has its adapter.
        PaymentActivity payment = open(checkout, checkout.findViewById(R.id.checkout_payment_button2), PaymentActivity.class);
        Shopping.pick(Screens.waitFor(() -> {
            GridView grid = (GridView) payment.findViewById(gridId);
            return grid.getAdapter() != null ? grid : null;
        }), 0);
        back(checkout, payment);
    }

    @Test
    public void eachCheckoutOptionReturnsItsPickAndTheOrderHasThemAll() throws Exception {
        Cart.getInstance().add(2001, 1);
        Cart.getInstance().add(2003, 1);
        CheckOutActivity checkout = checkOut();
        // The first vendor starts on standard delivery, and so does the second, as checked further
        // on.
        assertEquals("Standard delivery", shipType(checkout, 0).getText().toString());

        // The row holding the shipping text is the tappable part, so its parent view is tapped.
        ShippingTypeActivity shipping = open(checkout, (View) shipType(checkout, 0).getParent(), ShippingTypeActivity.class);
        LinearLayout types = Screens.waitFor(() -> {
            LinearLayout rows = (LinearLayout) shipping.findViewById(R.id.checkout_shipping_type_third_layout);
            return rows.getChildCount() == 3 ? rows : null;
        });
        Screens.draw(shipping, "checkout-shipping-type");
        // Of the three rows, index 1 is express delivery, and only vendor 0 changes: vendor 1
        // stays on standard.
        types.getChildAt(1).performClick();
        back(checkout, shipping);
        assertEquals("Express delivery", shipType(checkout, 0).getText().toString());
        assertEquals("Standard delivery", shipType(checkout, 1).getText().toString());

        payCashOnDelivery(checkout);
        assertEquals("Cash on delivery", text(checkout, R.id.checkout_payment_button2));

        ShippingSplitActivity split = open(checkout, checkout.findViewById(R.id.checkout_shipping_split_button), ShippingSplitActivity.class);
        Screens.draw(split, "checkout-shipping-split");
        // Choosing the fast split is stored in the order as the split option 1:1.
        split.findViewById(R.id.checkout_shipping_split_fast_layout).performClick();
        back(checkout, split);
        assertEquals(checkout.getString(R.string.checkout_shipping_split_fast_text), text(checkout, R.id.checkout_shipping_split_button));

        InvoiceActivity invoice = open(checkout, checkout.findViewById(R.id.checkout_invoice_button), InvoiceActivity.class);
        invoice.findViewById(R.id.radion_button2).performClick();
        ((EditText) invoice.findViewById(R.id.checkout_invoice_edittext)).setText("Altafen Ltd");
        assertTrue(((RadioButton) invoice.findViewById(R.id.radion_button2)).isChecked());
        // Ending the drawable animations makes the checked radio button appear checked in the
        // drawing.
        invoice.getWindow().getDecorView().jumpDrawablesToCurrentState();
        Screens.draw(invoice, "checkout-invoice");
        // The right title-bar button confirms the invoice choice and closes the screen.
        invoice.findViewById(R.id.btn_right_icon_btn).performClick();
        back(checkout, invoice);
        assertTrue(text(checkout, R.id.checkout_invoice_value).endsWith("Altafen Ltd"));

        DiscountAmountActivity discount = open(checkout, checkout.findViewById(R.id.checkout_bottom_discount_layout), DiscountAmountActivity.class);
        discount.findViewById(R.id.checkout_discount_choose_button).performClick();
        ListView vouchers = (ListView) discount.findViewById(R.id.checkout_discount_listview);
        View voucher = vouchers.getAdapter().getView(0, null, vouchers);
        assertEquals("SAVE20", ((TextView) voucher.findViewById(R.id.checkout_discount_listview_code_textview)).getText().toString());
        voucher.performClick();
        Screens.draw(discount, "checkout-discount");
        // Confirming returns the chosen voucher to the checkout.
        discount.findViewById(R.id.checkout_discount_button_confirm).performClick();
        back(checkout, discount);
        // With the SAVE20 voucher the total reads 2698.00, and the stored order later records a
        // promotion-code discount of 20.
        assertEquals("￥2698.00", text(checkout, R.id.checkout_bottom_amount_total_value));

        PrePayAmountActivity prepay = open(checkout, checkout.findViewById(R.id.checkout_bottom_prepay_layout), PrePayAmountActivity.class);
        prepay.findViewById(R.id.checkout_pre_pay_layout).performClick();
        Screens.draw(prepay, "checkout-prepay");
        prepay.findViewById(R.id.btn_right_icon_btn).performClick();
        back(checkout, prepay);
        // The prepay of 50 takes the total from 2698.00 to 2648.00, which is the pay amount the
        // order stores.
        assertEquals("￥2648.00", text(checkout, R.id.checkout_bottom_amount_total_value));

        SelectMemberShipCardActivity cards = open(checkout, checkout.findViewById(R.id.checkout_membershipcard_button2),
                SelectMemberShipCardActivity.class);
        ListView list = Screens.waitFor(() -> {
            ListView view = (ListView) cards.findViewById(R.id.checkout_select_membershipcards_listview);
            return view.getAdapter() != null ? view : null;
        });
        Screens.draw(cards, "checkout-membership-card");
        list.getAdapter().getView(0, null, list).performClick();
        // Tapping a card closes the card screen at once, and the checkout's button shows the card
        // number without any hand-back.
        assertTrue(cards.isFinishing());
        assertEquals("8800001001", text(checkout, R.id.checkout_membershipcard_button2));
        Screens.draw(checkout, "checkout-options");

        JsonObject order = placeOrder(checkout, 0);
        // Express delivery is stored as ship type ID 2 for the first vendor, and the first
        // cash-on-delivery type as pay type ID 1.
        assertEquals(2, order.getAsJsonArray("ShipTypeInfoList").get(0).getAsJsonObject().getAsJsonObject("Value").get("ShipTypeId").getAsInt());
        assertEquals(1, order.get("PayTypeID").getAsInt());
        assertEquals("1:1", order.get("SplitOptionList").getAsString());
        // The stored order carries every pick made above, ending with 2648.00 to pay.
        assertEquals("Altafen Ltd", order.getAsJsonObject("InvoiceInfo").get("Name").getAsString());
        assertEquals(20.0, order.getAsJsonObject("SOAmountInfo").get("PromotionCodeDiscountAmount").getAsDouble(), 0.001);
        assertEquals(50.0, order.getAsJsonObject("SOAmountInfo").get("PrePayAmt").getAsDouble(), 0.001);
        assertEquals("8800001001", order.get("CardNumber").getAsString());
        assertEquals(2648.0, order.get("PayAmount").getAsDouble(), 0.001);

        // The next checkout starts without a membership card, as its button shows.
        Cart.getInstance().add(2006, 1);
        // The card chosen for the first order does not carry over: the new checkout shows the tip
        // and stores an empty card number.
        CheckOutActivity next = checkOut();
        assertEquals(next.getString(R.string.checkout_membershipcard_tip), text(next, R.id.checkout_membershipcard_button2));
        payCashOnDelivery(next);
        assertEquals("", placeOrder(next, 1).get("CardNumber").getAsString());
    }
    @Test
    public void pointsAndAGiftCardPayPartOfTheOrder() throws Exception {
        Cart.getInstance().add(2001, 1);
        CheckOutActivity checkout = checkOut();

        PointPayActivity points = open(checkout, checkout.findViewById(R.id.checkout_bottom_pointpay_layout), PointPayActivity.class);
        EditText amount = (EditText) points.findViewById(R.id.checkout_point_pay_edittext);
        // More than the customer's 320 points is cut to them.
        amount.setText("1000");
        assertEquals("320", amount.getText().toString());
        Screens.draw(points, "checkout-point-pay");
        points.findViewById(R.id.checkout_point_pay_button_confirm).performClick();
        back(checkout, points);
        // 320 points come off as 3.20: 2599.00 − 3.20 = 2595.80, and the order stores a point pay
        // amount of 3.2.
        assertEquals("￥2595.80", text(checkout, R.id.checkout_bottom_amount_total_value));

        GiftCardPayActivity cards = open(checkout, checkout.findViewById(R.id.checkout_bottom_giftcard_layout), GiftCardPayActivity.class);
        EditText password = (EditText) cards.findViewById(R.id.checkout_giftcard_password_edittext);
        ((EditText) cards.findViewById(R.id.checkout_giftcard_edittext)).setText("GC80020002");
        password.setText("000000");
        cards.findViewById(R.id.checkout_giftcard_button_confirm).performClick();
        // A wrong password keeps the screen open with an error on the password field; the wait
        // returns once that error is set.
        assertEquals("礼品卡卡号或密码不正确", String.valueOf(Screens.waitFor(password::getError)));
        password.setText("654321");
        Screens.draw(cards, "checkout-giftcard-pay");
        cards.findViewById(R.id.checkout_giftcard_button_confirm).performClick();
        back(checkout, cards);
        // The gift card pays 50: 2595.80 − 50 = 2545.80.
        assertEquals("￥2545.80", text(checkout, R.id.checkout_bottom_amount_total_value));
        // Scrolling far down brings the bottom of the checkout into the drawn image.
        checkout.findViewById(R.id.checkout_scrollview).scrollTo(0, 10000);
        Screens.draw(checkout, "checkout-points-giftcard");

        payCashOnDelivery(checkout);
        JsonObject amounts = placeOrder(checkout, 0).getAsJsonObject("SOAmountInfo");
        assertEquals(3.2, amounts.get("PointPayAmount").getAsDouble(), 0.001);
        assertEquals(50.0, amounts.get("GiftCardPay").getAsDouble(), 0.001);
        JsonObject cart = ShopServerFixture.section("cart").getAsJsonObject();
        // The gift card at index 1 in the store has 0 left once the order is placed.
        assertEquals(0.0, cart.getAsJsonArray("giftCards").get(1).getAsJsonObject().get("AvailAmount").getAsDouble(), 0.001);
    }

    /** Cross-border goods are paid online: the first online pay type. */
    private static void payOnline(CheckOutActivity checkout) throws InterruptedException {
        payWithTheFirstOf(checkout, R.id.checkout_payment_gv_online);
    }

    /** A cross-border order's real name is checked for each checkout's own address, not taken from the last one. */
    @Test
    public void aNewCheckoutChecksTheRealNameOfItsOwnAddress() throws Exception {
        // The real-name result is stored through the service for address 801 before the first
        // checkout, so that checkout passes the check.
        String customer = CustomerAccountManager.getInstance().getCustomer().getId();
        AuthenticationQuery query = new AuthenticationQuery();
        query.setUserName("Li Ming");
        query.setmIdentityCard("110101199003071234");
        query.setmSysnoList(Collections.singletonList("801"));
        new MyAccountService().getAuthenticationResult(query);
        Cart.getInstance().add(2007, 1);
        CheckOutActivity first = checkOut();
        // Product 2007 is a cross-border item, so each order pays online.
        payOnline(first);
        // The first order goes through without a prompt, because its address is verified.
        placeOrder(first, 0);

        // The customer moves: a new address, not yet verified, replaces the verified one.
        ShippingAddressInfo moved = new ShippingAddressInfo();
        moved.setContact("Li Ming");
        moved.setCellPhone("13800000001");
        moved.setAddressAreaID(20201);
        moved.setAddress("1 Futian Road");
        new MyAccountService().createShippingAddress(customer, moved);
        // After the new address is added and 801 is removed, the verified address is gone.
        new MyAccountService().removeShippingAddress(customer, 801);
        Cart.getInstance().add(2007, 1);
        CheckOutActivity next = checkOut();
        payOnline(next);
        next.findViewById(R.id.checkout_button_submitorder).performClick();
        // The test passes once the real-name prompt shows for the new, unverified address, in
        // place of the order being placed.
        Shopping.dialog("商品列表中包含海外商品，需要您实名认证，是否去实名认证？");
    }
}
