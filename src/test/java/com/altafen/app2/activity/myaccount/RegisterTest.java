/*
 * Tests registration and the forgotten-password flow against the shop server fixture, which is
 * started once and reset after each test along with a log-out. Screens are opened through
 * LoginTest.open, either fresh or from the intent the previous screen started, and fields are
 * filled with type(). SMS codes come from AccountLogin.smsCode, which reads what the fixture
 * issued for a phone. Results are checked in toasts, field errors, the client's kept customer and
 * the server's customer records.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.common.ValidationCodeData;
import com.altafen.app2.util.CustomerAccountManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Registering with the server's SMS code and logging in; a forgotten password reset with the server's code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {

    /**
     * The fixture runs for the whole class; reset() after each test keeps one test's new account
     * or password from reaching the next.
     */
    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @After
    public void reset() {
        AccountLogin.logOut();
        ShopServerFixture.reset();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Unlike the password tests' helper, this one clears the toast after reading it, so every call
     * waits for a message shown after the previous one.
     */
    private static String toast() throws InterruptedException {
        String text = AccountLogin.waitFor(() -> ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        return text;
    }

    /** Register with the phone's code (a wrong code is refused on the screen), then log in with the new account. */
    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        LoginActivity login = LoginTest.open(LoginActivity.class, null);
        login.findViewById(R.id.myaccount_login_button_register).performClick();
        // The register button starts the register screen; its intent is captured and used to build
        // that screen.
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = LoginTest.open(RegisterActivity.class, toRegister);
        Screens.draw(register, "account-register");

        type(register, R.id.myaccount_register_editext_phone, "13912345678");
        // Requesting a code makes the fixture issue one for this phone, and the screen shows its
        // success string.
        register.findViewById(R.id.myaccount_register_button_getusercode).performClick();
        assertEquals(register.getString(R.string.myaccount_usercode_success), toast());
        String code = AccountLogin.smsCode("13912345678");
        assertNotNull(code);

        // A wrong code sets an error on the code field, and no customer with this phone is created
        // on the server.
        type(register, R.id.myaccount_register_editext_usercode, "99999");
        type(register, R.id.myaccount_register_editext_userpassword, "abc12345");
        type(register, R.id.myaccount_register_editext_userconfirmpassword, "abc12345");
        register.findViewById(R.id.myaccount_register_button_register).performClick();
        assertEquals(register.getString(R.string.myaccount_register_usercode_error_tip),
                ((EditText) register.findViewById(R.id.myaccount_register_editext_usercode)).getError().toString());
        assertNull(AccountLogin.customer("CellPhone", "13912345678"));

        // With the issued code, registration succeeds, and the app then keeps a customer on the
        // client; the wait covers that asynchronous login.
        type(register, R.id.myaccount_register_editext_usercode, code);
        register.findViewById(R.id.myaccount_register_button_register).performClick();
        assertEquals(register.getString(R.string.myaccount_register_success), toast());
        AccountLogin.waitFor(() -> CustomerAccountManager.getInstance().getCustomer());
        String id = AccountLogin.customer("CellPhone", "13912345678").get("ID").getAsString();
        assertEquals(id, CustomerAccountManager.getInstance().getCustomer().getId());
        // The registered phone is the name the login screen fills in next time.
        LoginActivity next = LoginTest.open(LoginActivity.class, null);
        assertEquals("13912345678", ((EditText) next.findViewById(R.id.myaccount_login_editext_username)).getText().toString());

        // Logging out first makes the login below start from no kept customer, so the same ID
        // proves the password works.
        AccountLogin.logOut();
        LoginTest.logInOn(next, "13912345678", "abc12345");
        AccountLogin.waitFor(() -> CustomerAccountManager.getInstance().getCustomer());
        assertEquals(id, CustomerAccountManager.getInstance().getCustomer().getId());
    }

    /** A registered phone gets no code: the server's message shows. */
    @Test
    public void aRegisteredPhoneGetsNoCode() throws Exception {
        RegisterActivity register = LoginTest.open(RegisterActivity.class, null);
        // This phone already belongs to the demo customer, so the server refuses to send a code
        // and shows its own message.
        type(register, R.id.myaccount_register_editext_phone, "13800000001");
        register.findViewById(R.id.myaccount_register_button_getusercode).performClick();
        assertEquals("该手机号已注册", toast());
        // No code is issued for a refused phone.
        assertNull(AccountLogin.smsCode("13800000001"));
    }

    /** Forgotten password: account and phone, the server's SMS code, a new password, then log in with it. */
    @Test
    public void aForgottenPasswordIsResetWithTheServersCode() throws Exception {
        LoginActivity login = LoginTest.open(LoginActivity.class, null);
        login.findViewById(R.id.forget_pwd_textview).performClick();
        PswForgetActivity forget = LoginTest.open(PswForgetActivity.class, shadowOf(login).getNextStartedActivity());
        Screens.draw(forget, "account-password-forget");
        type(forget, R.id.forget_pwd_account_edittext, "demo");
        type(forget, R.id.forget_pwd_phone_edittext, "13800000001");
        // The user reads the picture's characters.
        java.lang.reflect.Field picture = PswForgetActivity.class.getDeclaredField("mValidationCodeData");
        picture.setAccessible(true);
        type(forget, R.id.forget_pwd_validation_edittext, ((ValidationCodeData) picture.get(forget)).getCode());
        forget.findViewById(R.id.forget_pwd_validation_code_button).performClick();
        // The check is asynchronous; the code screen's intent appears only once the server accepts
        // account, phone and picture code.
        Intent toCode = AccountLogin.waitFor(() -> shadowOf(forget).getNextStartedActivity());

        PswForgetValidationActivity validation = LoginTest.open(PswForgetValidationActivity.class, toCode);
        Screens.draw(validation, "account-password-forget-code");
        // The SMS code the fixture sent to the demo phone when the previous step succeeded.
        type(validation, R.id.forget_password_validation_phone_code_edittext, AccountLogin.smsCode("13800000001"));
        validation.findViewById(R.id.forget_pwd_next_button).performClick();
        Intent toReset = AccountLogin.waitFor(() -> shadowOf(validation).getNextStartedActivity());

        ResetPasswordActivity reset = LoginTest.open(ResetPasswordActivity.class, toReset);
        Screens.draw(reset, "account-password-reset");
        type(reset, R.id.forget_password_new_password_edittext, "fresh2024");
        type(reset, R.id.forget_password_confirm_new_password_edittext, "fresh2024");
        // Earlier screens may have shown toasts that were never read, so this clears them to make
        // toast() wait for the reset's own message.
        ShadowToast.reset();
        reset.findViewById(R.id.forget_pwd_submit_button).performClick();
        assertEquals("密码修改成功", toast());
        // After a successful reset the app goes back to the login screen, and the server holds the
        // new password.
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertEquals("fresh2024", AccountLogin.customer("Name", "demo").get("Password").getAsString());
    }

    /** A wrong SMS code keeps the user on the code step with the server's message. */
    @Test
    public void aWrongCodeDoesNotReachTheNewPassword() throws Exception {
        // Built directly with the customer ID and phone that the previous step would pass, so the
        // test starts at the code step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PswForgetValidationActivity.class)
                .putExtra(PswForgetValidationActivity.PSW_FORGET_CUSTOMERID_KEY, "1001")
                .putExtra(PswForgetValidationActivity.PSW_FORGET_PHONE_KEY, "13800000001");
        PswForgetValidationActivity validation = LoginTest.open(PswForgetValidationActivity.class, intent);
        type(validation, R.id.forget_password_validation_phone_code_edittext, "99999");
        validation.findViewById(R.id.forget_pwd_next_button).performClick();
        assertEquals("验证码错误，请重新输入", toast());
        // The wrong code leaves no next screen started, so the new-password step is never reached.
        assertNull(shadowOf(validation).getNextStartedActivity());
    }
}
