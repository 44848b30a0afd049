/*
 * Drives the Sina account binding end to end against the local shop server. The binding screen
 * starts AuthorizationActivity for a result. signIn then fetches the sign-in page the WebView last
 * loaded and posts its hidden fields with the credentials over a plain HttpURLConnection. It takes
 * the callback URL from the reply's refresh tag and hands it to the WebView's client as though
 * that page had started loading. The authorization result is fed back to the binding screen, and
 * its AccountManager entry and button label are checked before and after unbinding.
 */
package com.altafen.app2.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.product.SNSAccountInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Binding the Sina account: the sign-in page (the Weibo stand-in of the server replacement) in
 * AuthorizationActivity's WebView returns to the callback URL, the code is exchanged for a token,
 * the account is kept and the binding screen shows it bound; unbinding forgets it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeiboSignInTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    /**
     * Sends a GET when form is null and a POST otherwise, because setDoOutput(true) switches the
     * default method to POST. The whole body is read and decoded as UTF-8. A non-2xx answer makes
     * getInputStream throw, which fails the test.
     */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString("UTF-8");
        }
    }

    private static String field(String page, String name) {
        // Matches only an input whose name attribute is followed by its value attribute with
        // exactly one space between them; any other order fails the assertion, which is labelled
        // with the field name. Only &amp; is unescaped in the value.
        Matcher value = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(page);
        assertTrue(name, value.find());
        return value.group(1).replace("&amp;", "&");
    }

    /**
     * What the user and the WebView do on the sign-in page: fill in the account and password, send
     * the form, follow the page to the callback URL. Returns that URL.
     */
    static String signIn(AuthorizationActivity screen, String account, String password) throws Exception {
        WebView web = screen.findViewById(R.id.authorizationView);
        // The page is fetched over HTTP instead of being rendered, because Robolectric's WebView
        // only records the URL it was asked to load.
        String page = http(shadowOf(web).getLastLoadedUrl(), null);
        // The form goes back to the loaded address with its query cut off, e.g.
        // path?client_id=a&redirect_uri=b becomes path.
        String action = shadowOf(web).getLastLoadedUrl().replaceAll("\\?.*", "");
        // The hidden fields are URL-encoded because the redirect URI has its own punctuation.
        // Account and password are appended as they are, so they must not contain & or =.
        String answer = http(action, "client_id=" + URLEncoder.encode(field(page, "client_id"), "UTF-8")
                + "&redirect_uri=" + URLEncoder.encode(field(page, "redirect_uri"), "UTF-8")
                + "&userId=" + account + "&passwd=" + password);
        // The reply must carry a refresh with url=; the captured URL runs from there up to the
        // next double quote.
        Matcher refresh = Pattern.compile("url=([^\"]+)\"").matcher(answer);
        assertTrue(answer, refresh.find());
        String callback = refresh.group(1).replace("&amp;", "&");
        // The callback URL reaches the screen's WebViewClient only through this call, as a real
        // navigation would. The test then waits for the screen to finish.
        shadowOf(web).getWebViewClient().onPageStarted(web, callback, null);
        return callback;
    }

    @Test
    public void bindingSignsInThroughTheSignInPageAndUnbindingForgetsTheAccount() throws Exception {
        // setup() runs create, start and resume, so the button already reflects the stored
        // accounts. The first label check relies on no sina account being stored yet.
        AccountBindingActivity binding = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
        TextView button = binding.findViewById(R.id.accountbinding_button_sina);
        assertEquals("绑定", button.getText().toString());

        button.performClick();
        // The same request intent both builds the authorization screen and later carries its
        // result back to the binding screen.
        Intent request = shadowOf(binding).getNextStartedActivityForResult().intent;
        AuthorizationActivity authorization = Robolectric.buildActivity(AuthorizationActivity.class, request).setup().get();
        Screens.draw(authorization, "more_authorization");
        signIn(authorization, "demo_weibo", "weibo1234");
        // The screen finishes only after the code exchange has answered, so the test polls
        // isFinishing instead of asserting at once.
        Screens.waitUntil("the account", authorization::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(authorization).getResultCode());
        SNSAccountInfo account = (SNSAccountInfo) shadowOf(authorization).getResultIntent().getSerializableExtra("account");
        assertEquals("demo_weibo", account.getUserName());
        assertEquals("3001001", account.getUserId());
        assertEquals("sina", account.getChannel());

        // receiveResult delivers the result the way the system would, with the original request
        // intent. Only after this does the button switch to the unbinding label and the account
        // appear in AccountManager.
        shadowOf(binding).receiveResult(request, Activity.RESULT_OK, shadowOf(authorization).getResultIntent());
        assertEquals("解除绑定", button.getText().toString());
        assertEquals("demo_weibo", new AccountManager(binding).getAccountInfo("sina").getUserName());
        Screens.draw(binding, "more_account_binding");

        // The second click unbinds right away: the label and the empty account list are checked
        // with no looper idling in between.
        button.performClick();
        assertEquals("绑定", button.getText().toString());
        assertEquals(0, new AccountManager(binding).GetList().size());
    }
}
