/*
 * Opens the daily specials screen, checks that its header and its five listed products are filled
 * from the fixture server, then uses one list row both to put a product in the cart and to open
 * that product's detail. The cart is read back through the shared Cart.getInstance().
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.altafen.app2.activity.product.ProductActivity;
import com.altafen.app2.entity.cart.Cart;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The daily specials, as the home page's button opens them: groups on top, the third as a list; "buy now" puts one in the cart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyListActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @Test
    public void theGroupsFillTheHeaderAndTheListAndBuyNowPutsTheProductInTheCart() throws Exception {
        DailyListActivity daily = Robolectric.buildActivity(DailyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DailyListActivity.class)).setup().get();
        ListView list = (ListView) daily.findViewById(R.id.daily_list_linearlayout_detail_listview);
        Screens.waitFor(() -> list.getAdapter() != null ? true : null);
        // idle runs the main-thread work the load posted, so the header views are bound before the
        // assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.draw(daily, "daily");
        View screen = daily.getWindow().getDecorView();
        // Written as one plus five: one row beyond the five products.
        assertEquals(1 + 5, list.getCount());
        assertEquals("Today's picks", ((TextView) screen.findViewById(R.id.home_jrth_group_title1)).getText().toString());
        // The seventh header block must be visible, so the header shows more than the first group.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.jrth_layout_7).getVisibility());

        // A fresh row inflated for position 1; clicks on it reach whatever listeners the adapter
        // attached, without the list laying it out.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.daily_list_cell_buynow_textview).performClick();
        // The cart is looked up under 2002, the key the buy-now click on this row is expected to
        // add.
        assertNotNull(Cart.getInstance().get(2002));
        // The same row then opens the product detail, with code 11-101-002.
        row.performClick();
        Intent detail = shadowOf(daily).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11-101-002", detail.getStringExtra("product_code"));
    }
}
