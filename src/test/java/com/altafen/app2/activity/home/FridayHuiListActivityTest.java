/*
 * Opens the Friday promotion list with its title passed in the intent, checks the title and the
 * three banners loaded from the fixture server, and clicks the first banner to check that it
 * starts the promotion's product list with the promotion number and title as extras.
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The Friday promotion's banners, as the home page's Friday section opens them; a promotion banner opens its products. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FridayHuiListActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @Test
    public void theBannersAreListedAndAPromotionBannerOpensItsProducts() throws Exception {
        FridayHuiListActivity friday = Robolectric.buildActivity(FridayHuiListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FridayHuiListActivity.class)
                        .putExtra("titleName", "周五汇")).setup().get();
        ListView list = (ListView) friday.findViewById(R.id.friday_list_linearlayout_detail_listview);
        Screens.waitFor(() -> list.getAdapter() != null ? true : null);
        Screens.draw(friday, "friday");
        assertEquals("周五汇", ((TextView) friday.findViewById(R.id.activity_title)).getText().toString());
        assertEquals(3, list.getCount());

        // The row is inflated from the adapter and clicked directly; the click must start
        // BannerProductListActivity.
        list.getAdapter().getView(0, null, list).performClick();
        Intent products = shadowOf(friday).getNextStartedActivity();
        assertEquals(BannerProductListActivity.class.getName(), products.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails against 501 instead of throwing.
        assertEquals(501, products.getIntExtra(BannerProductListActivity.BANNER_PROMOTION_SYSNO, 0));
        assertEquals("Phone week", products.getStringExtra(BannerProductListActivity.BANNER_PROMOTION_TITLE));
    }
}
