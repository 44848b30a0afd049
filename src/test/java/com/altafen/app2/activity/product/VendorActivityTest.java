/*
 * Tests the vendor shop reached from a product page's vendor row: the intent carries the vendor
 * number, and the shop loads its products into a grid, re-sorts them by price and lists its
 * categories in a popup. The products helper polls the grid's decorated adapter until a load has
 * finished with the expected count.
 */
package com.altafen.app2.activity.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A vendor's shop, opened from the vendor row of its product's page: its products, sorted, by category. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VendorActivityTest {

    @BeforeClass
    public static void server() {
        // Starts the shop server once for the class.
        ShopServerFixture.start();
    }

    @SuppressWarnings("unchecked")
    private static List<ProductDetailsInfo> products(GridView grid, int count) throws Exception {
        // Returns null while the adapter is missing, loading or has a different size, so waitFor
        // keeps polling; the same check is reused after the sort because the grid keeps its
        // adapter.
        return Screens.waitFor(() -> {
            MyDecoratedAdapter<ProductDetailsInfo> adapter = (MyDecoratedAdapter<ProductDetailsInfo>) grid.getAdapter();
            return adapter != null && !adapter.isLoading() && adapter.getList().size() == count ? adapter.getList() : null;
        });
    }

    @Test
    public void theVendorRowOpensTheShopWithItsProducts() throws Exception {
        ProductActivity page = ProductActivityTest.open("11-101-001");
        page.findViewById(R.id.product_vendor_layout).performClick();
        Intent toShop = shadowOf(page).getNextStartedActivity();
        // The default of 0 means an intent without the extra fails here rather than passing by
        // chance.
        assertEquals(8801, toShop.getIntExtra("VENDOR_SYSNO", 0));
        VendorActivity shop = Robolectric.buildActivity(VendorActivity.class, toShop).setup().get();
        GridView grid = (GridView) shop.findViewById(R.id.vendor_gridview);
        List<ProductDetailsInfo> shown = products(grid, 2);
        // The vendor's name is polled for separately, since it may arrive apart from the product
        // grid's load.
        Screens.waitFor(() -> "Harbour Digital".equals(ProductActivityTest.text(shop, R.id.vendor_name_textview)) ? shop : null);
        assertEquals("010-00008801", ProductActivityTest.text(shop, R.id.vendor_phone_textview));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.vendor_viewpager_layout).getVisibility());
        Screens.draw(shop, "vendor");

        // The price tab reorders the same two products, after which 11-101-002 comes first.
        shop.findViewById(R.id.product_list_tab_price_layout).performClick();
        shown = products(grid, 2);
        assertEquals("11-101-002", shown.get(0).getCode());

        // the category button lists the shop's categories
        shop.findViewById(R.id.btn_right_icon_btn).performClick();
        // The category button shows a PopupWindow, so it is taken from the application's shadow
        // rather than from the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout categories = (LinearLayout) popup.getContentView()
                .findViewById(R.id.unionmerchant_list_filter_category1_layout_youhui);
        assertEquals(2, categories.getChildCount());
        // The popup holds two category entries; the one at index 1 is checked by name.
        assertEquals("Smartphones", ((android.widget.TextView) categories.getChildAt(1)).getText().toString());
    }
}
