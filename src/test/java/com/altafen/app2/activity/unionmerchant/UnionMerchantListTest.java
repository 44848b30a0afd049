/*
 * Opens a store's merchant list for one category, checks its order before and after choosing a
 * sort, and checks which detail screen each kind of merchant opens. A partner's detail screen is
 * then tested on its own for its reviews, packages and activities and for the intents its buttons
 * start. Rows are read from the adapter by position, and loaded() decides when the data has
 * arrived. The sort popup is reached through a private field by reflection, so renaming that field
 * breaks the test.
 */
package com.altafen.app2.activity.unionmerchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.map.MapActivity;
import com.altafen.app2.entity.map.LocationInfo;
import com.altafen.app2.entity.unionmerchant.UnionMerchantDetailsInfo;
import com.jalbemex.frm.map.MapHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** A store's merchants of a category: listed, sorted, and a partner's detail with its sections. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnionMerchantListTest {

    @BeforeClass
    public static void server() {
        // One server for the whole class; the tests only read from it.
        ShopServerFixture.start();
    }

    /**
     * Reads the adapter's item, not the row view, so the name holds even when the row is off
     * screen.
     */
    private static String name(ListView list, int row) {
        return ((UnionMerchantDetailsInfo) list.getAdapter().getItem(row)).getMerchantName();
    }

    /**
     * Rows 1 and 2 hold the merchants, and row 0 is never read as one; the list counts as loaded
     * once there are at least three rows and row 1 is a merchant record.
     */
    private static boolean loaded(ListView list) {
        return list.getAdapter().getCount() >= 3 && list.getAdapter().getItem(1) instanceof UnionMerchantDetailsInfo;
    }

    /** The food merchants of East Mall (under the store's banners), as the store home's food button opens them; the cheapest first on demand. */
    @Test
    public void listsACategorysMerchantsAndSortsThem() throws Exception {
        // These are the same extras the store home's food button sends: store 21 (East Mall) and
        // category "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionMerchantListActivity.class)
                .putExtra(UnionHomeActivity.Selected_StoreSysNo, 21)
                .putExtra(UnionHomeActivity.Selected_Merchant_Cat1, "1");
        UnionMerchantListActivity merchants = Robolectric.buildActivity(UnionMerchantListActivity.class, intent).setup().get();
        ListView list = (ListView) merchants.findViewById(R.id.unionmerchat_list_listview);
        MapHost.waitFor(() -> loaded(list));
        // In the default order Red Pot Hot Pot comes before Noodle Corner.
        assertEquals("Red Pot Hot Pot", name(list, 1));
        assertEquals("Noodle Corner", name(list, 2));
        Screens.waitForImage(merchants.findViewById(R.id.home_recommand_merchant_viewpager), "banners/union-redpot-480x200.png");
        MapHost.png(merchants.getWindow().getDecorView(), "union-merchant-list");

        // The sort button shows a PopupWindow that is kept in the private field mSortPopupWindow,
        // which the next line reads by reflection.
        merchants.findViewById(R.id.unionmerchant_list_order).performClick();
        PopupWindow sort = ReflectionHelpers.getField(merchants, "mSortPopupWindow");
        // The entries are the children of the content view's first child; only the TextView
        // labelled "Lowest spend per person" is clicked, and other children are skipped.
        ViewGroup entries = (ViewGroup) ((ViewGroup) sort.getContentView()).getChildAt(0);
        for (int i = 0; i < entries.getChildCount(); i++) {
            View entry = entries.getChildAt(i);
            if (entry instanceof TextView && "Lowest spend per person".equals(((TextView) entry).getText().toString())) {
                entry.performClick();
            }
        }
        // Sorting reloads the list, so the test waits again until the rows are merchants and
        // Noodle Corner has moved to row 1.
        MapHost.waitFor(() -> loaded(list) && "Noodle Corner".equals(name(list, 1)));

        // Row views are read from the top of the list, so child 1 is Noodle Corner, a shop, which
        // opens UnionMerchantDetailNewActivity.
        list.getChildAt(1).performClick();
        Intent shop = shadowOf(merchants).getNextStartedActivity();
        assertEquals(UnionMerchantDetailNewActivity.class.getName(), shop.getComponent().getClassName());
        // Child 2 is now Red Pot Hot Pot, a partner, which opens UnionMerchantDetailActivity2 with
        // its sysno as the String "601".
        list.getChildAt(2).performClick();
        Intent partner = shadowOf(merchants).getNextStartedActivity();
        assertEquals(UnionMerchantDetailActivity2.class.getName(), partner.getComponent().getClassName());
        assertEquals("601", partner.getStringExtra(UnionMerchantDetailActivity2.SYSNOKEY));
    }

    /** A partner's page: reviews, packages, activities; its buttons lead to the menu, booking, map. */
    @Test
    public void aPartnersPageLeadsToItsMenuBookingAndPlace() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionMerchantDetailActivity2.class)
                .putExtra(UnionMerchantDetailActivity2.SYSNOKEY, "601");
        UnionMerchantDetailActivity2 detail = Robolectric.buildActivity(UnionMerchantDetailActivity2.class, intent).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.unionmerchant_detail_default_name);
        // The name binds last, so the counts below are read only after it shows.
        MapHost.waitFor(() -> "Red Pot Hot Pot".equals(name.getText().toString()));
        // The review count label is compared as the app formats it; the two reviews also appear as
        // two child views of the review layout.
        assertEquals("(共 2 条)", ((TextView) detail.findViewById(R.id.unionmerchant_detail_reivewcount)).getText().toString());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.unionmerchant_detail_reivew_layout)).getChildCount());
        // The pager holds the partner's two packages, and the activity list holds one activity.
        assertEquals(2, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.unionmerchant_detail_viewpager)).getAdapter().getCount());
        assertEquals(1, ((ListView) detail.findViewById(R.id.unionmerchant_detail_listview_activity)).getAdapter().getCount());
        MapHost.png(detail.getWindow().getDecorView(), "union-merchant-detail2");

        // The order button opens the menu with MerchantSysNo "601", the extra UnionRestaurantTest
        // starts the menu with.
        detail.findViewById(R.id.unionmerchant_detail_btn_dian).performClick();
        Intent menu = shadowOf(detail).getNextStartedActivity();
        assertEquals(UnionRestaurantMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("601", menu.getStringExtra("MerchantSysNo"));
        detail.findViewById(R.id.unionmerchant_detail_btn_ding).performClick();
        assertEquals(UnionRestaurantOrderActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The address row hands the partner's place to the map as a LocationInfo, the same way the
        // shop detail's location row does.
        detail.findViewById(R.id.unionmerchant_detail_default_address_layout).performClick();
        LocationInfo shop = (LocationInfo) shadowOf(detail).getNextStartedActivity().getSerializableExtra(MapActivity.SHOP_LOCATION);
        assertEquals(-1, shop.getFloorId());
        assertEquals(89f, shop.getX(), 0.001f);
        assertEquals("Red Pot Hot Pot", shop.getShopName());
    }
}
