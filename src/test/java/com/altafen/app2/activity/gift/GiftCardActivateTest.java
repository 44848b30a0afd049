/*
 * Tests the value-card activation screen with the fixture reset before each test and the customer
 * cleared after it. activate fills in the order number and the amount and calls the screen's click
 * handler directly with no view. Checks done on the form show their toast at once and are asserted
 * directly, while answers from the server arrive later and are awaited through toast. One sequence
 * goes through an empty order, a zero amount, a wrong amount, a success and a repeat, then checks
 * the stored balance and the banner position across a pause and resume.
 */
package com.altafen.app2.activity.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.more.Screens;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Activating a value card by its order number and amount (logged in): the form's checks, the
 * server's refusals, the activation that tops up the balance once; the banners above it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftCardActivateTest {

    @Before
    public void server() {
        // A fresh fixture means order 7101 is not already activated by an earlier test, so the
        // success toast can come.
        ShopServerFixture.reset();
    }

    @After
    public void logOut() {
        // Clearing the customer keeps a login from leaking into withoutLoginTheLoginScreenOpens,
        // which needs no one logged in.
        CustomerAccountManager.getInstance().setCustomer(null);
    }

    private static void activate(GiftCardActivateActivity screen, String order, String amount) {
        ((EditText) screen.findViewById(R.id.gift_order_no_edittext)).setText(order);
        ((EditText) screen.findViewById(R.id.gift_order_amount_edittext)).setText(amount);
        // The handler is called directly with a null view instead of through a button tap.
        screen.clickActivateValueCard(null);
    }

    private static void toast(String text) throws InterruptedException {
        // Polls until the latest toast has this exact text; the text is also the wait's label.
        Screens.waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void valueCardIsActivatedOnceByItsOrder() throws Exception {
        // Logs in through the service and stores the customer; without one the screen opens login
        // instead, as the second test shows.
        CustomerAccountManager.getInstance().setCustomer(new MyAccountService().login("demo", "demo1234").getData().getCustomer());
        // as the gift mall list's button opens it
        ActivityController<GiftCardActivateActivity> controller = Robolectric.buildActivity(GiftCardActivateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftCardActivateActivity.class)).setup();
        GiftCardActivateActivity screen = controller.get();
        RadioGroup dots = screen.findViewById(R.id.gift_card_activate_indicators);
        // Two indicator buttons appear only once the banners have loaded.
        Screens.waitUntil("the banners", () -> dots.getChildCount() == 2);

        activate(screen, "", "100");
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
        activate(screen, "7101", "0");
        assertEquals("请输入正确的订单金额，订单金额必须大于0", ShadowToast.getTextOfLatestToast());
        activate(screen, "7101", "50");
        // Server answers arrive asynchronously, so from here each toast is awaited instead of read
        // at once.
        toast("订单金额与订单不符");
        activate(screen, "7101", "100");
        toast("激活成功");
        Screens.draw(screen, "gift_card_activate");
        activate(screen, "7101", "100");
        toast("该订单的面值卡已激活");
        JsonObject customer = ShopServerFixture.section("shop").getAsJsonObject().getAsJsonArray("customers").get(0).getAsJsonObject();
        // After a success and a refused repeat, the balance must show a single top-up of 100.
        assertEquals(150.0, customer.get("ValidPrepay").getAsDouble(), 0.001);

        // a banner the user turned to stays shown after the screen comes back
        ViewPager pager = screen.findViewById(R.id.gift_card_activate_viewpager);
        // With two indicator buttons, page 3 is expected to check the button with id 1; pause and
        // resume must keep both.
        pager.setCurrentItem(3);
        controller.pause().resume();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(1, dots.getCheckedRadioButtonId());
    }

    @Test
    public void withoutLoginTheLoginScreenOpens() {
        // No customer is set here, so creating the screen starts LoginActivity instead of showing
        // the form.
        GiftCardActivateActivity screen = Robolectric.buildActivity(GiftCardActivateActivity.class).setup().get();
        assertEquals("com.altafen.app2.activity.myaccount.LoginActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
