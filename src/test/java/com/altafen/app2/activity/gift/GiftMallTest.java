/*
 * Tests the gift mall screens and GiftMallService against ShopServerFixture, which is reset before
 * each test. The list test builds MyGiftMallListActivity with the home screen's extras and follows
 * its card tap, buy-now and activate button. The login tests build a fresh GiftMallLoginActivity
 * for each try: field errors for empty input, a server refusal, then the validity dialog and its
 * delayed hand-off, either to the list or to a listener passed in the intent. An exchanged voucher
 * goes to GiftMallOrderInfoActivity, whose back press reopens the login. The last test calls the
 * service directly to show that an exchange uses up the voucher.
 */
package com.altafen.app2.activity.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.more.Screens;
import com.altafen.app2.activity.product.ProductActivity;
import com.altafen.app2.entity.ServiceMessage;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.checkout.CreateSOResultInfo;
import com.altafen.app2.entity.checkout.GiftVoucherSOReqCriteria;
import com.altafen.app2.entity.gift.GiftVoucherOrderInfo;
import com.altafen.app2.webservice.GiftMallService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The gift mall: the gift cards on sale, the voucher login that the server checks (an unused
 * voucher goes on to the list or back to the product page that asked, an exchanged one to its
 * order), the exchanged order's detail, the gift voucher products.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftMallTest {

    @Before
    public void server() {
        // Each test needs YL000369 unused; the exchange test uses it up, so the fixture must start
        // fresh.
        ShopServerFixture.reset();
    }

    private static String text(View root, int id) {
        // Looks the id up under the given root, so it can read from one list cell instead of the
        // whole screen.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void giftCardsAreListedToOpenAndToBuy() throws Exception {
        // as the home screen's gift button opens the list
        Bundle bundle = new Bundle();
        // Type 1 with empty voucher fields is the list without a logged-in voucher; the voucher
        // login opens the list with type 0.
        bundle.putInt("GIFT_MALL_SELECTED_TAB", 1);
        bundle.putString("GIFT_VOUCHER_PASSWORD", "");
        bundle.putInt("GIFT_MALL_LIST_TYPE", 1);
        bundle.putInt("GIFT_VOUCHER_SYSNO", 0);
        bundle.putString("GIFT_VOUCHER_CODE", "");
        bundle.putDouble("GIFT_VOUCHER_PRICE", 0.0);
        MyGiftMallListActivity list = Robolectric.buildActivity(MyGiftMallListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyGiftMallListActivity.class).putExtras(bundle)).setup().get();
        LinearLayout cards = list.findViewById(R.id.gift_card__container_linearlayout);
        // The cards load from the server; two children mean both have been added.
        Screens.waitUntil("the gift cards", () -> cards.getChildCount() == 2);
        Screens.draw(list, "gift_mall_list");
        assertEquals("Gift card, 500 yuan", text(cards.getChildAt(1), R.id.my_gift_card_title));
        // The second card shows its price as "￥480.0", as the 500 yuan card's title states.
        assertEquals("￥480.0", text(cards.getChildAt(1), R.id.my_gift_card_price_left));

        // Tapping a whole card opens ProductActivity with that card's product code.
        cards.getChildAt(1).performClick();
        Intent product = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("90-100-500", product.getStringExtra("product_code"));

        cards.getChildAt(0).findViewById(R.id.my_gift_card_buynow).performClick();
        // Buy-now on the first card puts one unit of product 2101 in the cart and confirms with a
        // toast.
        assertEquals(1, Cart.getInstance().get(2101).getQuantity());
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

        assertEquals("激活", ((TextView) list.findViewById(R.id.btn_right_normal_btn)).getText().toString());
        list.findViewById(R.id.btn_right_normal_btn).performClick();
        // The right header button, labelled for activation, opens GiftCardActivateActivity.
        assertEquals(GiftCardActivateActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a new login screen for every try, fills both fields and taps login; it returns the
     * screen so the caller can read field errors or see whether it finishes.
     */
    private static GiftMallLoginActivity login(Intent intent, String code, String password) throws Exception {
        GiftMallLoginActivity screen = Robolectric.buildActivity(GiftMallLoginActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.gift_mall_login_num_edittext)).setText(code);
        ((EditText) screen.findViewById(R.id.gift_mall_login_password_edittext)).setText(password);
        screen.findViewById(R.id.gift_mall_login_btn_button).performClick();
        return screen;
    }

    @Test
    public void voucherLoginIsCheckedByTheServer() throws Exception {
        // as the order screen's logout opens it: no caller waiting
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), GiftMallLoginActivity.class);
        GiftMallLoginActivity empty = login(plain, "", "");
        // An empty voucher number is refused as an error on its own field.
        assertEquals("券号不能为空", ((EditText) empty.findViewById(R.id.gift_mall_login_num_edittext)).getError().toString());
        GiftMallLoginActivity noPassword = login(plain, "YL000369", "");
        // With the number filled in, an empty password is refused on the password field.
        assertEquals("密码不能为空", ((EditText) noPassword.findViewById(R.id.gift_mall_login_password_edittext)).getError().toString());

        login(plain, "YL000369", "000000");
        // A wrong password reaches the server and comes back as a toast.
        Screens.waitUntil("the refusal", () -> "券号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        GiftMallLoginActivity screen = login(plain, "YL000369", "369369");
        // the login's progress dialog comes first
        Screens.waitUntil("the validity", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog validity = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the voucher's validity range from the server.
        assertEquals("有效期：\n2024-01-01至2099-12-31", shadowOf(validity).getMessage().toString());
        Screens.draw(screen, "gift_mall_login");
        // three seconds later the list opens with the voucher
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(validity.isShowing());
        assertTrue(screen.isFinishing());
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyGiftMallListActivity.class.getName(), opened.getComponent().getClassName());
        // The list receives the voucher's sysno 61, code and price 300.0, with list type 0 instead
        // of the home screen's 1.
        assertEquals(61, opened.getIntExtra("GIFT_VOUCHER_SYSNO", 0));
        assertEquals("YL000369", opened.getStringExtra("GIFT_VOUCHER_CODE"));
        assertEquals(300.0, opened.getDoubleExtra("GIFT_VOUCHER_PRICE", 0), 0.001);
        assertEquals(0, opened.getIntExtra("GIFT_MALL_LIST_TYPE", 1));
    }

    @Test
    public void aProductPageThatAskedGetsTheVoucher() throws Exception {
        // An array lets the anonymous callback record its four arguments, since it can only
        // capture final locals.
        final Object[] logined = new Object[4];
        // as the gift product page opens the login: with a listener for the voucher
        Intent asked = new Intent(RuntimeEnvironment.getApplication(), GiftMallLoginActivity.class)
                .putExtra("GIFT_MALL_LOGIN_LISTENER", new GiftLoginListener(new GiftLoginCallback() {
                    // The callback's arguments come in the order code, sysno, password, price.
                    public void OnLogined(String code, int sysNo, String password, double price) {
                        logined[0] = code;
                        logined[1] = sysNo;
                        logined[2] = password;
                        logined[3] = price;
                    }
                }));
        GiftMallLoginActivity screen = login(asked, "YL000369", "369369");
        // the login's progress dialog comes first
        Screens.waitUntil("the validity", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog hands the voucher to the listener and finishes the login without
        // starting the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("YL000369", logined[0]);
        assertEquals(61, logined[1]);
        assertEquals("369369", logined[2]);
        assertEquals(300.0, (Double) logined[3], 0.001);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // the countdown finds the voucher handed on already
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After the delay nothing is started either, so the delayed path does not hand the voucher
        // on a second time.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anExchangedVoucherShowsItsOrder() throws Exception {
        GiftMallLoginActivity screen = login(new Intent(RuntimeEnvironment.getApplication(), GiftMallLoginActivity.class),
                "YL000370", "370370");
        // An exchanged voucher skips the validity dialog: the login finishes and starts the order
        // screen.
        Screens.waitUntil("the order screen", screen::isFinishing);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The order screen is built from the intent the login started, so it receives the voucher
        // from there.
        GiftMallOrderInfoActivity order = Robolectric.buildActivity(GiftMallOrderInfoActivity.class, opened).setup().get();
        LinearLayout content = order.findViewById(R.id.gift_mall_order_content_linearlayout);
        // The order loads asynchronously; one cell means the exchanged order arrived.
        Screens.waitUntil("the order", () -> content.getChildCount() == 1);
        Screens.draw(order, "gift_mall_order");
        View cell = content.getChildAt(0);
        assertEquals("订单号：7001", text(cell, R.id.gift_mall_order_cell_orderid_textview));
        assertEquals("2024-05-02 10:30:00", text(cell, R.id.gift_mall_order_cell_date_textview));
        assertEquals("Memory foam pillow", text(cell, R.id.gift_mall_order_cell_product_title_textview));
        assertEquals("已出库", text(cell, R.id.gift_mall_order_cell_product_states_textview));

        // back: the login again, filled in with this voucher
        order.onBackPressed();
        // Back starts the login again, carrying the code and password so both fields are filled
        // in.
        Intent back = shadowOf(order).getNextStartedActivity();
        assertEquals("YL000370", back.getStringExtra(GiftMallLoginActivity.GIFT_MALL_CARD_CODE_KEY));
        assertEquals("370370", back.getStringExtra(GiftMallLoginActivity.GIFT_MALL_CARE_PASSWORD_KEY));

        // a voucher without an exchanged order: the server's answer and the empty view
        GiftMallOrderInfoActivity none = Robolectric.buildActivity(GiftMallOrderInfoActivity.class,
                new Intent().putExtra(GiftMallOrderInfoActivity.GIFT_VOUCHER_CODE_KEY, "YL000369")).setup().get();
        // For a voucher with no exchange the server's message shows as a toast, the empty view
        // appears and the detail stays hidden.
        Screens.waitUntil("the empty view", () -> none.findViewById(R.id.gift_mall_order_empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("该券号没有兑换记录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, none.findViewById(R.id.gift_mall_order_detail_linearlayout).getVisibility());
    }

    @Test
    public void voucherProductsAreListedTwoARow() throws Exception {
        GiftCertificateListActivity screen = Robolectric.buildActivity(GiftCertificateListActivity.class).setup().get();
        LinearLayout rows = screen.findViewById(R.id.gift_mall_list_container_linearlayout);
        // Products are laid out two to a row, so a single row holds both items.
        Screens.waitUntil("the products", () -> rows.getChildCount() == 1);
        Screens.draw(screen, "gift_certificate_list");
        LinearLayout right = rows.getChildAt(0).findViewById(R.id.gift_mall_list_item_right_linearlayout);
        assertEquals("Foam pillow", text(right, R.id.gift_mall_list_item_product_name_textview));
        // Tapping the right half of the row opens that product with its code.
        right.getChildAt(0).performClick();
        assertEquals("22-101-001", shadowOf(screen).getNextStartedActivity().getStringExtra("product_code"));
    }

    @Test
    public void anExchangeUsesTheVoucherUpAndBecomesItsOrder() throws Exception {
        GiftMallService service = new GiftMallService();
        // The voucher is accepted only for its own product: 2001 is refused with a message, while
        // 2005 gives status 1.
        assertEquals("该券不能兑换此商品", service.checkAndGetCanExchange("YL000369", 2001).getErrorMessage());
        assertEquals(1, service.checkAndGetCanExchange("YL000369", 2005).getStatus());

        // as the gift checkout sends it
        GiftVoucherSOReqCriteria criteria = new GiftVoucherSOReqCriteria();
        criteria.setGiftCardCode("YL000369");
        criteria.setProductSysNo(2005);
        criteria.setContact("Li Ming");
        // Sent without a screen, with the fields the gift checkout fills in; code 0 means the
        // order was created.
        ServiceMessage<CreateSOResultInfo> created = service.createVoucherOrder(criteria);
        assertEquals(0, created.getCode());
        int number = created.getData().getSONumber();

        ServiceMessage<GiftVoucherOrderInfo> order = service.getExchangedList("YL000369");
        // The exchanged order found for the voucher is the one just created: its SOSysNo equals
        // the returned SONumber.
        assertEquals(number, order.getData().getSOSysNo());
        assertEquals("Non-stick frying pan, 28 cm", order.getData().getItems().get(0).getName());
        assertEquals("该券已兑换", service.checkAndGetCanExchange("YL000369", 2005).getErrorMessage());
        // Once used, the voucher fails the check and a second order with the same criteria returns
        // code 1.
        assertEquals(1, service.createVoucherOrder(criteria).getCode());
    }
}
