/*
 * Opens the coupon detail screen with a link in its intent and checks that its WebView loads
 * exactly that link, unchanged.
 */
package com.altafen.app2.quantianxia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.altafen.app2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A coupon's page, as the store home's coupon banners open it: the page of the banner's link. */
@RunWith(RobolectricTestRunner.class)
public class QTXDetailActivityTest {

    @Test
    public void showsThePageOfTheLinkItIsGiven() {
        // The link needs no server; only the URL handed to the WebView is checked.
        String link = "http://localhost:8080/open/app/quan/C811";
        QTXDetailActivity detail = Robolectric.buildActivity(QTXDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QTXDetailActivity.class)
                        .putExtra("UnionMerchantPromotionURL", link)).setup().get();
        // The shadow WebView records the last URL it was asked to load without fetching anything.
        assertEquals(link, shadowOf((WebView) detail.findViewById(R.id.qtx_detail_webview)).getLastLoadedUrl());
    }
}
