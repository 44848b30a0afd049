/*
 * Drives two checkout screens end to end under Robolectric against ShopServerFixture: the virtual
 * group-buy checkout, built from a customer id, a group-buy number and a quantity, and the gift
 * checkout, built from a product sysno, a product code and a voucher code. Every test runs between
 * signIn, which leaves any shopping and logs in, and leave. A sub-screen opened for a result goes
 * through open, which records the started intent in the shared static mStarted, and then through
 * back, which waits for the sub-screen to finish and hands its result to the caller against that
 * intent. So each open must be followed by its back before the next open. Outcomes are checked on
 * the screens and in the orders the fixture recorded.
 */
package com.altafen.app2.activity.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altafen.app2.DemoLogin;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.cart.Shopping;
import com.google.gson.JsonArray;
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

/** The virtual group-buy checkout (phone, online pay type, thank-you page) and the gift-voucher checkout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupBuyAndGiftCheckOutTest {

    @Before
    public void signIn() throws Exception {
        // Leaving first drops whatever shopping state an earlier test left behind, so the demo
        // login starts from the same point every time.
        Shopping.leave();
        DemoLogin.logIn();
    }

    @After
    public void leave() throws InterruptedException {
        // JUnit runs this even when the test fails, so the next test never inherits a
        // half-finished checkout.
        Shopping.leave();
    }

    private static String text(Activity screen, int id) {
        // Casts the found view to TextView; an id that names another kind of view throws
        // ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the view; the sub-screen it opens for a result, once the given screen has it back. */
    private static <T extends Activity> T open(Activity from, int tap, Class<T> screen) {
        from.findViewById(tap).performClick();
        // Peeking, rather than getting, leaves the started-for-result record in place; the intent
        // is kept so that back can deliver the result for this same request.
        mStarted = shadowOf(from).peekNextStartedActivityForResult().intent;
        return Shopping.next(from, screen);
    }

    /**
     * Holds only the most recent request, so a second open before back would overwrite the first
     * sub-screen's intent.
     */
    private static Intent mStarted;

    private static void back(Activity from, Activity sub) throws InterruptedException {
        // Waits until the sub-screen has finished, which is after its own work such as saving the
        // phone or picking the pay type, before its result is handed back.
        Screens.waitFor(() -> sub.isFinishing() ? sub : null);
        Shopping.giveBack(from, mStarted, sub);
    }

    @Test
    public void aVirtualGroupBuyIsOrderedWithAPhoneAndAnOnlinePayTypeAndPaidFromTheThankYouPage() throws Exception {
        // Extras as a caller passes them: customer "1001", group buy 601 and quantity 2; the
        // quantity is checked later on the placed order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VirtualGroupCheckOutActivity.class)
                .putExtra(VirtualGroupCheckOutActivity.VIRTUAL_GROUP_CHECK_OUT_CUSTOMER_ID, "1001")
                .putExtra(VirtualGroupCheckOutActivity.VIRTUAL_GROUP_CHECK_OUT_GROUP_BUY_SYS_NO, 601)
                .putExtra(VirtualGroupCheckOutActivity.VIRTUAL_GROUP_CHECK_OUT_PRODUCT_BUYNUM, 2);
        VirtualGroupCheckOutActivity checkout = Robolectric.buildActivity(VirtualGroupCheckOutActivity.class, intent).setup().get();
        // The title loads asynchronously, so the test waits for it before checking the total.
        Screens.waitFor(() -> "Breeze mini: group buy".equals(text(checkout, R.id.check_out_product_title_textview)) ? checkout : null);
        assertEquals("￥1998.00", text(checkout, R.id.check_out_product_pay_total_price_textview));

        // Without a phone nothing is ordered.
        checkout.findViewById(R.id.check_out_product_btn_button).performClick();
        // Confirming the prompt closes it, so no dialog is left over for the Shopping.dialog
        // lookups that come later.
        Shopping.dialog("请输入手机号码").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The phone row opens BindPhoneActivity for a result; the number typed there comes back to
        // the checkout's phone field.
        BindPhoneActivity phone = open(checkout, R.id.check_out_product_phone_linearlayout, BindPhoneActivity.class);
        ((EditText) phone.findViewById(R.id.bind_phone_code_edittext)).setText("13800000001");
        phone.findViewById(R.id.btn_right_normal_btn).performClick();
        back(checkout, phone);

        PaymentActivity payment = open(checkout, R.id.check_out_product_select_pay_textview, PaymentActivity.class);
        // The online pay types arrive asynchronously, so the test waits for the grid's adapter
        // before picking position 0, which later shows as "Alipay".
        Shopping.pick(Screens.waitFor(() -> {
            GridView grid = (GridView) payment.findViewById(R.id.checkout_payment_gv_online);
            return grid.getAdapter() != null ? grid : null;
        }), 0);
        back(checkout, payment);
        // The pay type label changes only after the result is delivered, so the test waits instead
        // of asserting at once.
        Screens.waitFor(() -> "Alipay".equals(text(checkout, R.id.check_out_product_select_pay_textview)) ? checkout : null);
        assertEquals("13800000001", text(checkout, R.id.check_out_product_phone_textview));
        Screens.draw(checkout, "checkout-virtual-group-buy");

        checkout.findViewById(R.id.check_out_product_btn_button).performClick();
        // Ordering with a phone and a pay type now asks for confirmation; confirming finishes the
        // checkout and starts ThankYouActivity.
        Shopping.dialog(checkout.getString(R.string.checkout_goto_thankyou_alert_message))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> checkout.isFinishing() ? checkout : null);
        ThankYouActivity thanks = Shopping.next(checkout, ThankYouActivity.class);
        // Takes the first order in the fixture's "cart" section: its Qty must equal the quantity
        // extra 2, and its SONumber must be the number shown on the thank-you page.
        JsonObject order = ShopServerFixture.section("cart").getAsJsonObject().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(2, order.get("Qty").getAsInt());
        assertEquals(order.get("SONumber").getAsString(), text(thanks, R.id.checkout_thankyou_orderid_textview));
        Screens.draw(thanks, "checkout-virtual-group-buy-thankyou");
        // Paid with the order's own pay type: Alipay's stand-in answers that the customer left.
        thanks.findViewById(R.id.checkout_thankyou_button_pay).performClick();
        // waitFor yields the latest toast's text once one has been shown.
        assertEquals("支付已取消", Screens.waitFor(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void aGiftVoucherIsExchangedForTheAddressGiven() throws Exception {
        // As the gift product page starts it for voucher YL000369.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftCheckOutActivity.class)
                .putExtra(GiftCheckOutActivity.GIFT_CHECK_OUT_PRODUCT_SYSNO_KEY, 2005)
                .putExtra(GiftCheckOutActivity.GIFT_CHECK_OUT_PRODUCT_CODE_KEY, "21-101-001")
                .putExtra(GiftCheckOutActivity.GIFT_CHECK_OUT_GIFT_CARD_CODE_KEY, "YL000369");
        // Built with the extras the gift product page passes for voucher YL000369 and product
        // 2005.
        GiftCheckOutActivity checkout = Robolectric.buildActivity(GiftCheckOutActivity.class, intent).setup().get();
        Spinner towns = (Spinner) checkout.findViewById(R.id.gift_checkout_town_spinner);
        // The form is filled only after the town spinner has loaded and selected "Dongcheng", so
        // the address data is in place when the order is sent.
        Screens.waitFor(() -> "Dongcheng".equals(towns.getSelectedItem()) ? towns : null);

        // A phone number in a wrong form is refused on its field.
        EditText phone = (EditText) checkout.findViewById(R.id.gift_checkout_phone_edittext);
        ((EditText) checkout.findViewById(R.id.gift_checkout_contact_edittext)).setText("Li Ming");
        // With the contact filled in, the phone "12" is refused by an error on its own field
        // instead of a submit.
        phone.setText("12");
        checkout.findViewById(R.id.btn_right_icon_btn).performClick();
        assertNotNull(phone.getError());

        phone.setText("010-00000801");
        ((EditText) checkout.findViewById(R.id.gift_checkout_cellphone_edittext)).setText("13800000001");
        ((EditText) checkout.findViewById(R.id.gift_checkout_zipcode_edittext)).setText("100010");
        ((EditText) checkout.findViewById(R.id.gift_checkout_address_edittext)).setText("1 Wangfujing Street");
        Screens.draw(checkout, "checkout-gift");
        // Runs the main looper's queued tasks so the form is settled before the submit click.
        shadowOf(Looper.getMainLooper()).idle();
        checkout.findViewById(R.id.btn_right_icon_btn).performClick();
        Shopping.dialog(checkout.getString(R.string.checkout_goto_thankyou_alert_message))
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> checkout.isFinishing() ? checkout : null);

        // The thank-you screen is built from the intent the finished checkout started.
        GiftThankYouActivity thanks = Robolectric.buildActivity(GiftThankYouActivity.class,
                shadowOf(checkout).getNextStartedActivity()).setup().get();
        JsonArray orders = ShopServerFixture.section("gift-more").getAsJsonObject().getAsJsonArray("exchangedOrders");
        // The newest exchanged order is the last one in the array; it must carry the voucher code
        // and area that were sent, and its SOSysNo is the number on the thank-you page.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("YL000369", order.get("GiftCardCode").getAsString());
        assertEquals(10101, order.get("AreaSysNo").getAsInt());
        assertEquals(order.get("SOSysNo").getAsString(), text(thanks, R.id.gift_thank_yout_order_id_textview));
        Screens.draw(thanks, "checkout-gift-thankyou");
    }
}
