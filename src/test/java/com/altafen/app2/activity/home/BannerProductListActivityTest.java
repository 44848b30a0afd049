/*
 * Follows a promotion banner, the first of the flash-sale banners from ProductService, into the
 * promotion's product list, and checks its title, its grouped products and the arrival of a
 * further group. BannerRedirectUtil is given a bare Activity to start from, and the intent it
 * starts is captured and used to build the list screen. Each list row holds one group whose
 * products sit in a grid.
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.altafen.app2.entity.product.PromotionProductGroupInfo;
import com.altafen.app2.util.BannerRedirectUtil;
import com.altafen.app2.util.StringUtil;
import com.altafen.app2.webservice.ProductService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A promotion's products, as a promotion banner (the flash sales' first) opens them through BannerRedirectUtil: one group a page, the next page as the list scrolls on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerProductListActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @Test
    public void theProductsComeInGroupsPageByPage() throws Exception {
        // A plain Activity serves only as the context the redirect starts from; its recorded next
        // activity is the list screen's intent.
        Activity flashSales = Robolectric.buildActivity(Activity.class).setup().get();
        // The banner list is fetched on the test thread, against the fixture server, before the
        // redirect is made.
        BannerRedirectUtil.redirectBanner(flashSales, new ProductService().getCountDownBannerList().get(0));
        BannerProductListActivity products = Robolectric.buildActivity(BannerProductListActivity.class,
                shadowOf(flashSales).getNextStartedActivity()).setup().get();
        ListView list = (ListView) products.findViewById(R.id.home_banner_product_detail_listview);
        // The first group is read at adapter position 1, so the wait is for that item rather than
        // for position 0.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItem(1) != null ? true : null);
        assertEquals("Phone week", ((TextView) products.findViewById(R.id.activity_title)).getText().toString());
        PromotionProductGroupInfo first = (PromotionProductGroupInfo) list.getAdapter().getItem(1);
        assertEquals("Smartphones", first.getGroupName());
        assertEquals(2, first.getGroupProductList().size());
        Screens.draw(products, "banner-products");

        // The next group arrives later; the lambda returns the item at position 2 once the list
        // has more than two rows, and waitFor hands that group back.
        PromotionProductGroupInfo second = Screens.waitFor(() -> list.getCount() > 2
                ? (PromotionProductGroupInfo) list.getAdapter().getItem(2) : null);
        assertEquals("Phone accessories", second.getGroupName());
        // The price is read from the first product cell of the first group's grid, with both the
        // row and the cell inflated without a parent.
        TextView price = (TextView) ((android.widget.GridView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.banner_gridview)).getAdapter().getView(0, null, null)
                .findViewById(R.id.home_banner_product_price_textview);
        // The expected text comes from StringUtil.priceToString itself, so the check follows that
        // formatter.
        assertEquals(StringUtil.priceToString(2599), price.getText().toString());
    }
}
