/*
 * Drives the account validation screens under Robolectric against a local shop server fixture,
 * then checks both what the screen returned and what the server stored. The fixture starts once
 * for the class. Each test runs logged in as the demo account, and afterwards the session is
 * dropped and the fixture's data reset, so phone, e-mail and address changes never carry over into
 * the next test. Asynchronous work is awaited through AccountLogin.waitFor, whose conditions yield
 * null until they hold and are polled until they return something else.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.myaccount.ShippingAddressInfo;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Validating the account's phone and e-mail, the real-name check of addresses, the agreement page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ValidationTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @Before
    public void logIn() throws Exception {
        AccountLogin.logIn("demo", "demo1234");
    }

    @After
    public void reset() {
        // Both steps run after every test, so a test that fails midway still leaves no session or
        // changed record behind for the next one.
        AccountLogin.logOut();
        ShopServerFixture.reset();
    }

    /** The phone gets the server's code; the code confirms the phone and the screen answers the membership card screen. */
    @Test
    public void thePhoneIsValidatedWithTheServersCode() throws Exception {
        ValidationPhoneActivity phone = LoginTest.open(ValidationPhoneActivity.class, null);
        // The number field opens prefilled with the account's current phone, before any edit is
        // made.
        assertEquals("13800000001", ((EditText) phone.findViewById(R.id.validation_phone_edittext)).getText().toString());
        ((EditText) phone.findViewById(R.id.validation_phone_edittext)).setText("13811113333");
        // Requests a code for the newly typed number rather than the prefilled one.
        phone.findViewById(R.id.validation_code_button).performClick();
        // The code row becoming visible is the sign that the request came back; only after that
        // does AccountLogin.smsCode have a code for 13811113333 to read on the next step.
        AccountLogin.waitFor(() -> phone.findViewById(R.id.validation_code_linearlayout).getVisibility() == View.VISIBLE ? true : null);
        Screens.draw(phone, "account-validate-phone");
        ((EditText) phone.findViewById(R.id.validation_code_edittext)).setText(AccountLogin.smsCode("13811113333"));
        phone.findViewById(R.id.validation_sure_button).performClick();
        // Confirming finishes the activity, so isFinishing is the completion signal here rather
        // than a toast.
        AccountLogin.waitFor(() -> phone.isFinishing() ? true : null);
        // The result code and the extra carry the new number back to whichever screen started this
        // one.
        assertEquals(11, shadowOf(phone).getResultCode());
        assertEquals("13811113333", shadowOf(phone).getResultIntent().getStringExtra("VALIDATION_PHONE_RESULT_NUM"));
        // The server's record is read back to prove the change was saved and not only shown: the
        // new phone is stored and already marked confirmed.
        JsonObject customer = AccountLogin.customer("ID", "1001");
        assertEquals("13811113333", customer.get("CellPhone").getAsString());
        assertTrue(customer.get("IsPhoneConfirmed").getAsBoolean());
    }

    /** A malformed e-mail is refused on the screen; a good one becomes the account's, to be confirmed. */
    @Test
    public void theEmailIsChangedForValidation() throws Exception {
        ValidationEmailActivity email = LoginTest.open(ValidationEmailActivity.class, null);
        Screens.draw(email, "account-validate-email");
        EditText field = email.findViewById(R.id.validation_email_edittext);
        field.setText("not-an-email");
        email.findViewById(R.id.validation_sure_button).performClick();
        // The malformed address only sets an error on the field, and the same screen is reused for
        // the second attempt below.
        assertNotNull(field.getError());
        field.setText("li.ming@example.com");
        email.findViewById(R.id.validation_sure_button).performClick();
        AccountLogin.waitFor(() -> email.isFinishing() ? true : null);
        // Unlike the phone, the e-mail is saved unconfirmed: the check below expects
        // IsEmailConfirmed to be false.
        assertEquals(12, shadowOf(email).getResultCode());
        JsonObject customer = AccountLogin.customer("ID", "1001");
        assertEquals("li.ming@example.com", customer.get("Email").getAsString());
        assertFalse(customer.get("IsEmailConfirmed").getAsBoolean());
    }

    /** The real-name check: the contact's addresses, one ticked, the ID number; the address becomes identified. */
    @Test
    public void anAddressIsIdentifiedByNameAndIdNumber() throws Exception {
        AuthenticationActivity check = LoginTest.open(AuthenticationActivity.class, null);
        ((EditText) check.findViewById(R.id.authentication_identity_name)).setText("Li Ming");
        // Fetches the addresses whose contact matches the typed name; the wait then requires
        // exactly one row, the fixture's only address for that contact.
        check.findViewById(R.id.get_adrs_button).performClick();
        ListView list = check.findViewById(R.id.authentication_adrs_detail_listview);
        AccountLogin.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1 ? true : null);
        // Ticks that single row, which is the address the identification is applied to.
        list.getChildAt(0).performClick();
        ((EditText) check.findViewById(R.id.authentication_identity_number)).setText("11010519491231002X");
        Screens.draw(check, "account-real-name-check");
        check.findViewById(R.id.authentication_address_regedit_button).performClick();
        // waitFor returns the latest toast text once one exists, so the comparison sees the toast
        // shown after submitting.
        assertEquals("认证成功!", AccountLogin.waitFor(() -> ShadowToast.getTextOfLatestToast()));
        // Reads stored address 801 back from the server to confirm the flag and the ID number were
        // written to it.
        JsonObject address = AddressTest.address(801);
        assertTrue(address.get("IsIdentified").getAsBoolean());
        assertEquals("11010519491231002X", address.get("IdentityCard").getAsString());
    }

    /** With more addresses than the list shows at once, the one ticked after scrolling is the one identified. */
    @Test
    public void anAddressTickedBelowTheFoldIsIdentified() throws Exception {
        // Four more addresses for the same contact join the fixture's one, five in all; the phones
        // run from 13700000000 to 13700000003, so each entry is distinct.
        for (int i = 0; i < 4; i++) {
            ShippingAddressInfo address = new ShippingAddressInfo();
            address.setContact("Li Ming");
            address.setCellPhone("1370000000" + i);
            address.setAddressAreaID(10101);
            address.setAddress(i + " Street");
            new MyAccountService().createShippingAddress(CustomerAccountManager.getInstance().getCustomer().getId(), address);
        }
        // Takes the SysNo of index 4 of the stored list, the fifth address, which the scrolled-to
        // row should map to.
        int last = AddressTest.addresses().get(4).getAsJsonObject().get("SysNo").getAsInt();
        AuthenticationActivity check = LoginTest.open(AuthenticationActivity.class, null);
        ((EditText) check.findViewById(R.id.authentication_identity_name)).setText("Li Ming");
        check.findViewById(R.id.get_adrs_button).performClick();
        ListView list = check.findViewById(R.id.authentication_adrs_detail_listview);
        AccountLogin.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0 ? true : null);
        // Scrolls to adapter position 4, then waits until layout reports it as the last visible
        // row.
        list.setSelection(4);
        AccountLogin.waitFor(() -> list.getLastVisiblePosition() == 4 ? true : null);
        // Fewer than five children means not every row is laid out, so a child's index no longer
        // equals its adapter position. The click below hits the last child, which is position 4.
        // The server check then shows that the tick was mapped by position and not by child index.
        assertTrue(list.getChildCount() < 5);
        list.getChildAt(list.getChildCount() - 1).performClick();
        ((EditText) check.findViewById(R.id.authentication_identity_number)).setText("11010519491231002X");
        check.findViewById(R.id.authentication_address_regedit_button).performClick();
        assertEquals("认证成功!", AccountLogin.waitFor(() -> ShadowToast.getTextOfLatestToast()));
        assertTrue(AddressTest.address(last).get("IsIdentified").getAsBoolean());
    }

    /** The agreement opened from registration is the app's own page. */
    @Test
    public void theAgreementIsTheAppsPage() throws Exception {
        RegisterActivity register = LoginTest.open(RegisterActivity.class, null);
        register.findViewById(R.id.myaccount_register_agreement_hyperlink).performClick();
        // Builds the agreement screen from the intent that the agreement link started.
        RegisterAgreementActivity agreement = LoginTest.open(RegisterAgreementActivity.class, shadowOf(register).getNextStartedActivity());
        WebView page = agreement.findViewById(R.id.register_agreement_webview);
        // The web view loads the bundled asset page, not a remote address.
        assertEquals("file:///android_asset/agreement.htm", shadowOf(page).getLastLoadedUrl());
        // Reading the asset as UTF-8 and finding the heading text proves the file exists and is
        // the agreement page.
        assertTrue(new String(agreement.getAssets().open("agreement.htm").readAllBytes(), "UTF-8").contains("用户协议"));
    }
}
