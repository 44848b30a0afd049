/*
 * Opens the group-buy list and drives its filter screen: the screen is started for a result, built
 * here from the captured intent, and answers with a category and an area picked by clicking
 * through expandable items. The item helper finds a filter item by its visible title, so the picks
 * do not rest on the order the items load in. The first test feeds the filter's result back and
 * expects a single group buy, then opens its detail; the second checks that cities loaded while
 * the category tab was showing still open their areas later.
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.altafen.app2.activity.product.GroupProductActivity;
import com.altafen.app2.entity.groupbuy.GroupBuyInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The group buys, as the home page's button opens them; the filter screen hands back a category and an area, which narrow the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupBuyListActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    /** The filter item (category group or city) of that title, and its choices. */
    private static ViewGroup item(GroupBuyCriteriaActivity criteria, int content, String title) {
        // Scans the content's direct children in order and returns the first whose title text
        // equals the given title exactly; each child must hold the title TextView, or the lookup
        // throws.
        ViewGroup items = (ViewGroup) criteria.findViewById(content);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.group_buy_criteria_item_title_textview)).getText().toString())) {
                return (ViewGroup) item;
            }
        }
        // An AssertionError naming the title makes a missing item fail the test with that name,
        // rather than returning null.
        throw new AssertionError("No filter item " + title);
    }

    @Test
    public void theFilterHandsBackACategoryAndAnAreaThatNarrowTheList() throws Exception {
        GroupBuyListActivity groupBuys = Robolectric.buildActivity(GroupBuyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupBuyListActivity.class)).setup().get();
        ListView list = (ListView) groupBuys.findViewById(R.id.home_groupbuy_listview);
        // More than two rows with the last item filled means the whole first load is in before the
        // header is read.
        Screens.waitFor(() -> list.getCount() > 2 && list.getAdapter().getItem(list.getCount() - 1) != null ? true : null);
        // idle runs the header binding posted to the main thread, so fktg_title_2 holds the loaded
        // text.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.draw(groupBuys, "groupbuy");
        assertEquals("Frying pan, 3 for a group",
                ((TextView) groupBuys.findViewById(R.id.fktg_title_2)).getText().toString());

        groupBuys.findViewById(R.id.btn_right_icon_btn).performClick();
        ShadowActivity.IntentForResult toFilter = shadowOf(groupBuys).getNextStartedActivityForResult();
        GroupBuyCriteriaActivity criteria = Robolectric.buildActivity(GroupBuyCriteriaActivity.class, toFilter.intent)
                .setup().get();
        Screens.waitFor(() -> ((ViewGroup) criteria.findViewById(R.id.group_buy_tab_criteria_category_content_linearlayout))
                .getChildCount() == 3 ? true : null);
        // The category items load after the screen opens; the wait above holds until all three are
        // there before this lookup.
        ViewGroup home = item(criteria, R.id.group_buy_tab_criteria_category_content_linearlayout, "Home");
        // Clicking the title row opens the group's sub-list, and its first child is the category
        // picked.
        home.findViewById(R.id.group_buy_criteria_item_title_linearlayout).performClick();
        ((ViewGroup) home.findViewById(R.id.group_buy_criteria_item_sub_linearlayout)).getChildAt(0).performClick();

        // Switching to the area tab is what brings in the cities; the wait below holds until both
        // are listed.
        criteria.findViewById(R.id.group_buy_tab_criteria_area_framelayout).performClick();
        Screens.waitFor(() -> ((ViewGroup) criteria.findViewById(R.id.group_buy_tab_criteria_area_content_linearlayout))
                .getChildCount() == 2 ? true : null);
        ViewGroup city = item(criteria, R.id.group_buy_tab_criteria_area_content_linearlayout, "Harbour City");
        // Clicking the city's title fills its sub-list with areas later, hence the wait for three.
        city.findViewById(R.id.group_buy_criteria_item_title_linearlayout).performClick();
        ViewGroup areas = (ViewGroup) city.findViewById(R.id.group_buy_criteria_item_sub_linearlayout);
        Screens.waitFor(() -> areas.getChildCount() == 3 ? true : null);
        // The third area of the city is the one picked.
        areas.getChildAt(2).performClick();
        Screens.draw(criteria, "groupbuy-filter");
        criteria.findViewById(R.id.btn_right_normal_btn).performClick();

        // The filter's own result code and intent go back to the list as the framework would pass
        // them on return.
        shadowOf(groupBuys).receiveResult(toFilter.intent, shadowOf(criteria).getResultCode(),
                shadowOf(criteria).getResultIntent());
        // The list is expected to narrow to two rows, the second holding group buy 701.
        Screens.waitFor(() -> list.getCount() == 2 && list.getAdapter().getItem(1) != null ? true : null);
        GroupBuyInfo kitchenInTheNorth = (GroupBuyInfo) list.getAdapter().getItem(1);
        assertEquals(701, kitchenInTheNorth.ItemInfo.GroupBuyingSysNo);

        // Clicking the inflated row must start the group-buy detail for that same entry.
        list.getAdapter().getView(1, null, list).performClick();
        Intent detail = shadowOf(groupBuys).getNextStartedActivity();
        assertEquals(GroupProductActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives 701 as the GROUP_BUY_SYSNO extra, so the click passes the row's
        // number on.
        assertEquals(701, detail.getIntExtra("GROUP_BUY_SYSNO", 0));
    }

    @Test
    public void aCityLoadedWhileTheCategoriesWereShownOpensItsAreas() throws Exception {
        GroupBuyListActivity groupBuys = Robolectric.buildActivity(GroupBuyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupBuyListActivity.class)).setup().get();
        ListView list = (ListView) groupBuys.findViewById(R.id.home_groupbuy_listview);
        Screens.waitFor(() -> list.getCount() > 2 && list.getAdapter().getItem(list.getCount() - 1) != null ? true : null);
        groupBuys.findViewById(R.id.btn_right_icon_btn).performClick();
        // The filter screen is built straight from the captured intent; this test never feeds a
        // result back.
        GroupBuyCriteriaActivity criteria = Robolectric.buildActivity(GroupBuyCriteriaActivity.class,
                shadowOf(groupBuys).getNextStartedActivityForResult().intent).setup().get();
        Screens.waitFor(() -> ((ViewGroup) criteria.findViewById(R.id.group_buy_tab_criteria_category_content_linearlayout))
                .getChildCount() == 3 ? true : null);

        // back to the categories before the cities arrive
        criteria.findViewById(R.id.group_buy_tab_criteria_area_framelayout).performClick();
        // Switching back at once means the city load finishes while the category tab is showing;
        // the wait then checks that the cities were still added to the area list.
        criteria.findViewById(R.id.group_buy_tab_criteria_category_framelayout).performClick();
        Screens.waitFor(() -> ((ViewGroup) criteria.findViewById(R.id.group_buy_tab_criteria_area_content_linearlayout))
                .getChildCount() == 2 ? true : null);
        // Back on the area tab, the cities loaded earlier must still work: clicking one has to
        // fetch and show its areas.
        criteria.findViewById(R.id.group_buy_tab_criteria_area_framelayout).performClick();
        ViewGroup city = item(criteria, R.id.group_buy_tab_criteria_area_content_linearlayout, "Harbour City");
        city.findViewById(R.id.group_buy_criteria_item_title_linearlayout).performClick();
        ViewGroup areas = (ViewGroup) city.findViewById(R.id.group_buy_criteria_item_sub_linearlayout);
        // The test has no assertion after this; it passes once the city's three areas appear.
        Screens.waitFor(() -> areas.getChildCount() == 3 ? true : null);
    }
}
