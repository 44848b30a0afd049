/*
 * Exercises the shipping address screens against the local shop server. Each test starts logged in
 * as the demo customer, drives ShippingAddressListActivity and ShippingAddressEditActivity through
 * clicks and typed fields, then checks both the screens' results and the addresses the server
 * stored. The edit screen is built from the intent the list started, and returnResult hands its
 * result back to the list. Every server-backed step waits through AccountLogin.waitFor. After each
 * test the customer is logged out and the server reset, so every test begins with the single
 * seeded address 801.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.checkout.CheckOutResponseInfo;
import com.altafen.app2.entity.myaccount.ShippingAddressInfo;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shipping addresses: add (up to five), edit, delete, and pick one in checkout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @Before
    public void logIn() throws Exception {
        // Logs in through the service rather than the login screen, so each test opens the account
        // screens already signed in.
        AccountLogin.logIn("demo", "demo1234");
    }

    @After
    public void reset() {
        // Logging out first lets pending background work finish against the current data before
        // the reset replaces it.
        AccountLogin.logOut();
        ShopServerFixture.reset();
    }

    static JsonArray addresses() {
        // The server's stored addresses, read afresh on every call so that a read after a save
        // sees what the app sent.
        return ShopServerFixture.section("account").getAsJsonObject().getAsJsonArray("addresses");
    }

    static JsonObject address(int sysNo) {
        // Linear search by SysNo. It returns null once the address is gone, which
        // anAddressIsDeleted relies on.
        for (JsonElement address : addresses()) {
            if (address.getAsJsonObject().get("SysNo").getAsInt() == sysNo) {
                return address.getAsJsonObject();
            }
        }
        return null;
    }

    /** The list as the account screen opens it, its addresses loaded. */
    private static ShippingAddressListActivity myAddresses() throws Exception {
        // IS_FROM_MYACCOUNT opens the list as the account screen does, as opposed to the checkout
        // mode used in checkoutPicksAnAddress.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShippingAddressListActivity.class)
                .putExtra(MyAccountActivity.IS_FROM_MYACCOUNT, true);
        ShippingAddressListActivity list = LoginTest.open(ShippingAddressListActivity.class, intent);
        // Waits until the adapter is set, so the caller gets a list whose load has arrived.
        rows(list);
        return list;
    }

    private static int rows(ShippingAddressListActivity list) throws InterruptedException {
        ListView view = list.findViewById(R.id.myaccount_shippingaddress_list);
        // While no adapter is set this yields null and waitFor keeps polling; after that it yields
        // the row count, e.g. 1 for the seeded address.
        return AccountLogin.waitFor(() -> view.getAdapter() == null ? null : view.getAdapter().getCount());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until the edit screen's district spinner has its districts. A spinner reports its
     * selection (which loads the next level) when it is laid out, so the frames are let run.
     */
    private static void areasLoaded(ShippingAddressEditActivity edit) throws InterruptedException {
        Spinner towns = edit.findViewById(R.id.myaccount_shippingaddress_edit_town_spinner);
        AccountLogin.waitFor(() -> {
            // A set but empty adapter still counts as not loaded, so the wait continues until
            // districts are present.
            return towns.getAdapter() != null && towns.getAdapter().getCount() > 0 ? true : null;
        });
    }

    /** Hands the edit screen's result back to the list, as the system does. */
    private static void returnResult(ShippingAddressListActivity list, Intent started, Activity edit) {
        // The edit screen must already have called finish, or its result code and intent are not
        // final.
        assertTrue(edit.isFinishing());
        // The captured start intent goes back as the request, with the edit screen's own result
        // code and intent.
        shadowOf(list).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** A new address through the edit screen, its area picked from the server's areas; the list shows it. */
    @Test
    public void anAddressIsAddedAndListed() throws Exception {
        ShippingAddressListActivity list = myAddresses();
        // The seeded account has one address. The right icon button in the title bar is the add
        // action.
        assertEquals(1, rows(list));
        Screens.draw(list, "account-addresses");
        list.findViewById(R.id.btn_right_icon_btn).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        ShippingAddressEditActivity edit = LoginTest.open(ShippingAddressEditActivity.class, started);
        areasLoaded(edit);

        // A missing contact is refused before anything is sent.
        edit.findViewById(R.id.myaccount_shippingaddress_edit_save_button).performClick();
        // Saving with an empty contact sets an error on that field, and the screen stays open.
        assertNotNull(((EditText) edit.findViewById(R.id.myaccount_shippingaddress_edit_contact)).getError());

        type(edit, R.id.myaccount_shippingaddress_edit_contact, "Wang Fang");
        type(edit, R.id.myaccount_shippingaddress_edit_cellphone, "13700000007");
        type(edit, R.id.myaccount_shippingaddress_edit_address, "88 Tianhe Road");
        type(edit, R.id.myaccount_shippingaddress_edit_zipcode, "510620");
        ((Spinner) edit.findViewById(R.id.myaccount_shippingaddress_edit_province_spinner)).setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner towns = edit.findViewById(R.id.myaccount_shippingaddress_edit_town_spinner);
        // The cascade is complete when the district spinner shows Tianhe.
        AccountLogin.waitFor(() -> {
            return "Tianhe".equals(towns.getSelectedItem()) ? true : null;
        });
        Screens.draw(edit, "account-address-add");
        edit.findViewById(R.id.myaccount_shippingaddress_edit_save_button).performClick();
        AccountLogin.waitFor(() -> edit.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // The new address is the second entry, after the seeded one. Its area id 20101 and joined
        // area name come from the picked province, city and district.
        JsonObject added = addresses().get(1).getAsJsonObject();
        assertEquals("Wang Fang", added.get("Contact").getAsString());
        assertEquals(20101, added.get("AddressAreaID").getAsInt());
        assertEquals("Guangdong Guangzhou Tianhe", added.get("ReceiveArea").getAsString());
        // Once the result is handed back, the list reloads and shows two rows.
        returnResult(list, started, edit);
        ListView view = list.findViewById(R.id.myaccount_shippingaddress_list);
        AccountLogin.waitFor(() -> view.getAdapter().getCount() == 2 ? true : null);
    }

    /** Five addresses are the most: the add button then shows the limit instead of the edit screen. */
    @Test
    public void noMoreThanFiveAddresses() throws Exception {
        String customer = CustomerAccountManager.getInstance().getCustomer().getId();
        // Four addresses are created directly through the service; with the seeded one that makes
        // five, the limit.
        for (int i = 0; i < 4; i++) {
            ShippingAddressInfo address = new ShippingAddressInfo();
            address.setContact("Contact " + i);
            address.setCellPhone("1370000000" + i);
            address.setAddressAreaID(10101);
            address.setAddress(i + " Street");
            new MyAccountService().createShippingAddress(customer, address);
        }
        ShippingAddressListActivity list = myAddresses();
        assertEquals(5, rows(list));
        list.findViewById(R.id.btn_right_icon_btn).performClick();
        // No intent was started, so the add click was refused.
        assertNull(shadowOf(list).getNextStartedActivity());
        // The limit popup can only be reached through the private field mPopupWindow, read here by
        // reflection. Renaming that field breaks this test.
        java.lang.reflect.Field field = ShippingAddressListActivity.class.getDeclaredField("mPopupWindow");
        field.setAccessible(true);
        android.widget.PopupWindow limit = (android.widget.PopupWindow) field.get(list);
        assertTrue(limit.isShowing());
        assertEquals(list.getString(R.string.myaccount_shippingaddress_counttip),
                ((android.widget.TextView) limit.getContentView()).getText().toString());
    }

    /** Editing fills in the address, keeps its area, and saves the change. */
    @Test
    public void anAddressIsEdited() throws Exception {
        ShippingAddressListActivity list = myAddresses();
        ListView view = list.findViewById(R.id.myaccount_shippingaddress_list);
        // Clicking the first row opens the edit screen for seeded address 801, whose fields and
        // district are filled in from the server.
        shadowOf(view).performItemClick(0);
        Intent started = shadowOf(list).getNextStartedActivity();
        ShippingAddressEditActivity edit = LoginTest.open(ShippingAddressEditActivity.class, started);
        areasLoaded(edit);
        assertEquals("Li Ming", ((EditText) edit.findViewById(R.id.myaccount_shippingaddress_edit_contact)).getText().toString());
        assertEquals("Haidian", ((Spinner) edit.findViewById(R.id.myaccount_shippingaddress_edit_town_spinner)).getSelectedItem());
        Screens.draw(edit, "account-address-edit");

        type(edit, R.id.myaccount_shippingaddress_edit_address, "6 Zhongguancun Street");
        edit.findViewById(R.id.myaccount_shippingaddress_edit_save_button).performClick();
        AccountLogin.waitFor(() -> edit.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result names the saved address by id, 801, so the caller can keep it selected.
        assertEquals(801, shadowOf(edit).getResultIntent().getIntExtra(ShippingAddressEditActivity.SELECTED_ADDRESS_ID_KEY, 0));
        assertEquals("6 Zhongguancun Street", address(801).get("Address").getAsString());
        // The area stays 10102 because only the street line was changed.
        assertEquals(10102, address(801).get("AddressAreaID").getAsInt());
    }

    /** Deleting the address the checkout had picked tells the list to drop the choice. */
    @Test
    public void anAddressIsDeleted() throws Exception {
        // The edit screen is opened directly for address 801 in edit mode, with 801 also passed as
        // the currently selected address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShippingAddressEditActivity.class)
                .putExtra(ShippingAddressEditActivity.IS_EDIT_KEY, true)
                .putExtra(ShippingAddressEditActivity.ADDRESS_ID_KEY, 801)
                .putExtra(ShippingAddressEditActivity.SELECTED_ADDRESS_ID_KEY, 801);
        ShippingAddressEditActivity edit = LoginTest.open(ShippingAddressEditActivity.class, intent);
        areasLoaded(edit);
        edit.findViewById(R.id.myaccount_shippingaddress_edit_delete_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountLogin.waitFor(() -> edit.isFinishing() ? true : null);
        // Deleting the selected address finishes with RESULT_CANCELED and a selected id of -1,
        // which tells the caller to drop its choice.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        assertEquals(-1, shadowOf(edit).getResultIntent().getIntExtra(ShippingAddressEditActivity.SELECTED_ADDRESS_ID_KEY, 0));
        assertNull(address(801));
    }

    /** In checkout an address is picked: checkout is quoted again for it. */
    @Test
    public void checkoutPicksAnAddress() throws Exception {
        ShippingAddressInfo second = new ShippingAddressInfo();
        second.setContact("Zhao Lei");
        second.setCellPhone("13700000008");
        second.setAddressAreaID(20201);
        second.setAddress("1 Futian Road");
        new MyAccountService().createShippingAddress(CustomerAccountManager.getInstance().getCustomer().getId(), second);
        // The created address's SysNo is read back from the server, because the create call's
        // return value is not used.
        int secondSysNo = addresses().get(1).getAsJsonObject().get("SysNo").getAsInt();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShippingAddressListActivity.class)
                .putExtra("checkout shipping address id", 801);
        ShippingAddressListActivity list = LoginTest.open(ShippingAddressListActivity.class, intent);
        assertEquals(2, rows(list));
        Screens.draw(list, "account-addresses-checkout");
        // Clicking the second row picks the new address. The list then quotes checkout again and
        // finishes with a quote whose address is the one picked.
        shadowOf((ListView) list.findViewById(R.id.myaccount_shippingaddress_list)).performItemClick(1);
        AccountLogin.waitFor(() -> list.isFinishing() ? true : null);
        CheckOutResponseInfo quote = (CheckOutResponseInfo) shadowOf(list).getResultIntent().getSerializableExtra("checkout response info");
        assertEquals(secondSysNo, quote.getShippingAddressInfo().getSysNo());
    }
}
