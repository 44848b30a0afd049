/*
 * Opens the cross-border shop screen under Robolectric, once from the intent home builds for its
 * cross-border button and once from a bare intent, and reads what it loaded from the fixture
 * server. The products helper waits on the grid's adapter until loading is over and both fixture
 * products are present, then returns them for the code checks.
 */
package com.altafen.app2.activity.product;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The cross-border shop, as home's cross-border button opens it: banners, best sellers and the shop's products. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrossVendorActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    /**
     * The cast is unchecked because the grid only exposes a plain adapter; the wait yields null
     * until the adapter exists, is not loading, and holds exactly two products.
     */
    @SuppressWarnings("unchecked")
    private static List<ProductDetailsInfo> products(CrossVendorActivity shop) throws Exception {
        GridView grid = (GridView) shop.findViewById(R.id.cross_vendor_gridview);
        return Screens.waitFor(() -> {
            MyDecoratedAdapter<ProductDetailsInfo> adapter = (MyDecoratedAdapter<ProductDetailsInfo>) grid.getAdapter();
            return adapter != null && !adapter.isLoading() && adapter.getList().size() == 2 ? adapter.getList() : null;
        });
    }

    @Test
    public void showsTheCrossBorderShopsBestSellersAndProducts() throws Exception {
        Intent intent = ProductActivityTest.tapOnHome(R.string.home_cross_border);
        CrossVendorActivity shop = Robolectric.buildActivity(CrossVendorActivity.class, intent).setup().get();
        assertEquals("22-102-001", products(shop).get(0).getCode());
        // The wait returns the first group view only once group layout 2 is visible, so the
        // assertion sees the loaded state.
        View best = Screens.waitFor(() -> shop.findViewById(R.id.cross_vendor_group_layout_2).getVisibility() == View.VISIBLE
                ? shop.findViewById(R.id.cross_vendor_list_firstgroup) : null);
        assertEquals(View.VISIBLE, best.getVisibility());
        assertEquals("Imported silk pillowcase (cross-border)", ProductActivityTest.text(shop, R.id.cross_vendor_group_title_1));
        // Waits for the banner pager's adapter before drawing, so the screenshot includes it.
        Screens.waitFor(() -> ((android.support.v4.view.ViewPager) shop.findViewById(R.id.vendor_cross_viewpager))
                .getAdapter() != null ? shop : null);
        Screens.draw(shop, "cross-vendor");
    }

    @Test
    public void theIdentityCheckReturnsToTheSameShop() throws Exception {
        // AuthenticationActivity opens the shop again with no extras
        CrossVendorActivity shop = Robolectric.buildActivity(CrossVendorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CrossVendorActivity.class)).setup().get();
        // With no extras, the screen still loads the same two-product list.
        assertEquals("21-102-001", products(shop).get(1).getCode());
    }
}
