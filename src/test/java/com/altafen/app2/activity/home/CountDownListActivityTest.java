/*
 * Robolectric tests of the flash-sale screen against ShopServerFixture, which is started once for
 * the class. Each test builds CountDownListActivity, waits for the list's adapter, and drains the
 * main looper so the loaded data is bound, then reads texts by id. One test checks the header
 * groups, the rows, a ticking countdown and the product click; the other checks that all
 * countdowns stop once the screen is destroyed.
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import com.altafen.app2.util.StringUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The flash sales, as the home page's flash-sale button opens them: two groups on top, the third as a list; the countdowns run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountDownListActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    /**
     * root may be the decor view or the list itself, since the header views with the xsqg ids live
     * inside the list.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theGroupsFillTheHeaderAndTheListAndTheirCountdownsRun() throws Exception {
        CountDownListActivity sales = Robolectric.buildActivity(CountDownListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CountDownListActivity.class)).setup().get();
        ListView list = (ListView) sales.findViewById(R.id.home_countdown_listview);
        Screens.waitFor(() -> list.getAdapter() != null ? true : null);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.draw(sales, "countdown");
        // A ListView's count includes its header views: one header plus four sale rows.
        assertEquals(1 + 4, list.getCount());
        assertEquals("Aurora 5 smartphone, 128 GB, black", text(sales.getWindow().getDecorView(), R.id.xsqg_title_2));
        assertEquals(StringUtil.priceToString(2399), text(sales.getWindow().getDecorView(), R.id.xsqg_newprice_2));
        assertEquals("Hot picks", text(sales.getWindow().getDecorView(), R.id.xsqg_rmsp));
        assertEquals(View.VISIBLE, sales.findViewById(R.id.xsqg_linearLayout_6).getVisibility());
        assertEquals("00 时 00 分 00 秒", text(sales.getWindow().getDecorView(), R.id.xsqg_time_4));

        String before = text(sales.getWindow().getDecorView(), R.id.xsqg_time_2);
        // Advancing the main looper's clock by three seconds runs the timer's posted ticks, so the
        // shown time must differ.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(before, text(sales.getWindow().getDecorView(), R.id.xsqg_time_2));

        ((View) sales.findViewById(R.id.xsqg_image_2).getParent()).performClick();
        // The click went to the image's parent, which holds the listener; the started intent names
        // the product by its code.
        Intent detail = shadowOf(sales).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11-101-001", detail.getStringExtra("product_code"));
    }

    /** Once the screen is closed, its countdowns, in the header and in the list's rows, stop. */
    @Test
    public void theCountdownsStopWhenTheScreenCloses() throws Exception {
        ActivityController<CountDownListActivity> controller = Robolectric.buildActivity(CountDownListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CountDownListActivity.class)).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.home_countdown_listview);
        Screens.waitFor(() -> list.getAdapter() != null ? true : null);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is the first sale row after the header; it is built outside the list so its text
        // can still be read after destroy.
        View row = list.getAdapter().getView(1, null, list);
        String header = text(list, R.id.xsqg_time_2);
        String time = text(row, R.id.home_countdown_time);
        // After the full pause, stop and destroy, three more seconds of looper time would change
        // either text if any timer still ran.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(header, text(list, R.id.xsqg_time_2));
        assertEquals(time, text(row, R.id.home_countdown_time));
    }
}
