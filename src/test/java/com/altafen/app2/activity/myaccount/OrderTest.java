/*
 * Checks the order screens with orders created as checkout creates them: the order list, its
 * detail, its tracking log, cancelling with a reason, the wait-for-payment list and a refused
 * first query. Each test logs in the demo customer first and afterwards logs out and resets the
 * fixture, so orders from one test never show in the next. The helpers place an order through
 * CheckOutService and read the server's own copy of an order from the fixture. Screen results are
 * awaited with AccountLogin.waitFor, since the screens load their data asynchronously.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.cart.CartItem;
import com.altafen.app2.entity.checkout.CheckOutRequestInfo;
import com.altafen.app2.entity.myaccount.OrderInfo;
import com.altafen.app2.entity.myaccount.TrackOrderLogKuaidi100;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.webservice.CheckOutService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Orders placed through checkout: the list, the detail, the tracking log, the cancel with a reason. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderTest {

    /** Pay types of the server's checkout: online (the order waits for payment) and cash on delivery. */
    private static final int ALIPAY = 11;
    /**
     * Orders with this pay type do not wait for payment, so the wait-for-payment list leaves them
     * out.
     */
    private static final int CASH_ON_DELIVERY = 1;

    @BeforeClass
    public static void server() {
        // Started once; the reset after each test clears orders and logins instead.
        ShopServerFixture.start();
    }

    @Before
    public void logIn() throws Exception {
        AccountLogin.logIn("demo", "demo1234");
    }

    @After
    public void reset() {
        // Logging out and resetting the server together leave no customer and no orders for the
        // next test.
        AccountLogin.logOut();
        ShopServerFixture.reset();
    }

    /** An order placed as checkout places it, to the demo customer's address; its number. */
    static int placeOrder(int productId, int payType) throws Exception {
        // A points amount of 0 means the detail shows no points line.
        return placeOrder(productId, payType, 0);
    }

    /** The same, part of it paid with points. */
    static int placeOrder(int productId, int payType, int points) throws Exception {
        // One unit of the product, marked for purchase, as the cart would send it.
        CartItem item = new CartItem();
        item.setID(productId);
        item.setQuantity(1);
        item.setIsBuy(true);
        CheckOutRequestInfo checkout = new CheckOutRequestInfo();
        // Customer 1001 and address 801 are the fixture's demo customer and that customer's
        // address.
        checkout.setCustomerID("1001");
        checkout.setShippingAddressID(801);
        checkout.setPayTypeID(payType);
        checkout.setCustomerUsedPointAmount(points);
        checkout.setItemList(Collections.singletonList(item));
        // The order number returned by the server is what the list, the detail and serverOrder
        // match on.
        return new CheckOutService().createOrder(checkout, "").getSONumber();
    }

    static JsonObject serverOrder(int so) {
        // Searches the fixture's stored orders by SONumber and returns null when none matches.
        for (JsonElement order : ShopServerFixture.section("cart").getAsJsonObject().getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("SONumber").getAsInt() == so) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    /** The orders the list shows once loaded. */
    @SuppressWarnings("unchecked")
    private static List<OrderInfo> shown(MyOrderActivity list) throws InterruptedException {
        ListView view = list.findViewById(R.id.myaccount_myorder_listview);
        MyDecoratedAdapter<OrderInfo> adapter = (MyDecoratedAdapter<OrderInfo>) view.getAdapter();
        TextView empty = list.findViewById(R.id.myaccount_myorder_listview_empty_textview);
        // Gives null while the adapter is still loading and the empty-list text is not shown, so
        // the wait ends with a loaded list or a shown empty state.
        return AccountLogin.waitFor(() -> adapter.isLoading() && empty.getVisibility() != View.VISIBLE ? null : adapter.getList());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list shows the order; the detail its status, address, item and points paid; tracking the server's log. */
    @Test
    public void anOrderShowsInTheListTheDetailAndTheTracking() throws Exception {
        // 150 points are used, which the detail shows further down as 1.50 off the amount.
        int so = placeOrder(2001, ALIPAY, 150);
        MyOrderActivity list = LoginTest.open(MyOrderActivity.class, null);
        List<OrderInfo> orders = shown(list);
        assertEquals(1, orders.size());
        assertEquals(so, orders.get(0).getSONumber());
        assertEquals("待支付", orders.get(0).getStatus());
        // Runs pending main-thread work so the list's rows are laid out before the drawing and
        // getChildAt below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Screens.draw(list, "account-orders");
        ListView view = list.findViewById(R.id.myaccount_myorder_listview);
        View row = view.getChildAt(0);
        // The first row's pay button is shown for an order still waiting for payment.
        assertEquals(View.VISIBLE, row.findViewById(R.id.myaccount_myorder_listview_cell_pay_button).getVisibility());

        row.performClick();
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        // The row click passes the order number as an int extra; 0 would mean it was missing.
        assertEquals(so, toDetail.getIntExtra(OrderDetailActivity.MYACCOUNT_ORDERDETAIL_ID, 0));
        OrderDetailActivity detail = LoginTest.open(OrderDetailActivity.class, toDetail);
        AccountLogin.waitFor(() -> "待支付".equals(text(detail, R.id.myaccount_orderdetail_status_textview)) ? true : null);
        assertEquals("Li Ming", text(detail, R.id.myaccount_myorder_detail_contract_textview));
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.myaccount_orderdetail_product_item_layout)).getChildCount());
        // The 150 points placed above appear as -￥1.50, so 100 points count as one yuan here.
        assertEquals("积分支付：-￥1.50", text(detail, R.id.myaccount_orderdetail_bottom_pointpayamount_value));
        Screens.draw(detail, "account-order-detail");

        detail.findViewById(R.id.myaccount_myorder_detail_tracking_linearlayout).performClick();
        Intent toTrace = shadowOf(detail).getNextStartedActivity();
        OrderTraceActivity trace = LoginTest.open(OrderTraceActivity.class, toTrace);
        ListView logs = trace.findViewById(R.id.order_trace_list_view);
        AccountLogin.waitFor(() -> logs.getAdapter());
        // The first log entry is the order's submission, dated with the order date the server
        // stored.
        TrackOrderLogKuaidi100 submitted = (TrackOrderLogKuaidi100) logs.getAdapter().getItem(0);
        assertEquals(serverOrder(so).get("OrderDate").getAsString(), submitted.getExternaTime());
        assertEquals("您的订单已提交，等待系统确认", submitted.getExternaMemo());
        Screens.draw(trace, "account-order-trace");
    }

    /** Cancelling with a reason changes the order's status; the detail and the list show it. */
    @Test
    public void anOrderIsCancelledWithAReason() throws Exception {
        int so = placeOrder(2003, ALIPAY);
        // Kept as a controller so the list can later be paused and resumed to show the reload
        // after the cancel.
        ActivityController<MyOrderActivity> listController = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)).setup();
        // Waits for the first load, so the list has its state before the cancel happens.
        shown(listController.get());

        // The detail is opened with a built intent carrying the order number, as a row click would
        // send.
        Intent toDetail = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra(OrderDetailActivity.MYACCOUNT_ORDERDETAIL_ID, so);
        OrderDetailActivity detail = LoginTest.open(OrderDetailActivity.class, toDetail);
        AccountLogin.waitFor(() -> "待支付".equals(text(detail, R.id.myaccount_orderdetail_status_textview)) ? true : null);
        // No points were paid on it: no points line.
        assertEquals(View.GONE, detail.findViewById(R.id.myaccount_orderdetail_bottom_pointpayamount_value).getVisibility());
        detail.findViewById(R.id.myaccount_orderdetail_button_cancelorder).performClick();
        Intent toCancel = shadowOf(detail).getNextStartedActivity();
        OrderCancelActivity cancel = LoginTest.open(OrderCancelActivity.class, toCancel);
        LinearLayout reasons = cancel.findViewById(R.id.order_cancel_list_linearlayout);
        // The three cancel reasons arrive from the server; the clicks below need them in place.
        AccountLogin.waitFor(() -> reasons.getChildCount() == 3 ? true : null);

        // No reason picked yet: nothing is sent.
        cancel.findViewById(R.id.order_cancel_sure_button).performClick();
        assertEquals("请选择一个作废原因！", ShadowToast.getTextOfLatestToast());
        reasons.getChildAt(1).performClick();
        Screens.draw(cancel, "account-order-cancel");
        cancel.findViewById(R.id.order_cancel_sure_button).performClick();
        AccountLogin.waitFor(() -> cancel.isFinishing() ? true : null);
        assertEquals(cancel.getString(R.string.cancelorder_success), ShadowToast.getTextOfLatestToast());
        // The cancel is checked on the server's copy of the order, not only by the toast.
        assertEquals("客户作废", serverOrder(so).get("Status").getAsString());
        assertEquals("I ordered by mistake", serverOrder(so).get("VoidReason").getAsString());

        // Delivers the cancel screen's result to the detail as if the user returned to it; the
        // detail then reloads the order.
        shadowOf(detail).receiveResult(toCancel, Activity.RESULT_CANCELED, null);
        AccountLogin.waitFor(() -> "客户作废".equals(text(detail, R.id.myaccount_orderdetail_status_textview)) ? true : null);
        // A cancelled order no longer offers the cancel button.
        assertEquals(View.GONE, detail.findViewById(R.id.myaccount_orderdetail_button_cancelorder).getVisibility());

        // Back on the order list, the cancel makes it load again.
        listController.pause().resume();
        AccountLogin.waitFor(() -> {
            try {
                // shown declares InterruptedException, which the supplier cannot throw, so it is
                // wrapped.
                return "客户作废".equals(shown(listController.get()).get(0).getStatus()) ? true : null;
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // Read with a default of true, the flag comes back false, so it is set but false after the
        // list has reloaded.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(listController.get())
                .getBoolean(OrderDetailActivity.CANCEL_ORDER_SUCESS, true));
    }

    /** From the account screen's "waiting for payment": only the orders still to pay. */
    @Test
    public void theWaitPayListShowsOnlyOrdersToPay() throws Exception {
        int toPay = placeOrder(2002, ALIPAY);
        // A cash-on-delivery order placed alongside, so the filtered list must leave it out.
        placeOrder(2005, CASH_ON_DELIVERY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra(MyOrderActivity.MY_ORDER_SEARCH_ONLY_WAIT_PAY, true);
        MyOrderActivity list = LoginTest.open(MyOrderActivity.class, intent);
        List<OrderInfo> orders = shown(list);
        assertEquals(1, orders.size());
        assertEquals(toPay, orders.get(0).getSONumber());
        // The filtered list hides its sub-tabs, and its title names the wait-for-payment state.
        assertEquals(View.GONE, list.findViewById(R.id.myaccount_myorder_tab_linearlayout).getVisibility());
        assertTrue(text(list, R.id.activity_title).contains("待支付"));
    }

    /** When the server refuses the first query (the login forgotten), the list shows its retry row and the sub-tabs can be chosen again. */
    @Test
    public void aRefusedFirstQueryShowsTheRetryRowAndFreesTheTabs() throws Exception {
        // Resetting the server forgets the login made before the test, so the list's first query
        // is refused.
        ShopServerFixture.reset();
        MyOrderActivity list = LoginTest.open(MyOrderActivity.class, null);
        ListView view = list.findViewById(R.id.myaccount_myorder_listview);
        // Waits only for loading to end, since a refused query leaves no orders to wait for.
        AccountLogin.waitFor(() -> ((MyDecoratedAdapter<?>) view.getAdapter()).isLoading() ? null : true);
        assertEquals(View.VISIBLE, view.getVisibility());
        // The first child of the list is the retry row shown after the failed load.
        assertTrue(view.getChildAt(0).findViewById(R.id.retry).isShown());
        // After the failure the sub-tab is enabled again, so another tab can be chosen.
        assertTrue(list.findViewById(R.id.myaccount_myorder_all_framelayout).isEnabled());
    }
}
