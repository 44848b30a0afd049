/*
 * Opens the coupon list for store 22 against the shop server fixture and checks a coupon's name
 * once the server data has filled the list, then saves a rendering of the screen.
 */
package com.altafen.app2.quantianxia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.altafen.app2.activity.product.ResultListDetials;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The store's coupon page, as the store home's "more coupons" opens it for the chosen store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QTXMainInfoActivityTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, before the screen's requests go out.
        ShopServerFixture.start();
    }

    @Test
    public void listsTheChosenStoresCoupons() throws Exception {
        QTXMainInfoActivity coupons = Robolectric.buildActivity(QTXMainInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QTXMainInfoActivity.class)
                        .putExtra("Selected_StoreSysNo", 22)).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.unionmerchant_promotion_listview);
        // The wait's supplier yields null until the list holds at least two entries; the entry at
        // index 1 is the one checked as the first coupon.
        ResultListDetials first = Screens.waitFor(() -> list.getCount() > 1
                ? (ResultListDetials) list.getAdapter().getItem(1) : null);
        assertEquals("Free cake", first.getName());
        // Drawn only after the data arrived, so the rendering shows the coupon rows.
        Screens.draw(coupons, "qtx-coupons");
    }
}
