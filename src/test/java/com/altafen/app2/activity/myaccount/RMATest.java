/*
 * Walks the after-sales request screens against the shop server fixture. Before each test the
 * server is reset, the demo customer logs in and one order is placed through CheckOutService, with
 * its number kept in mOrder. To move between screens, the test reads the intent an activity
 * started and builds the next activity from it with Robolectric, so extras travel as in the app.
 * List dialogs are answered through ShadowAlertDialog, and most steps advance with the title bar's
 * right button. Results are checked both on screen and in the fixture's stored account section or
 * through MyAccountService queries.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.entity.cart.CartItem;
import com.altafen.app2.entity.checkout.CheckOutRequestInfo;
import com.altafen.app2.entity.myaccount.RMARegisterInfo;
import com.altafen.app2.entity.myaccount.UIRMADetailInfo;
import com.altafen.app2.entity.myaccount.UIRMARequestInfo;
import com.altafen.app2.webservice.CheckOutService;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** After-sales requests: from the order pick to success, then the records, detail, progress, cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RMATest {

    /**
     * Order number of the order placed before each test; the order list, stored request and
     * progress queries are all matched against it.
     */
    private int mOrder;

    /** The demo customer's cash-on-delivery order of one Aurora 5 (2001), placed as checkout places it. */
    @Before
    public void orderPlaced() throws Exception {
        // Unlike the other classes here, this one resets the server before each test rather than
        // after it, so the order below is always the customer's only one.
        ShopServerFixture.reset();
        AccountLogin.logIn("demo", "demo1234");
        CartItem item = new CartItem();
        item.setID(2001);
        item.setQuantity(1);
        CheckOutRequestInfo checkout = new CheckOutRequestInfo();
        // The order must belong to customer 1001, the demo login, so that it appears in that
        // customer's order list; address 801 and pay type 1 are fixture seed values.
        checkout.setCustomerID("1001");
        checkout.setShippingAddressID(801);
        checkout.setPayTypeID(1);
        checkout.setItemList(Collections.singletonList(item));
        mOrder = new CheckOutService().createOrder(checkout, null).getSONumber();
    }

    @After
    public void logOut() {
        // activitiyList is static, so screens added during one test would otherwise carry over
        // into the next.
        RMAActivityManager.activitiyList.clear();
        AccountLogin.logOut();
    }

    /** The screen that the activity started last, started as the app starts it. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the most recent started intent; if nothing was started, it is null and the next
        // line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void pick(int item) {
        // Always answers the dialog opened last, so each call must directly follow the click that
        // opens its list; the index is the row's position.
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(item);
    }

    /**
     * These screens go to their next step through the title bar's right button, which this
     * overload clicks.
     */
    private static void next(Activity screen) {
        screen.findViewById(R.id.btn_right_normal_btn).performClick();
    }

    @Test
    public void aReturnWalksFromTheOrderPickToSuccess() throws Exception {
        RMAHomeActivity home = Robolectric.buildActivity(RMAHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RMAHomeActivity.class)).setup().get();
        Screens.draw(home, "myaccount_rma_home");
        home.findViewById(R.id.myaccount_rma_apply_textview).performClick();
        RMAOrderListActivity orders = next(home, RMAOrderListActivity.class);
        ListView orderList = (ListView) orders.findViewById(R.id.myaccount_rma_order_listview);
        // The order list loads asynchronously; the wait ends once the adapter has a first item.
        Screens.waitFor(() -> orderList.getAdapter().getItem(0));
        // getView builds a fresh row for item 0 outside the on-screen layout, so its text and
        // click can be used without waiting for a layout pass.
        View row = orderList.getAdapter().getView(0, null, orderList);
        assertEquals("订单号：" + mOrder, ((TextView) row.findViewById(R.id.myaccount_rma_order_list_cell_orderid_textview)).getText().toString());
        Screens.draw(orders, "myaccount_rma_order_list");
        row.performClick();

        RMAProductSelectActivity select = next(orders, RMAProductSelectActivity.class);
        LinearLayout items = (LinearLayout) select.findViewById(R.id.myaccount_rma_product_item_layout);
        // Product rows are added to the layout after loading; the wait returns the first row once
        // it exists.
        View item = Screens.waitFor(() -> items.findViewById(R.id.rma_product_sigleitem_layout));
        item.performClick();
        Screens.draw(select, "myaccount_rma_product_select");
        next(select);

        RMAApplyActivity apply = next(select, RMAApplyActivity.class);
        apply.findViewById(R.id.rma_apply_category_textview).performClick();
        // Category row 1 is chosen here; it is stored as RequestType 2 and shown as Return on the
        // success screen, both checked below.
        pick(1);
        apply.findViewById(R.id.rma_apply_reason_textview).performClick();
        pick(0);
        ((EditText) apply.findViewById(R.id.rma_apply_service_reason_edittext)).setText("The screen flickers");
        Screens.draw(apply, "myaccount_rma_apply");
        next(apply);

        RMASendInfoActivity send = next(apply, RMASendInfoActivity.class);
        send.findViewById(R.id.rma_send_info_send_way_layout).performClick();
        pick(0);
        // Choosing send way 0 fills the courier name field itself, with EMS.
        assertEquals("EMS", ((EditText) send.findViewById(R.id.rma_send_info_post_name_edittext)).getText().toString());
        ((EditText) send.findViewById(R.id.rma_send_info_post_num_edittext)).setText("EE123456789CN");
        Screens.draw(send, "myaccount_rma_send_info");
        next(send);

        RMARefundInfoActivity refund = next(send, RMARefundInfoActivity.class);
        refund.findViewById(R.id.rma_refund_type_layout).performClick();
        // Refund type 0 is picked, then the bank, name and account fields are filled; the account
        // number is checked in the stored request.
        pick(0);
        ((EditText) refund.findViewById(R.id.rma_refund_bank)).setText("Bank of Example");
        ((EditText) refund.findViewById(R.id.rma_refund_name)).setText("Li Ming");
        ((EditText) refund.findViewById(R.id.rma_refund_account)).setText("6222000011112222");
        Screens.draw(refund, "myaccount_rma_refund_info");
        next(refund);

        RMABackAddressActivity address = next(refund, RMABackAddressActivity.class);
        // The town spinner fills after the area data loads; reading the prefilled address before
        // it has a selection could see an empty form.
        Screens.waitFor(() -> ((android.widget.Spinner) address.findViewById(R.id.rma_back_address_town_spinner)).getSelectedItem());
        assertEquals("5 Zhongguancun Street", ((EditText) address.findViewById(R.id.rma_back_address_address_edittext)).getText().toString());
        Screens.draw(address, "myaccount_rma_back_address");
        // Submitting asks for confirmation first; the dialog's positive button sends the request.
        address.findViewById(R.id.btn_right_icon_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The request is sent asynchronously, so the success screen's intent appears only after
        // the server answers.
        Intent success = Screens.waitFor(() -> shadowOf(address).getNextStartedActivity());
        RMAApplySuccessActivity done = Robolectric.buildActivity(RMAApplySuccessActivity.class, success).setup().get();
        Screens.draw(done, "myaccount_rma_apply_success");
        // The fixture's first stored request is the one just sent, because the server was reset
        // before the test.
        JsonObject rma = ShopServerFixture.section("account").getAsJsonObject().getAsJsonArray("rmas").get(0).getAsJsonObject();
        assertEquals(mOrder, rma.get("SOID").getAsInt());
        // Category row 1 from the apply step arrives as request type 2 on the first register line.
        assertEquals(2, rma.getAsJsonArray("Registers").get(0).getAsJsonObject().get("RequestType").getAsInt());
        assertEquals("EE123456789CN", rma.get("SendZip").getAsString());
        assertEquals("6222000011112222", rma.get("CardNumber").getAsString());
        String text = ((TextView) done.findViewById(R.id.rma_sucess_textview)).getText().toString();
        // The success text must carry the request's RequestID and the word Return; the failure
        // message shows the whole text.
        assertTrue(text, text.contains("申请编号: " + rma.get("RequestID").getAsString()) && text.contains("Return"));

        ((android.view.ViewGroup) done.findViewById(R.id.rma_sucess_textview).getParent()).getChildAt(2).performClick();
        Intent progress = shadowOf(done).getNextStartedActivity();
        assertEquals(RMAAfterSaleApplyActivity.class.getName(), progress.getComponent().getClassName());
        // The progress screen is given the record's ID, not its RequestID.
        assertEquals(rma.get("ID").getAsString(), progress.getStringExtra(RMAAfterSaleApplyActivity.RMA_QUERY_DETAIL_REQUEST_ID));
    }

    /** A request for the order's item as the flow sends it: a repair, sent back by courier. */
    private String requested() throws Exception {
        // Creates the request through MyAccountService rather than the screens and returns the new
        // request's ID, so the tests of records, detail and cancel need not repeat the whole flow.
        RMARegisterInfo item = new RMARegisterInfo();
        item.setmProductID(2001);
        item.setmBriefName("Aurora 5");
        item.setmRequestType(1);
        item.setmRMAReason(1);
        item.setmCustomerDesc("It does not charge");
        UIRMARequestInfo request = new UIRMARequestInfo();
        request.setsOSysNo(mOrder);
        request.setCustomerSysNo("1001");
        // Send type 3 is what the detail screen later shows as a courier, checked by the Courier
        // text below.
        request.setSendType(3);
        request.setSentMer("Fast courier");
        request.setSendZip("SF100");
        request.setTel("13800000001");
        request.setZip("100080");
        request.setGetbackAddress("5 Zhongguancun Street");
        request.setGetbackAreaID(10102);
        request.setItems(Collections.singletonList(item));
        return new MyAccountService().createRMA(request).getData().getRMAID();
    }

    @Test
    public void aRequestShowsInTheRecordsWithDetailAndProgressAndCancellingChangesItsStatus() throws Exception {
        String id = requested();
        RMAHomeActivity home = Robolectric.buildActivity(RMAHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RMAHomeActivity.class)).setup().get();
        home.findViewById(R.id.myaccount_rma_record_view_textview).performClick();
        RMAQueryActivity records = next(home, RMAQueryActivity.class);
        ListView list = (ListView) records.findViewById(R.id.rma_query_listview);
        // The records list loads asynchronously; the wait ends once the first row's data exists.
        Screens.waitFor(() -> list.getAdapter().getItem(0));
        View row = list.getAdapter().getView(0, null, list);
        // A new request is listed with the status the server gives to a request still waiting for
        // review.
        assertEquals("提交状态: 待审核", ((TextView) row.findViewById(R.id.rma_query_submit_status_textview)).getText().toString());
        Screens.draw(records, "myaccount_rma_query");
        row.performClick();

        RMAAfterSaleApplyActivity detail = next(records, RMAAfterSaleApplyActivity.class);
        LinearLayout registers = (LinearLayout) detail.findViewById(R.id.rma_query_detail_top_layout);
        Screens.waitFor(() -> registers.findViewById(R.id.rma_query_detail_cell_textview));
        assertTrue(((TextView) detail.findViewById(R.id.rma_query_detail_sendinfo_textview)).getText().toString().contains("Courier"));
        // The cancel button is visible while the request can still be cancelled; it is used at the
        // end of the test.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rma_query_detail_invalid_button).getVisibility());
        Screens.draw(detail, "myaccount_rma_detail");
        // The first register row on the detail screen opens the progress screen for that item.
        registers.getChildAt(0).performClick();

        RMAAfterSalesProcessActivity progress = next(detail, RMAAfterSalesProcessActivity.class);
        TextView check = (TextView) progress.findViewById(R.id.rma_process_check_textview);
        // The progress text is set only after loading; the supplier returns null while the text is
        // empty, and the view once it is set.
        Screens.waitFor(() -> check.getText().length() > 0 ? check : null);
        assertTrue(check.getText().toString(), check.getText().toString().contains("售后服务状态: 待审核"));
        Screens.draw(progress, "myaccount_rma_process");

        // Cancelling asks for confirmation; the positive button sends the cancel, and the detail
        // screen then hides the button.
        detail.findViewById(R.id.rma_query_detail_invalid_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> detail.findViewById(R.id.rma_query_detail_invalid_button).getVisibility() == View.GONE ? detail : null);
        UIRMADetailInfo abandoned = new MyAccountService().queryRMADetail(id);
        assertEquals("已作废", abandoned.getStatus());
        // The records query must report the same status as the detail, so both server views
        // reflect the cancellation.
        assertEquals("已作废", new MyAccountService().queryRMA("1001", page(), "14", "").getRMAInfoList().get(0).getRmaRequestInfo().getuIStatus());

        // only a request still waiting for review can be cancelled; the item can be asked for again
        CommonResultInfo again = new MyAccountService().abandonRma(id);
        // The second cancel is answered with code 1, and the item's register status is -1;
        // creating a new request sets it back to 0.
        assertEquals(1, again.getCode());
        assertEquals(-1, new MyAccountService().getSORMAInfo("1001", mOrder).getmItemList().get(0).getmRegister().getmStatus());
        requested();
        assertEquals(0, new MyAccountService().getSORMAInfo("1001", mOrder).getmItemList().get(0).getmRegister().getmStatus());
    }

    /**
     * Page 1 with up to 20 rows, enough for the single request this test creates.
     */
    private static PageInfo page() {
        PageInfo page = new PageInfo();
        page.setPageNumber(1);
        page.setPageSize(20);
        return page;
    }
}
