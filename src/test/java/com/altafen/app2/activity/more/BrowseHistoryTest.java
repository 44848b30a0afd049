/*
 * Checks the browse history end to end: eleven entries are stored straight through
 * BrowseHistoryManager, a product page built from the intent goProductDetail starts adds a
 * twelfth, and the history screen then lists, opens, deletes and clears them. The shop server
 * fixture is started once for the class so the product page can load. confirm presses the latest
 * dialog's positive button, then idles the main looper so that work posted by the click handler
 * runs before the next assertion.
 */
package com.altafen.app2.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.product.ProductActivity;
import com.altafen.app2.activity.product.ProductUtil;
import com.altafen.app2.util.BrowseHistoryManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Browse history: the products a product page showed, newest first and at most ten; a row opens
 * its product, a long press deletes it, the title icon clears all.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseHistoryTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyListsOpensDeletesAndClears() throws Exception {
        BrowseHistoryManager history = new BrowseHistoryManager(RuntimeEnvironment.getApplication());
        // Codes run from 00-000-011 to 00-000-021 and names from Product 1 to Product 11; the 2 ms
        // sleep keeps the additions apart in time, so their newest-first order is fixed.
        for (int i = 1; i <= 11; i++) {
            history.addProduct("00-000-0" + (10 + i), "products/" + i + ".png", 20 + i, 10 + i, "Product " + i);
            Thread.sleep(2);
        }
        // the product page adds what it shows
        ProductUtil.goProductDetail(RuntimeEnvironment.getApplication(), "11-101-001");
        // goProductDetail starts its activity from the application context, so the intent is taken
        // from the application's shadow and used to build the product page.
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(ProductActivity.class, product).setup();
        // The product page adds its entry from work off the main thread, so the test polls until
        // the newest entry is the product it opened.
        Screens.waitUntil("the product in the history", () -> "11-101-001".equals(history.getHistoryRecordList(1).get(0).getCode()));

        BrowseHistoryActivity screen = Robolectric.buildActivity(BrowseHistoryActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.browse_history_listview);
        // Twelve entries are stored, but the list shows ten.
        assertEquals(10, list.getAdapter().getCount());
        Screens.draw(screen, "more_browse_history");
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Aurora 5 smartphone, 128 GB, black", ((TextView) first.findViewById(R.id.more_browse_history_product_title)).getText().toString());
        // Row 1 is the newest of the loop's entries, because the product page's entry came later.
        assertEquals("Product 11", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.more_browse_history_product_title)).getText().toString());

        list.performItemClick(first, 0, 0);
        assertEquals("11-101-001", shadowOf(screen).getNextStartedActivity().getStringExtra("product_code"));

        // The long-click listener is called directly, and confirm answers its question, which
        // deletes row 0.
        list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 0);
        confirm();
        assertEquals("Product 11", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.more_browse_history_product_title)).getText().toString());
        // The stored count drops from 12 to 11, and called with 0 the manager returns all 11 left.
        assertEquals(11, history.getHistoryRecordList(0).size());

        // Clearing empties the store and swaps the list for the empty layout, and the title icon
        // is hidden because there is nothing left to clear.
        screen.findViewById(R.id.btn_right_icon_btn).performClick();
        confirm();
        assertEquals(0, history.getHistoryRecordList(0).size());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.more_browse_history_empty_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_right_icon).getVisibility());
    }
}
