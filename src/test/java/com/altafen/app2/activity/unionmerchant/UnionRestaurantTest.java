/*
 * Takes a signed-in customer through a restaurant's menu and booking: dishes are ticked and
 * counted on the menu, passed to the order screen as a serializable "items" list, and booked, and
 * the server's stored order is then read back through ShopServerFixture.section. A second test
 * checks that a list row reused for another dish works on that dish's own quantity. The menu rows
 * are read as child views, which match the dishes only because all three fit on screen. Login and
 * server data are reset after each test.
 */
package com.altafen.app2.activity.unionmerchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.DemoLogin;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.unionmerchant.MerchantRestaurantItem;
import com.google.gson.JsonObject;
import com.jalbemex.frm.map.MapHost;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** Dishes ticked on a restaurant's menu, booked with a table, and the order kept by the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnionRestaurantTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @After
    public void tearDown() {
        // Resetting the server keeps the bookOrders array holding only the order made by this
        // test, which the first test reads at index 0.
        DemoLogin.logOut();
        ShopServerFixture.reset();
    }

    @Test
    public void pickedDishesAreBookedAndKept() throws Exception {
        DemoLogin.logIn();
        // The menu reads the merchant sysno as a String under "MerchantSysNo"; 601 is the partner
        // Red Pot Hot Pot.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionRestaurantMenuActivity.class).putExtra("MerchantSysNo", "601");
        UnionRestaurantMenuActivity menu = Robolectric.buildActivity(UnionRestaurantMenuActivity.class, intent).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.union_restaurant_item_list);
        // All three dishes must be laid out as child views before rows are taken by index.
        MapHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        Screens.waitForImage(list.getChildAt(0), "menu/801.png");
        View lamb = list.getChildAt(0);
        // A ticked dish starts at quantity 1, so one tap on plus makes the lamb 2; the second dish
        // is ticked and left at 1.
        lamb.findViewById(R.id.union_restaurant_item_checkbox).performClick();
        lamb.findViewById(R.id.button_num_plus_button).performClick();
        list.getChildAt(1).findViewById(R.id.union_restaurant_item_checkbox).performClick();
        MapHost.png(menu.getWindow().getDecorView(), "union-restaurant-menu");
        // The order button does not book anything; it starts the order screen, and that intent is
        // used to build it below.
        menu.findViewById(R.id.union_restaurant_order_btn).performClick();
        Intent book = shadowOf(menu).getNextStartedActivity();
        assertEquals(UnionRestaurantOrderActivity.class.getName(), book.getComponent().getClassName());

        UnionRestaurantOrderActivity order = Robolectric.buildActivity(UnionRestaurantOrderActivity.class, book).setup().get();
        // The order screen totals the ticked dishes at their quantities, with the lamb counted
        // twice, to 118.00.
        assertEquals("118.00元", ((TextView) order.findViewById(R.id.union_restaurant_order_total)).getText().toString());
        ((EditText) order.findViewById(R.id.union_restaurant_order_user_name)).setText("Li Lei");
        ((EditText) order.findViewById(R.id.union_restaurant_order_user_phone)).setText("13800000001");
        ((EditText) order.findViewById(R.id.union_restaurant_order_user_qty)).setText("3");
        ((EditText) order.findViewById(R.id.union_restaurant_order_date)).setText(LocalDate.now().plusDays(1).toString());
        MapHost.png(order.getWindow().getDecorView(), "union-restaurant-order");
        order.findViewById(R.id.union_restaurant_order_confirm).performClick();
        // The order screen finishes after a successful booking, so the server's data is read only
        // after that.
        MapHost.waitFor(order::isFinishing);
        assertEquals("预订成功。", ShadowToast.getTextOfLatestToast());
        JsonObject kept = ShopServerFixture.section("union").getAsJsonObject().getAsJsonArray("bookOrders").get(0).getAsJsonObject();
        assertEquals(118.0, kept.get("OrderAmt").getAsDouble(), 0.001);
        assertEquals(3, kept.get("PeopleNumber").getAsInt());
        // Items keep the order in which they were ticked, so item 0 is the lamb, with count "2".
        assertEquals("2", kept.getAsJsonArray("Items").get(0).getAsJsonObject().get("Count").getAsString());
    }

    /** A row that the list reuses for another dish counts from that dish's quantity, not the one it showed before. */
    @Test
    public void aReusedRowCountsFromItsNewDish() throws Exception {
        // No login is needed here: the menu starts the order screen either way, and nothing is
        // booked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionRestaurantMenuActivity.class).putExtra("MerchantSysNo", "601");
        UnionRestaurantMenuActivity menu = Robolectric.buildActivity(UnionRestaurantMenuActivity.class, intent).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.union_restaurant_item_list);
        MapHost.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        View row = list.getChildAt(0);
        // The lamb's quantity goes to 2 while it stays unticked, so it is left out of the order.
        row.findViewById(R.id.button_num_plus_button).performClick();
        // Passing the lamb's row as convertView makes the adapter rebind that same view to the
        // beef slices, the way a scrolling list reuses rows.
        View beef = list.getAdapter().getView(1, row, list);
        beef.findViewById(R.id.union_restaurant_item_checkbox).performClick();
        // Beef starts at 1, so one plus makes it 2; counting on from the lamb's 2 would give 3.
        beef.findViewById(R.id.button_num_plus_button).performClick();
        menu.findViewById(R.id.union_restaurant_order_btn).performClick();
        @SuppressWarnings("unchecked")
        List<MerchantRestaurantItem> items = (List<MerchantRestaurantItem>) shadowOf(menu).getNextStartedActivity().getSerializableExtra("items");
        assertEquals("Beef slices", items.get(0).getProductName());
        assertEquals(2, items.get(0).getOrderQuantity());
    }
}
