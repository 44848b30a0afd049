/*
 * Robolectric tests of the quick-pay orders screen, run against a reset shop server fixture with
 * the demo customer logged in. The screen is reached from the account screen, and the tests cover
 * picking the unpaid orders and paying for them, the paid tab, and paging. orders unwraps the
 * pull-to-load list's adapter, so counts and positions count orders only. Paging is driven by
 * calling onScrollStateChanged directly, and the toasts report the end of the list or a failed
 * load.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.base.RefreshListView;
import com.altafen.app2.zxing.activity.ElePayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Quick-pay orders, opened from my account: the unpaid ones to pick and pay, and the paid ones. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyFastPayActivityTest {

    @Before
    public void logIn() throws Exception {
        ShopServerFixture.reset();
        AccountLogin.logIn("demo", "demo1234");
        // Clears earlier toasts, so the toast waits below only see toasts from this test.
        ShadowToast.reset();
    }

    @After
    public void logOut() {
        AccountLogin.logOut();
    }

    /** The orders of the pull-to-load list (its adapter without the list's own header and footer). */
    private static ListAdapter orders(ListView list) throws InterruptedException {
        // ListView wraps its adapter in a HeaderViewListAdapter when header or footer views are
        // added, and without this unwrapping those views would count as rows. The wait returns
        // once any adapter is set.
        return Screens.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter());
    }

    private static String orderId(ListView list) throws InterruptedException {
        return ((TextView) orders(list).getView(0, null, list).findViewById(R.id.capture_fastpay_order_orderid)).getText().toString();
    }

    @Test
    public void theUnpaidOrdersArePickedForPaymentAndThePaidOnesListed() throws Exception {
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)).setup().get();
        // The entry only records the start of the fast-pay screen, which the test then builds from
        // that intent.
        account.findViewById(R.id.myaccount_myfastpay_textview).performClick();
        Intent opened = shadowOf(account).getNextStartedActivity();
        assertEquals(MyFastPayActivity.class.getName(), opened.getComponent().getClassName());
        MyFastPayActivity fastPay = Robolectric.buildActivity(MyFastPayActivity.class, opened).setup().get();
        ListView unpaid = (ListView) fastPay.findViewById(R.id.notpaid_refresh_listview);
        assertEquals(1, orders(unpaid).getCount());
        assertEquals("880002", orderId(unpaid));

        fastPay.findViewById(R.id.capture_fastpay_order_allselect_layout).performClick();
        // Selecting all adds up the picked orders' prices into the total.
        assertEquals("￥89.0", ((TextView) fastPay.findViewById(R.id.capture_fastpay_order_allprice_textview)).getText().toString());
        Screens.draw(fastPay, "myaccount_myfastpay");
        // The pay button is found by position, as the third child of the total's parent; a change
        // of layout order breaks this lookup.
        TextView elePay = (TextView) ((android.view.ViewGroup) fastPay.findViewById(R.id.capture_fastpay_order_allprice_textview).getParent()).getChildAt(2);
        elePay.performClick();
        Intent pay = shadowOf(fastPay).getNextStartedActivity();
        assertEquals(ElePayActivity.class.getName(), pay.getComponent().getClassName());
        // The extra carries the order id 5102, not the number 880002 shown in the row.
        assertEquals("5102", pay.getStringExtra("orderIds"));
        assertEquals(89.0, pay.getDoubleExtra("totalPrice", 0), 0.001);

        fastPay.findViewById(R.id.myaccount_myfastpay_paid_tab_textview).performClick();
        ListView paid = (ListView) fastPay.findViewById(R.id.paid_refresh_listview);
        assertEquals("880003", orderId(paid));
        // scrolled to its end, the list asks for its next page (numbered from 0): there is none
        ((RefreshListView) paid).onScrollStateChanged(paid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("没有更多数据了", Screens.waitFor(ShadowToast::getTextOfLatestToast));
        assertEquals(1, orders(paid).getCount());
    }

    @Test
    public void aFailedLoadOfMoreUnpaidOrdersCanBeTriedAgain() throws Exception {
        MyFastPayActivity fastPay = Robolectric.buildActivity(MyFastPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFastPayActivity.class)).setup().get();
        RefreshListView unpaid = (RefreshListView) fastPay.findViewById(R.id.notpaid_refresh_listview);
        assertEquals("880002", orderId(unpaid));
        // the server forgets the login, so the next page can't be fetched; the customer logs in again
        ShopServerFixture.reset();
        unpaid.onScrollStateChanged(unpaid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Screens.waitFor(ShadowToast::getTextOfLatestToast);
        AccountLogin.logIn("demo", "demo1234");
        unpaid.onScrollStateChanged(unpaid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The failure's toast is still the latest one, so the wait looks only for the end-of-data
        // text. That text proves the retry reached the server.
        Screens.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()) ? unpaid : null);
        // The failed load and the retry added no rows.
        assertEquals(1, orders(unpaid).getCount());
    }
}
