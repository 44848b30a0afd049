/*
 * Drives the password screens under Robolectric against the shop server fixture. The fixture is
 * started once for the class, and each test ends with a log-out and a server reset, so every test
 * begins from the seeded demo account. Each test builds an activity with Robolectric, fills its
 * fields through type(), clicks commit and reads the latest toast through toast(). It then checks
 * the customer record the server stored through AccountLogin.customer, so both the screen and the
 * server side are verified. The last test captures the intent the phone validation screen starts
 * and builds the password screen from it, so the login extras flow through both steps.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.MyAccountService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Changing the password, and the phone activation that a login can require before it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordTest {

    /**
     * Starting the fixture once per class works only because reset() puts the server back to its
     * seed after every test.
     */
    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @After
    public void reset() {
        // The client login is dropped first, then the server data goes back to its seed, so no
        // test inherits a customer or a changed password.
        AccountLogin.logOut();
        ShopServerFixture.reset();
    }

    /**
     * Sets the text directly rather than through key events; the id must name an EditText or the
     * cast throws.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Requests answer off the main thread, so this waits for a toast text instead of reading it
     * once; the latest toast is kept until ShadowToast.reset(), which is why callers reset before
     * expecting a second message.
     */
    private static String toast() throws InterruptedException {
        return AccountLogin.waitFor(() -> ShadowToast.getTextOfLatestToast());
    }

    /** From the account screen: a wrong old password shows the server's message, the right one sets the new. */
    @Test
    public void changingThePasswordNeedsTheOldOne() throws Exception {
        // The logged-in customer is what the change screen sends, so the server can compare the
        // old password against demo1234.
        AccountLogin.logIn("demo", "demo1234");
        ChangePswActivity change = Robolectric.buildActivity(ChangePswActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePswActivity.class)).setup().get();
        Screens.draw(change, "account-change-password");

        type(change, R.id.myaccount_changepsw_old, "wrong123");
        type(change, R.id.myaccount_changepsw_new, "new12345");
        type(change, R.id.myaccount_changepsw_confirm, "new12345");
        change.findViewById(R.id.myaccount_changepsw_commit).performClick();
        // The server's refusal text is shown unchanged, and the stored password is still the
        // seeded one, proving nothing was changed.
        assertEquals("原密码不正确", toast());
        assertEquals("demo1234", AccountLogin.customer("Name", "demo").get("Password").getAsString());

        // Without clearing, toast() would return the refusal from the first attempt at once
        // instead of waiting for the new message.
        ShadowToast.reset();
        // The new and confirm fields keep their earlier text, so only the old password needs
        // correcting before the second commit.
        type(change, R.id.myaccount_changepsw_old, "demo1234");
        change.findViewById(R.id.myaccount_changepsw_commit).performClick();
        assertEquals("密码修改成功", toast());
        // A successful change finishes the screen, and the server now holds the new password.
        assertTrue(change.isFinishing());
        assertEquals("new12345", AccountLogin.customer("Name", "demo").get("Password").getAsString());
    }

    /** A change the server refuses (its login has ended) shows the request's error, not nothing. */
    @Test
    public void aRefusedChangeShowsAnError() throws Exception {
        AccountLogin.logIn("demo", "demo1234");
        ChangePswActivity change = Robolectric.buildActivity(ChangePswActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePswActivity.class)).setup().get();
        // Resetting the server after the screen is built drops the login it knew, so the commit
        // below is refused by the server rather than by the screen's own checks.
        ShopServerFixture.reset();
        type(change, R.id.myaccount_changepsw_old, "demo1234");
        type(change, R.id.myaccount_changepsw_new, "new12345");
        type(change, R.id.myaccount_changepsw_confirm, "new12345");
        change.findViewById(R.id.myaccount_changepsw_commit).performClick();
        // With no server message to show, the screen falls back to the app's generic web-client
        // error string and stays open.
        assertEquals(change.getString(R.string.web_client_error_message), toast());
        assertTrue(!change.isFinishing());
    }

    /** The new password's rules are checked before anything is sent. */
    @Test
    public void aNewPasswordOfOneKindOfCharacterIsRefused() throws Exception {
        AccountLogin.logIn("demo", "demo1234");
        ChangePswActivity change = Robolectric.buildActivity(ChangePswActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePswActivity.class)).setup().get();
        type(change, R.id.myaccount_changepsw_old, "demo1234");
        // Eight letters and an empty confirm field: the screen's own rule check marks the
        // new-password field with its error, no request is sent, and the stored password stays
        // demo1234.
        type(change, R.id.myaccount_changepsw_new, "abcdefgh");
        change.findViewById(R.id.myaccount_changepsw_commit).performClick();
        assertEquals(change.getString(R.string.myaccount_changepsw_new_length),
                ((EditText) change.findViewById(R.id.myaccount_changepsw_new)).getError().toString());
        assertEquals("demo1234", AccountLogin.customer("Name", "demo").get("Password").getAsString());
    }

    /**
     * A login that must activate its phone first: the SMS code the server sent activates it, then
     * the forced password change (before the login is kept) stores the customer.
     */
    @Test
    public void aLoginActivatesItsPhoneWithTheServersCodeThenChangesThePassword() throws Exception {
        // Logs in through the service directly to obtain the customer entity a login returns,
        // skipping the login screen that would normally produce it.
        CustomerInfo customer = new MyAccountService().login("demo", "demo1234").getData().getCustomer();
        // What LoginActivity hands on for a login whose phone must be activated first.
        Bundle extras = new Bundle();
        // These keys are literal strings the validation screen reads back, so they must match
        // character for character; the customer, the checked flag and the password are what it
        // needs to finish the login afterwards.
        extras.putSerializable("customer info for cell phone validtion callback to save", customer);
        extras.putBoolean("is user password checked", true);
        extras.putString("user password for cell phone validtion callback to save", "demo1234");
        extras.putBoolean("is in cell phone validation process", true);
        CellPhoneValidationActivity validation = Robolectric.buildActivity(CellPhoneValidationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CellPhoneValidationActivity.class).putExtras(extras)).setup().get();
        Screens.draw(validation, "account-cellphone-validation");

        // Requesting a code for this phone makes the fixture issue one, and the screen confirms
        // with a toast.
        type(validation, R.id.myaccount_cellphone_validation_input_cellphone, "13900000009");
        validation.findViewById(R.id.myaccount_cellphone_validation_action_send_confirmkey).performClick();
        assertEquals("验证码已发送，请注意查收！", toast());
        // A made-up code is refused with the server's message and the screen stays on the code
        // step.
        type(validation, R.id.myaccount_cellphone_validation_input_confirmkey, "99999");
        ShadowToast.reset();
        validation.findViewById(R.id.myaccount_cellphone_validation_action_complete_confirm).performClick();
        assertEquals("验证码错误，请重新输入", toast());

        // AccountLogin.smsCode returns the code the fixture issued for this phone, so this attempt
        // succeeds.
        type(validation, R.id.myaccount_cellphone_validation_input_confirmkey, AccountLogin.smsCode("13900000009"));
        validation.findViewById(R.id.myaccount_cellphone_validation_action_complete_confirm).performClick();
        // The started intent is captured, not launched, so it can be checked and then used to
        // build the next screen.
        Intent next = AccountLogin.waitFor(() -> shadowOf(validation).getNextStartedActivity());
        assertEquals(ChangePswActivity.class.getName(), next.getComponent().getClassName());
        // The phone is stored on the server as soon as it is validated, before the password is
        // changed.
        assertEquals("13900000009", AccountLogin.customer("Name", "demo").get("CellPhone").getAsString());

        // Until the forced password change succeeds, no customer is kept on the client.
        assertNull(CustomerAccountManager.getInstance().getCustomer());
        // Building from the captured intent passes the validation screen's extras on to the
        // password screen.
        ChangePswActivity change = Robolectric.buildActivity(ChangePswActivity.class, next).setup().get();
        type(change, R.id.myaccount_changepsw_old, "demo1234");
        type(change, R.id.myaccount_changepsw_new, "new12345");
        type(change, R.id.myaccount_changepsw_confirm, "new12345");
        change.findViewById(R.id.myaccount_changepsw_commit).performClick();
        // The customer is kept only after the change goes through; 1001 is the demo customer's ID,
        // as the other tests also use.
        AccountLogin.waitFor(() -> CustomerAccountManager.getInstance().getCustomer());
        assertEquals("1001", CustomerAccountManager.getInstance().getCustomer().getId());
        assertEquals("new12345", AccountLogin.customer("Name", "demo").get("Password").getAsString());
    }
}
