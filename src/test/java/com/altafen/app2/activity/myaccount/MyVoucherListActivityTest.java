/*
 * Checks the voucher screen with a customer logged in before each test: the coupon list loaded
 * from the fixture server with each coupon's state, and the store coupon tab's web page. The web
 * page's URL and content are checked separately, because the page is fetched here over HTTP rather
 * than rendered. Its JavaScript share bridge is then called by reflection, and its WebViewClient
 * decides which links stay in the page and which open outside it.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.webservice.BaseService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Coupons: the voucher list with each one's state, and the store coupons' page from its provider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyVoucherListActivityTest {

    @Before
    public void logIn() throws Exception {
        // Started before each test here, then the demo customer is logged in so the voucher
        // queries are answered.
        ShopServerFixture.start();
        AccountLogin.logIn("demo", "demo1234");
    }

    @After
    public void logOut() {
        // Only the login is undone after each test; the server is not reset in this class.
        AccountLogin.logOut();
    }

    private static MyVoucherListActivity open() {
        return Robolectric.buildActivity(MyVoucherListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyVoucherListActivity.class)).setup().get();
    }

    @Test
    public void theVouchersShowWithTheirStates() throws Exception {
        MyVoucherListActivity vouchers = open();
        ListView list = (ListView) vouchers.findViewById(R.id.myaccount_voucher_list_listview);
        // The adapter is set only when the voucher query has answered, so its presence marks the
        // loaded list.
        Screens.waitFor(() -> list.getAdapter());
        assertEquals(4, list.getAdapter().getCount());
        StringBuilder states = new StringBuilder();
        // Rows are built through getView with a null view, which inflates each of the four rows
        // even if it is not laid out on screen.
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            states.append(((TextView) row.findViewById(R.id.myaccount_coupon_item_status)).getText()).append(' ');
        }
        // The fixture's four vouchers give two unused, one used and one expired, in that order.
        assertEquals("未使用 未使用 已使用 已过期 ", states.toString());
        Screens.draw(vouchers, "myaccount_voucher_list");
    }

    @Test
    public void theStoreCouponsPageComesFromTheProviderOnThisMachineAndSharesToTheMessenger() throws Exception {
        MyVoucherListActivity vouchers = open();
        // Choosing the store coupon tab makes the screen load its web page into the WebView.
        vouchers.findViewById(R.id.myaccount_store_coupon_tab_layout).performClick();
        WebView page = (WebView) vouchers.findViewById(R.id.webview_qtx_myaccount_cardlist);
        String url = Screens.waitFor(() -> shadowOf(page).getLastLoadedUrl());
        // The page URL is built from the web host and the logged-in member's id.
        assertTrue(url, url.startsWith(BaseService.RESTFUL_SERVICE_HOST_WWW + "open/app/user_quan_list?memberId="));
        assertEquals(View.VISIBLE, page.getVisibility());
        String html;
        // The shadow WebView records the URL without fetching it, so the page is read here
        // directly to check its content.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("Store 21: 20 off over 200") && html.contains("Store 22: free coffee")
                && html.contains("javascript:quanjs.share("));

        // The page's share links call the object registered under this name.
        Object bridge = shadowOf(page).getJavascriptInterface("quanjs");
        // Reached by reflection, since only Object is known of the bridge here; the arguments are
        // the coupon title, a name, an image URL and the page URL.
        bridge.getClass().getMethod("share", String.class, String.class, String.class, String.class)
                .invoke(bridge, "Store 21: 20 off over 200", "Altafen Mall", BaseService.RESTFUL_SERVICE_HOST_WWW + "images/q.png", url);
        // Sharing needs the messenger app, which the test environment lacks, so the bridge shows
        // this toast instead.
        assertEquals("微信版本不支持或未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** A link off the coupon host (here the same server under another origin) opens outside the page that has the share bridge; the host's own links still load in it. */
    @Test
    public void aLinkToAnotherSiteOpensOutsideTheCouponPage() throws Exception {
        MyVoucherListActivity vouchers = open();
        vouchers.findViewById(R.id.myaccount_store_coupon_tab_layout).performClick();
        WebView page = (WebView) vouchers.findViewById(R.id.webview_qtx_myaccount_cardlist);
        String url = Screens.waitFor(() -> shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();

        // The same fixture server under another host name counts as another site to the client.
        String elsewhere = url.replace("//localhost:", "//127.0.0.1:");
        // Returning true keeps the WebView from loading the link, and the client starts a view
        // intent for it instead.
        assertTrue(client.shouldOverrideUrlLoading(page, elsewhere));
        Intent opened = shadowOf(vouchers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(elsewhere, opened.getDataString());

        String own = url.replace("type=2", "type=1");
        // A link on the coupon host is not handed out; the client loads it in the same WebView,
        // which the wait below confirms.
        client.shouldOverrideUrlLoading(page, own);
        Screens.waitFor(() -> own.equals(shadowOf(page).getLastLoadedUrl()) ? true : null);
        assertEquals(View.VISIBLE, page.getVisibility());
    }
}
