/*
 * Exercises the account screens' login flow against a local shop server fixture: logging in from
 * the account screen, the login gate of a screen that needs it, wrong passwords, remembered names
 * and passwords, phone activation and logging out. The server starts once for the class, and every
 * test ends by logging out and resetting the server, so the customer held by
 * CustomerAccountManager and the stored preferences start empty each time. Tests drive real views
 * by id and follow the intents each click starts. Because the login answers arrive asynchronously,
 * each step after a click waits with AccountLogin.waitFor, which is given null until the awaited
 * state appears.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.home.HomeActivity;
import com.altafen.app2.entity.myaccount.CustomerInfo;
import com.altafen.app2.util.CustomerAccountManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in and out, and the login gate that returns to the screen that asked for it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {

    @BeforeClass
    public static void server() {
        // Started once for the whole class; the per-test reset below clears the server's state
        // between tests instead of restarting it.
        ShopServerFixture.start();
    }

    @After
    public void reset() {
        // Logging out first clears the shared customer singleton and remembered details, so one
        // test's login cannot make the next one start signed in.
        AccountLogin.logOut();
        ShopServerFixture.reset();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A null intent becomes a plain explicit intent for the screen; setup() runs the activity
        // through create, start and resume, so its views exist and its first requests are already
        // sent.
        return Robolectric.buildActivity(screen, intent == null
                ? new Intent(RuntimeEnvironment.getApplication(), screen) : intent).setup().get();
    }

    static void logInOn(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.myaccount_login_editext_username)).setText(name);
        ((EditText) login.findViewById(R.id.myaccount_login_editext_userpassword)).setText(password);
        // The click only starts the login; the customer and any follow-up screen appear later, so
        // every caller waits afterwards.
        login.findViewById(R.id.myaccount_login_button_login).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The right password gives the customer and the key; the account screen's call then carries the key. */
    @Test
    public void theRightPasswordGivesTheCustomerAndTheKeyThatLaterCallsSend() throws Exception {
        // Opened with nobody logged in, so the account screen shows its logged-out row instead of
        // the customer's data.
        MyAccountActivity account = open(MyAccountActivity.class, null);
        Screens.draw(account, "account-logged-out");
        account.findViewById(R.id.myaccount_unlogin_textview).performClick();
        // getNextStartedActivity consumes the recorded intent, so each later call sees only
        // intents started after this one.
        Intent toLogin = shadowOf(account).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = open(LoginActivity.class, toLogin);
        Screens.draw(login, "account-login");
        logInOn(login, "demo", "demo1234");
        // The supplier returns null until the login answer has stored a customer, which ends the
        // wait.
        AccountLogin.waitFor(() -> CustomerAccountManager.getInstance().getCustomer());
        assertEquals("1001", CustomerAccountManager.getInstance().getCustomer().getId());
        assertNotNull(CustomerAccountManager.getInstance().getAuthenticationKey());
        // A finished login starts the screen it came for; before that, the intent below would
        // still be missing.
        AccountLogin.waitFor(() -> login.isFinishing() ? true : null);
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), back.getComponent().getClassName());

        // The account screen asks the server for the customer: only the key makes that answer.
        MyAccountActivity loggedIn = open(MyAccountActivity.class, back);
        // The rank appears only after the account screen's customer query returns, and that query
        // is answered only when the stored key is sent with it.
        AccountLogin.waitFor(() -> "Gold".equals(text(loggedIn, R.id.myaccount_customer_rank_textview)) ? true : null);
        assertEquals("demo", text(loggedIn, R.id.myaccount_customer_name_textview));
        assertEquals("1200", text(loggedIn, R.id.myaccount_experience_textview));
        Screens.draw(loggedIn, "account-logged-in");
    }

    /** Opened logged out and come back to after the login, my account's points row opens the customer's card. */
    @Test
    public void afterTheLoginThePointsRowOpensTheCustomersCard() throws Exception {
        // Kept as a controller, not through open(), so the account screen can be taken through
        // stop and restart like a screen left under the login.
        ActivityController<MyAccountActivity> screen = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class)).setup();
        MyAccountActivity account = screen.get();
        account.findViewById(R.id.myaccount_unlogin_textview).performClick();
        LoginActivity login = open(LoginActivity.class, shadowOf(account).getNextStartedActivity());
        // Stopping it here mirrors the login screen covering it; the restart below then makes it
        // reload with the new customer.
        screen.pause().stop();
        logInOn(login, "demo", "demo1234");
        AccountLogin.waitFor(() -> login.isFinishing() ? true : null);
        screen.restart().resume();
        ArrayList<View> points = new ArrayList<>();
        // The points row is found by its visible label instead of an id; the first match is taken
        // as the row.
        account.getWindow().getDecorView().findViewsWithText(points, account.getString(R.string.myaccount_my_point), View.FIND_VIEWS_WITH_TEXT);
        points.get(0).performClick();
        Intent opened = shadowOf(account).getNextStartedActivity();
        assertEquals(MemberShipCardIntegrateDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The card number is the one the fixture holds for customer 1001.
        assertEquals("8800001001", opened.getStringExtra("card_num"));
    }

    /** A wrong password shows the server's message and keeps no customer. */
    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        logInOn(login, "demo", "wrong-password");
        // waitFor hands back the toast's text once one has been shown, so the assertion compares
        // the message itself.
        assertEquals("请输入正确的用户名或者密码", AccountLogin.waitFor(() -> ShadowToast.getTextOfLatestToast()));
        assertNull(CustomerAccountManager.getInstance().getCustomer());
        // A refused login keeps the screen open for another try.
        assertTrue(!login.isFinishing());
    }

    /** Logging out clears the customer, the key and what was remembered, and goes home. */
    @Test
    public void loggingOutClearsTheCustomerTheKeyAndWhatWasRemembered() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        logInOn(login, "demo", "demo1234");
        AccountLogin.waitFor(() -> CustomerAccountManager.getInstance().getCustomer());
        Context app = RuntimeEnvironment.getApplication();
        // The customer's details are stored as JSON under this preferences file and key, so the
        // login name appears inside the string.
        assertTrue(app.getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE).getString("ACCOUNT_CUSTOMER_INFO_DETAIL", "").contains("demo"));

        // Opened after the login, this account screen loads the logged-in page; the wait below
        // makes sure the logout button belongs to that page.
        MyAccountActivity account = open(MyAccountActivity.class, null);
        AccountLogin.waitFor(() -> "Gold".equals(text(account, R.id.myaccount_customer_rank_textview)) ? true : null);
        account.findViewById(R.id.myaccount_logout_button).performClick();
        // Logging out asks for confirmation first; nothing is cleared until the positive button is
        // pressed.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper by the confirmation, so the checks below see the
        // finished logout.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(CustomerAccountManager.getInstance().getCustomer());
        assertNull(CustomerAccountManager.getInstance().getAuthenticationKey());
        // The stored details are emptied, not just the in-memory customer.
        assertEquals("", app.getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE).getString("ACCOUNT_CUSTOMER_INFO_DETAIL", ""));
        assertEquals(HomeActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        // Not remembered, the next login screen keeps only the name.
        LoginActivity again = open(LoginActivity.class, null);
        assertEquals("", text(again, R.id.myaccount_login_editext_username));
    }

    /** Signed in, my account's rows open their screens, as their click switch and the layout's onClick join them. */
    @Test
    public void myAccountsRowsOpenTheirScreens() throws Exception {
        // Logs in directly instead of through the login screen, so the account screen opens on its
        // logged-in page.
        AccountLogin.logIn("demo", "demo1234");
        MyAccountActivity account = open(MyAccountActivity.class, null);
        // Each row pairs a view id on the account screen with the screen its click must start.
        Object[][] rows = {
                {R.id.myaccount_myaccount_myorder_layout, MyOrderActivity.class},
                {R.id.myaccount_myaccount_myfavor_textview, MyWishListActivity.class},
                {R.id.myaccount_myaccount_arrival_layout, MyArrivalNotifyActivity.class},
                {R.id.myaccount_myaccount_comment_textview, MyReviewInfoActivity.class},
                {R.id.myaccount_sun_order_textview, MySunOrderActivity.class},
                {R.id.myaccount_myaccount_modify_password_layout, ChangePswActivity.class},
                {R.id.myaccount_myaccount_validatephone_layout, ValidationPhoneActivity.class},
                {R.id.myaccount_myaccount_validateemail_layout, ValidationEmailActivity.class},
                {R.id.myaccount_myaccount_shippingaddress_layout, ShippingAddressListActivity.class}};
        Intent opened = null;
        for (Object[] row : rows) {
            // Each click's intent is read straight after it, so every row is checked against its
            // own started screen.
            account.findViewById((Integer) row[0]).performClick();
            opened = shadowOf(account).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
        }
        // Only the last row's intent, the shipping address list, is checked for the flag that says
        // it was opened from the account screen.
        assertTrue(opened.getBooleanExtra(MyAccountActivity.IS_FROM_MYACCOUNT, false));

        // The order shortcuts show with the account's page, once its query has delivered.
        AccountLogin.waitFor(() -> account.findViewById(R.id.myaccount_myaccount_scrollview).isShown() ? account : null);
        ArrayList<View> waitPay = new ArrayList<>();
        account.getWindow().getDecorView().findViewsWithText(waitPay, account.getString(R.string.myaccount_wait_pay), View.FIND_VIEWS_WITH_TEXT);
        waitPay.get(0).performClick();
        opened = shadowOf(account).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), opened.getComponent().getClassName());
        // The wait-for-payment shortcut opens the same order list, with this extra limiting it to
        // orders still to pay.
        assertTrue(opened.getBooleanExtra(MyOrderActivity.MY_ORDER_SEARCH_ONLY_WAIT_PAY, false));
    }

    /** A remembered password is filled in again, and the same password is never stored as the same text. */
    @Test
    public void aRememberedPasswordIsFilledInAgainAndStoredAsNewTextEachTime() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String[] stored = new String[2];
        // Two rounds of login and logout with the same password, so two stored forms can be
        // compared.
        for (int i = 0; i < 2; i++) {
            logInOn(open(LoginActivity.class, null), "demo", "demo1234");
            AccountLogin.waitFor(() -> CustomerAccountManager.getInstance().getCustomer());
            // The stored JSON is read back into CustomerInfo to get the password field exactly as
            // it was kept.
            stored[i] = new Gson().fromJson(app.getSharedPreferences("CustomerInfo", Context.MODE_PRIVATE)
                    .getString("ACCOUNT_CUSTOMER_INFO_DETAIL", ""), CustomerInfo.class).getPassword();
            // A fresh login screen fills the password field back in as the plain typed text,
            // though what is stored differs.
            assertEquals("demo1234", text(open(LoginActivity.class, null), R.id.myaccount_login_editext_userpassword));
            // Logging out between rounds makes the second round a new login, not a reuse of the
            // first.
            AccountLogin.logOut();
        }
        // The stored form is not the typed password, and two logins with the same password give
        // different stored text.
        assertNotEquals("demo1234", stored[0]);
        assertNotEquals(stored[0], stored[1]);
    }

    /** The name is remembered after a login without "remember", and filled in next time. */
    @Test
    public void theNameIsFilledInAgainAfterALoginWithoutRemember() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // Unchecking "remember" before the login is the only difference from the remembered case.
        login.<android.widget.CheckBox>findViewById(R.id.myaccount_login_checkbox_remember).setChecked(false);
        logInOn(login, "demo", "demo1234");
        AccountLogin.waitFor(() -> CustomerAccountManager.getInstance().getCustomer());
        LoginActivity again = open(LoginActivity.class, null);
        assertEquals("demo", text(again, R.id.myaccount_login_editext_username));
        assertEquals("", text(again, R.id.myaccount_login_editext_userpassword));
    }

    /** A customer who must activate the phone first is sent to the activation, and is not kept logged in yet. */
    @Test
    public void aLoginThatMustActivateThePhoneGoesToTheActivationFirst() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // The fixture's card1002 customer is one whose login answer asks for phone activation.
        logInOn(login, "card1002", "card1234");
        // Waits for whatever screen the login starts, here the activation screen instead of a
        // return to a caller.
        Intent next = AccountLogin.waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(CellPhoneValidationActivity.class.getName(), next.getComponent().getClassName());
        // The activation screen receives the customer as a serialized extra together with the
        // typed password.
        assertEquals("1002", ((com.altafen.app2.entity.myaccount.CustomerInfo) next.getSerializableExtra(LoginActivity.CUSTOMER_INFO)).getId());
        assertEquals("card1234", next.getStringExtra(LoginActivity.USER_PASSWORD));
        // No customer is stored yet; the login is completed only after the activation.
        assertNull(CustomerAccountManager.getInstance().getCustomer());
        assertTrue(login.isFinishing());
    }

    /** A screen that needs a login opens the login screen, and the login returns to it. */
    @Test
    public void theLoginGateReturnsToTheScreenThatAskedForIt() throws Exception {
        // Opened while logged out, the wish list starts the login screen at once.
        MyWishListActivity wishList = open(MyWishListActivity.class, null);
        Intent toLogin = shadowOf(wishList).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = open(LoginActivity.class, toLogin);
        logInOn(login, "demo", "demo1234");
        AccountLogin.waitFor(() -> login.isFinishing() ? true : null);
        // The login's intent carries the asking screen, so after success it starts that screen
        // again.
        assertEquals(MyWishListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
