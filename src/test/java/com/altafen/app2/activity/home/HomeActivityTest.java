/*
 * Opens the home screen against the shop server fixture and checks that its banners and sections
 * show the fixture's products. It also checks which screen each tap starts and that back asks
 * before leaving. A shared open helper waits until the first section is bound before any check
 * runs.
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.altafen.app2.activity.category.CategoryActivity;
import com.altafen.app2.activity.product.ProductActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen as the splash opens it: the server's banners and sections, and where they lead. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    @BeforeClass
    public static void server() {
        // Started once for the whole class instead of being reset before each test, so the second
        // test sees whatever state the first one left.
        ShopServerFixture.start();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * The count_title text stays empty until the server data is bound, so an empty title makes the
     * lambda return null and waitFor keeps polling; the returned value is the activity itself.
     */
    private static HomeActivity open() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        Screens.waitFor(() -> text(home, R.id.count_title).isEmpty() ? null : home);
        return home;
    }

    @Test
    public void homeShowsTheServersBannersAndSectionsAndTheyOpenTheirTargets() throws Exception {
        HomeActivity home = open();
        Screens.draw(home, "home");

        ViewPager banners = (ViewPager) home.findViewById(R.id.home_recommand_products_viewpager);
        // Both the adapter's real count and the indicator radio group must be 2, one indicator for
        // each banner.
        assertEquals(2, ((HomeActivity.BannerViewPagerAdapter) banners.getAdapter()).getRealCount());
        assertEquals(2, ((RadioGroup) home.findViewById(R.id.home_indicators_radiogroup)).getChildCount());
        assertEquals("Breeze mini smartphone, 64 GB, white", text(home, R.id.count_title));
        assertEquals("￥999.00", text(home, R.id.count_price));
        assertEquals("Fast charger 30 W, USB-C", text(home, R.id.count_title2));
        assertEquals("Frying pan, 3 for a group", text(home, R.id.home_fktg_title_1));
        assertEquals("￥119.00", text(home, R.id.home_fktg_newprice_1));
        assertEquals("Memory foam pillow", text(home, R.id.home_jrth_title_2));
        // The second item in the jrth section hides its base price and shows only its title.
        assertEquals(View.GONE, home.findViewById(R.id.home_jrth_baseprice_2).getVisibility());
        assertEquals("Slate 14 laptop, 16 GB, 512 GB SSD", text(home, R.id.home_kjg_title_1));
        assertEquals("周五汇", text(home, R.id.home_zwh));
        assertEquals(View.GONE, home.findViewById(R.id.lay_thrid_img).getVisibility());

        home.findViewById(R.id.xsqg_one).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap is checked before the
        // next one.
        Intent product = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("11-101-002", product.getStringExtra("product_code"));
        home.findViewById(R.id.home_zwh_img_1).performClick();
        assertEquals("11-101-001", shadowOf(home).getNextStartedActivity().getStringExtra("product_code"));
        // Called directly with a null view, the same way a layout onClick handler would be called.
        home.onClickCategoryList(null);
        assertEquals(CategoryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeavingAndTheScreenStaysBehindTheQuestion() throws Exception {
        HomeActivity home = open();
        // Down and up are both dispatched because a whole key press is needed; afterwards a dialog
        // must be showing while the activity is not finishing.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(home.isFinishing());
    }
}
