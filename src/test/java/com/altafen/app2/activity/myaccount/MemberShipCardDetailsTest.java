/*
 * Robolectric tests of the screens a membership card opens: its account, its rights and one
 * benefit's text, its consumption log and its points log. Each test runs against the started shop
 * server fixture with the demo customer logged in. fromCard builds the intent with the card number
 * the way the card screen does. loaded waits for a list's decorated adapter to finish its page,
 * and the tests then check the row counts and the texts that come from the fixture.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.webservice.MyAccountService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The screens a membership card opens: account, rights, consumption and points logs of the card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberShipCardDetailsTest {

    @Before
    public void logIn() throws Exception {
        ShopServerFixture.start();
        AccountLogin.logIn("demo", "demo1234");
    }

    @After
    public void logOut() {
        AccountLogin.logOut();
    }

    /** The intent the card screen builds: the card number ("card_num"), and what else it puts in. */
    private static Intent fromCard(Class<?> screen, Bundle extras) {
        // Writes into the caller's bundle: the fixed demo card number is added, and any extras
        // already in the bundle are kept.
        extras.putString("card_num", "8800001001");
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the list's adapter is a MyDecoratedAdapter that is not loading, and returns it;
     * until then it yields null so the wait goes on.
     */
    private static MyDecoratedAdapter<?> loaded(ListView list) throws InterruptedException {
        return Screens.waitFor(() -> list.getAdapter() instanceof MyDecoratedAdapter
                && !((MyDecoratedAdapter<?>) list.getAdapter()).isLoading() ? (MyDecoratedAdapter<?>) list.getAdapter() : null);
    }

    @Test
    public void theAccountShowsTheCardsAmountsFromTheServer() throws Exception {
        Bundle extras = new Bundle();
        // The basic info is fetched ahead through the service and passed in as a serializable
        // extra under the activity's own key, so the screen starts with it.
        extras.putSerializable(MemberShipCardAccountActivity.MEMBERSHIP_BASIC_INFO,
                new MyAccountService().getMemberShipCardBasicInfo("1001", null));
        MemberShipCardAccountActivity account = Robolectric.buildActivity(MemberShipCardAccountActivity.class,
                fromCard(MemberShipCardAccountActivity.class, extras)).setup().get();
        // The amount text stays empty until the screen has filled it in, so its first non-empty
        // value is the one to check.
        Screens.waitFor(() -> text(account, R.id.available_money_textview).isEmpty() ? null : account);
        // The amount is shown with the 元 sign after it.
        assertEquals("120.50元", text(account, R.id.available_money_textview));
        assertEquals("8800001001", text(account, R.id.basic_info_card_no_textivew));
        assertEquals("Altafen Mall, store 21", text(account, R.id.merchant_name_textview));
        Screens.draw(account, "myaccount_membershipcard_account");
    }

    @Test
    public void aRightOpensItsText() throws Exception {
        MemberShipCardRightActivity rights = Robolectric.buildActivity(MemberShipCardRightActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberShipCardRightActivity.class)).setup().get();
        ListView list = (ListView) rights.findViewById(R.id.benefits_listview);
        // The rights screen has no loading flag to watch, so the test only waits for any adapter
        // to be set.
        Screens.waitFor(() -> list.getAdapter());
        assertEquals(3, list.getAdapter().getCount());
        Screens.draw(rights, "myaccount_membershipcard_right");
        // getView builds a fresh row for position 1. Clicking its cell records the start of the
        // benefit screen for that right.
        list.getAdapter().getView(1, null, list).findViewById(R.id.customer_benefits_cell).performClick();
        Intent benefit = shadowOf(rights).getNextStartedActivity();
        // The benefit screen is built from the recorded intent, so it receives exactly the extras
        // the rights screen put in.
        CustomerBenefitInfoActivity info = Robolectric.buildActivity(CustomerBenefitInfoActivity.class, benefit).setup().get();
        assertEquals("Free parking", text(info, R.id.activity_title));
        Screens.draw(info, "myaccount_membershipcard_benefit");
        // The content reaches the WebView through loadDataWithBaseURL, and Robolectric keeps the
        // last data passed that way.
        assertTrue(shadowOf((android.webkit.WebView) info.findViewById(R.id.content_webview)).getLastLoadDataWithBaseURL().data.contains("3 hours"));
    }

    @Test
    public void theConsumptionLogShowsThePeriodPicked() throws Exception {
        MemberShipCardConsumeDetailActivity consume = Robolectric.buildActivity(MemberShipCardConsumeDetailActivity.class,
                fromCard(MemberShipCardConsumeDetailActivity.class, new Bundle())).setup().get();
        ListView list = (ListView) consume.findViewById(R.id.consume_detail_result_list_listview);
        // The first period holds two entries, and the first row's order number ends with S21-0101.
        assertEquals(2, loaded(list).getList().size());
        TextView order = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.consume_detail_cell_order_no_textivew);
        assertTrue(order.getText().toString().endsWith("S21-0101"));
        Screens.draw(consume, "myaccount_membershipcard_consume");
        ((Spinner) consume.findViewById(R.id.consume_detail_date_spinner)).setSelection(1, false);
        // Waits for both conditions, the three rows of the second period and no load in progress,
        // so a half-replaced list is not taken as the result.
        Screens.waitFor(() -> list.getAdapter().getCount() == 3 && !((MyDecoratedAdapter<?>) list.getAdapter()).isLoading() ? list : null);
    }

    @Test
    public void thePointsLogShowsTheLastThreeMonthsAndTheAvailablePoints() throws Exception {
        MemberShipCardIntegrateDetailActivity points = Robolectric.buildActivity(MemberShipCardIntegrateDetailActivity.class,
                fromCard(MemberShipCardIntegrateDetailActivity.class, new Bundle())).setup().get();
        ListView list = (ListView) points.findViewById(R.id.point_detail_result_list_listview);
        // Three entries for the last three months, with 860 points available.
        assertEquals(3, loaded(list).getList().size());
        assertEquals("860", text(points, R.id.point_detail_available_point_textview));
        Screens.draw(points, "myaccount_membershipcard_points");
    }
}
