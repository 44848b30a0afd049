/*
 * Robolectric tests of the cross-border list against ShopServerFixture, which is started once for
 * the class. Each test waits for the three-item first page, taps the filter and takes the intent
 * started for a result. The first runs CrossBuyCriteriaActivity on it, picks the second category,
 * confirms and hands the result back, narrowing the list to two items. The second hands back a
 * cancel and expects the first page again.
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.altafen.app2.entity.product.ProductDetailsInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The cross-border products, as the sign-in opens them for the cross-border shop; the filter hands back a category. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrossBuyListActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @Test
    public void theFilterHandsBackACategoryThatNarrowsTheList() throws Exception {
        CrossBuyListActivity crossBuys = Robolectric.buildActivity(CrossBuyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CrossBuyListActivity.class)).setup().get();
        ListView list = (ListView) crossBuys.findViewById(R.id.kjg_list_linearlayout_detail_listview);
        // The wait needs both a count of 3 and a non-null third item, not the count alone.
        Screens.waitFor(() -> list.getCount() == 3 && list.getAdapter().getItem(2) != null ? true : null);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.draw(crossBuys, "crossbuy");
        assertEquals("热销排行", ((TextView) crossBuys.findViewById(R.id.home_kjg_group_title1)).getText().toString());

        // btn_right_filter_text is the filter text that BaseActivity.showRightCrossButton gives
        // its second listener.
        crossBuys.findViewById(R.id.btn_right_filter_text).performClick();
        ShadowActivity.IntentForResult toFilter = shadowOf(crossBuys).getNextStartedActivityForResult();
        // The criteria screen is built from the very intent the list started, so it sees the same
        // extras.
        CrossBuyCriteriaActivity criteria = Robolectric.buildActivity(CrossBuyCriteriaActivity.class, toFilter.intent)
                .setup().get();
        ViewGroup categories = (ViewGroup) criteria.findViewById(R.id.cross_buy_tab_criteria_category_content_linearlayout);
        Screens.waitFor(() -> categories.getChildCount() == 2 ? true : null);
        categories.getChildAt(1).findViewById(R.id.cross_buy_criteria_item_title_linearlayout).performClick();
        Screens.draw(criteria, "crossbuy-filter");
        // btn_right_normal_btn is the title bar's text button from showRightNormalButton; pressing
        // it sets the criteria screen's result.
        criteria.findViewById(R.id.btn_right_normal_btn).performClick();

        // Separately built activities do not pass results to each other here, so the criteria
        // screen's code and intent are delivered by hand.
        shadowOf(crossBuys).receiveResult(toFilter.intent, shadowOf(criteria).getResultCode(),
                shadowOf(criteria).getResultIntent());
        Screens.waitFor(() -> list.getCount() == 2 && list.getAdapter().getItem(1) != null ? true : null);
        assertEquals("21-102-001", ((ProductDetailsInfo) list.getAdapter().getItem(1)).getCode());
    }

    @Test
    public void leavingTheFilterWithoutAPickShowsTheFirstPageAgain() throws Exception {
        CrossBuyListActivity crossBuys = Robolectric.buildActivity(CrossBuyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CrossBuyListActivity.class)).setup().get();
        ListView list = (ListView) crossBuys.findViewById(R.id.kjg_list_linearlayout_detail_listview);
        Screens.waitFor(() -> list.getCount() == 3 && list.getAdapter().getItem(2) != null ? true : null);

        crossBuys.findViewById(R.id.btn_right_filter_text).performClick();
        ShadowActivity.IntentForResult toFilter = shadowOf(crossBuys).getNextStartedActivityForResult();
        // RESULT_CANCELED with null data is the no-pick case.
        shadowOf(crossBuys).receiveResult(toFilter.intent, Activity.RESULT_CANCELED, null);
        // the reload's worker may not have started yet, so the wait is for the list itself
        Screens.waitFor(() -> list.getVisibility() == View.VISIBLE ? true : null);
        // The cancel reloads the unfiltered first page, so the count is back to 3.
        assertEquals(3, list.getCount());
    }
}
