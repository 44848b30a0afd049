/*
 * Tests a store's coupons from list to collection. The list loads banners and coupons for store
 * 21, and the date tab re-sorts it. Tapping a row opens the detail page, whose count line shows
 * none taken. Taking the coupon opens the success page and adds one collection on the server,
 * while a second attempt only shows a toast and leaves the count at one. The test logs in first
 * and clears login and server state afterwards.
 */
package com.altafen.app2.activity.unionmerchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.DemoLogin;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.product.ResultListDetials;
import com.jalbemex.frm.map.MapHost;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A store's coupons: listed under their banners and sorted, one opened, taken once, the success page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnionCouponTest {

    @BeforeClass
    public static void server() {
        // Starts the shop server once for the class.
        ShopServerFixture.start();
    }

    @After
    public void tearDown() {
        // Resetting empties the server's coupon collections, so the first take in the next run
        // succeeds again.
        DemoLogin.logOut();
        ShopServerFixture.reset();
    }

    private static String first(ListView list) {
        // The first coupon is read at adapter position 1; the waits below check that this position
        // holds a ResultListDetials before it is read.
        return ((ResultListDetials) list.getAdapter().getItem(1)).getName();
    }

    @Test
    public void aCouponIsListedOpenedAndTakenOnce() throws Exception {
        DemoLogin.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionMerchantPromotionListActivity.class)
                .putExtra(UnionHomeActivity.Selected_StoreSysNo, 21);
        UnionMerchantPromotionListActivity coupons = Robolectric.buildActivity(UnionMerchantPromotionListActivity.class, intent).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.unionmerchant_promotion_listview);
        // Polls until at least four items are present and position 1 holds a coupon, which marks
        // the list as loaded.
        MapHost.waitFor(() -> list.getAdapter().getCount() >= 4 && list.getAdapter().getItem(1) instanceof ResultListDetials);
        assertEquals("50 off a 200 hot pot bill", first(list));
        Screens.waitForImage(coupons.findViewById(R.id.unionmerchant_promotion_viewpager), "coupons/951.png");
        MapHost.png(coupons.getWindow().getDecorView(), "union-coupons");

        // The date tab reloads the same list, so the wait also requires the first coupon to have
        // changed; otherwise the old contents would already pass the count and type checks.
        coupons.findViewById(R.id.unionmerchant_promotion_data_tab_layout).performClick();
        MapHost.waitFor(() -> list.getAdapter().getCount() >= 4 && list.getAdapter().getItem(1) instanceof ResultListDetials
                && !"50 off a 200 hot pot bill".equals(first(list)));
        assertEquals("20 off two cinema tickets", first(list));

        // List child 1 matches adapter position 1 here, so the coupon tapped is the one just read.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(coupons).getNextStartedActivity();
        assertEquals(UnionMerchantPromotionDetailActivity.class.getName(), open.getComponent().getClassName());
        UnionMerchantPromotionDetailActivity detail = Robolectric.buildActivity(UnionMerchantPromotionDetailActivity.class, open).setup().get();
        TextView count = (TextView) detail.findViewById(R.id.unionmerchant_download_count_textview);
        // The count line starts empty and is filled after the detail loads, so the test polls for
        // any text before comparing it.
        MapHost.waitFor(() -> count.getText().length() > 0);
        // Before any take, the line shows 0 taken and 3 left.
        assertEquals("已领取 0 张，剩余 3 张", count.getText().toString());
        MapHost.png(detail.getWindow().getDecorView(), "union-coupon-detail");

        detail.onClickDownNow(null);
        // The next started activity is first peeked, which leaves it in place, and only taken once
        // the take request has answered.
        MapHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent success = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnionMerchantPromotionDownLoadSucessActivity.class.getName(), success.getComponent().getClassName());
        // Exactly one collection is stored after the first take.
        assertEquals(1, ShopServerFixture.section("union").getAsJsonObject().getAsJsonArray("couponCollections").size());
        UnionMerchantPromotionDownLoadSucessActivity done = Robolectric.buildActivity(UnionMerchantPromotionDownLoadSucessActivity.class, success).setup().get();
        MapHost.png(done.getWindow().getDecorView(), "union-coupon-taken");

        // Taking the same coupon again shows the already-taken toast instead of opening the
        // success page.
        detail.onClickDownNow(null);
        MapHost.waitFor(() -> "You have already taken this coupon".equals(ShadowToast.getTextOfLatestToast()));
        // The collection count stays at 1, so the repeated take stored nothing.
        assertEquals(1, ShopServerFixture.section("union").getAsJsonObject().getAsJsonArray("couponCollections").size());
    }
}
