/*
 * Checks the two other ways to log in against the shop server fixture: the third-party web login,
 * and the membership card number with its password. It also checks binding a new phone after a
 * card login. For the web login, the test does the browser's work itself: signInOnPage fetches the
 * sign-in page, posts the credentials and pulls the redirect target out of the reply. That target
 * is then handed to the WebView's client as a navigation. Every test ends by logging out and
 * resetting the server, which is started once for the class.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.webservice.BaseService;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The third-party web login and the membership card login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherLoginTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @After
    public void reset() {
        AccountLogin.logOut();
        ShopServerFixture.reset();
    }

    /** What the web view's browser does with the sign-in page: show it, post the form, read where it goes. */
    private static String signInOnPage(String url, String form) throws Exception {
        // The first request is a GET, and the page it returns must contain a POST form.
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = get.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<form method=\"post\">"));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        // Enabling output makes HttpURLConnection send this second request as a POST, with form as
        // its body.
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = post.getInputStream()) {
            in.transferTo(page);
        }
        // The reply sends the browser on through a refresh whose target follows url= up to the
        // closing quote, and that target is what the method returns.
        Matcher refresh = Pattern.compile("url=([^\"]+)\"").matcher(page.toString("UTF-8"));
        assertTrue(refresh.find());
        return refresh.group(1);
    }

    /** Weibo: the sign-in page returns to the callback URL; its token is the key the customer call sends. */
    @Test
    public void theWeiboPageSignsInAndTheCallbackLogsIn() throws Exception {
        LoginActivity login = LoginTest.open(LoginActivity.class, null);
        login.findViewById(R.id.login_union_weibo).performClick();
        Intent toWeb = shadowOf(login).getNextStartedActivity();
        LoginUnionWebViewActivity web = LoginTest.open(LoginUnionWebViewActivity.class, toWeb);
        WebView webView = web.findViewById(R.id.webView1);
        // The shadow WebView only records URLs, so the last one loaded is the sign-in page itself.
        String page = shadowOf(webView).getLastLoadedUrl();
        assertEquals(BaseService.RESTFUL_SERVICE_HOST_SSL + "Customer/Passport/Sina/Logon.aspx?minilogin=true&DeviceType=PhoneApp", page);

        Screens.draw(web, "account-login-weibo");
        String callback = signInOnPage(page, "name=demo&password=demo1234");
        // Handing the callback to the WebView's client as a navigation is what lets the app pick
        // it up and log the customer in.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback);
        // Waits until the account manager holds a customer.
        AccountLogin.waitFor(() -> CustomerAccountManager.getInstance().getCustomer());
        assertEquals("1001", CustomerAccountManager.getInstance().getCustomer().getId());
        // The app keeps the third-party account name, and then goes on to the account screen.
        assertEquals("demo", BaseApp.instance().getUnionCustomerName());
        assertEquals(MyAccountActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    /** The card number and password sign in; a confirmed phone goes on to the account screen. */
    @Test
    public void theMembershipCardLogsIn() throws Exception {
        LoginActivity login = LoginTest.open(LoginActivity.class, null);
        login.findViewById(R.id.login_union_cart).performClick();
        LoginCardActivity card = LoginTest.open(LoginCardActivity.class, shadowOf(login).getNextStartedActivity());
        Screens.draw(card, "account-login-card");
        ((EditText) card.findViewById(R.id.login_cart_account_edittext)).setText("8800001001");
        ((EditText) card.findViewById(R.id.login_cart_password_edittext)).setText("demo1234");
        // The card number and password log in as customer 1001.
        card.findViewById(R.id.login_cart_button).performClick();
        AccountLogin.waitFor(() -> CustomerAccountManager.getInstance().getCustomer());
        assertEquals("1001", CustomerAccountManager.getInstance().getCustomer().getId());
        assertEquals(MyAccountActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    /** After a card login without a confirmed phone: the server's code binds the phone. */
    @Test
    public void aCardLoginBindsItsPhoneWithTheServersCode() throws Exception {
        // The login uses the card number instead of the user name, as the card screen does.
        AccountLogin.logIn("8800001001", "demo1234");
        // The extras give the screen the customer's current phone and id.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginCardPhoneActivity.class)
                .putExtra(LoginCardPhoneActivity.LOGIN_CART_PHONE_KEY, "13800000001")
                .putExtra(LoginCardPhoneActivity.LOGIN_CART_PHONT_CUSTOMER_ID_KEY, "1001");
        LoginCardPhoneActivity phone = LoginTest.open(LoginCardPhoneActivity.class, intent);
        ((EditText) phone.findViewById(R.id.login_cart_phone_edittext)).setText("13811112222");
        phone.findViewById(R.id.login_cart_phone_validation_button).performClick();
        // Waits until the server has issued an SMS code to the new number.
        AccountLogin.waitFor(() -> AccountLogin.smsCode("13811112222"));
        ((EditText) phone.findViewById(R.id.login_cart_phone_validation_edittext)).setText(AccountLogin.smsCode("13811112222"));
        phone.findViewById(R.id.login_cart_phone_button).performClick();
        // Once the phone is bound, the screen goes on to the account screen.
        Intent account = AccountLogin.waitFor(() -> shadowOf(phone).getNextStartedActivity());
        assertEquals(MyAccountActivity.class.getName(), account.getComponent().getClassName());
        // The server's customer record now holds the new phone number.
        assertEquals("13811112222", AccountLogin.customer("ID", "1001").get("CellPhone").getAsString());
        Screens.draw(phone, "account-login-card-phone");
    }
}
