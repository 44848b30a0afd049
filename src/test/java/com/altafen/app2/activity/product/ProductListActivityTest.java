/*
 * Tests the product list as the search and category screens start it, against the shop server
 * fixture. Each test builds ProductListActivity from an intent carrying a keyword or a
 * CategoryLevelInfo. The rows helper is the common wait: it polls the list's MyProductListAdapter
 * until no load is in flight and the row count matches, so no check reads a half-loaded list. The
 * search test then sorts by price, sends a filter result back through receiveResult and taps rows;
 * the other tests cover a category and a search with no hits.
 */
package com.altafen.app2.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.product.CategoryLevelInfo;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.entity.product.ProductFilter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.Serializable;
import java.util.List;

/** Search and category results, as the search and category screens open them: sorting, filters, the empty result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductListActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    private static ProductListActivity open(Intent intent) {
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
    }

    private static Intent search(String keyword) {
        return new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("PRODUCT_KEYWORD_FROM_SEARCH_KEY", keyword);
    }

    /** The rows once a load has ended (the adapter holds no loading row). */
    private static List<ProductDetailsInfo> rows(ProductListActivity list, int count) throws Exception {
        ListView listView = (ListView) list.findViewById(R.id.product_list_listview);
        // The count must match exactly, so a reload to a different size keeps waiting until the
        // new result is in.
        return Screens.waitFor(() -> {
            ListAdapter adapter = listView.getAdapter();
            ProductListActivity.MyProductListAdapter rows = (ProductListActivity.MyProductListAdapter) adapter;
            return rows != null && !rows.isLoading() && rows.getList().size() == count ? rows.getList() : null;
        });
    }

    private static String title(ProductListActivity list) {
        return ProductActivityTest.text(list, R.id.activity_title);
    }

    @Test
    public void aSearchListsTheMatchesSortsThemAndAFilterNarrowsThem() throws Exception {
        ProductListActivity list = open(search("phone"));
        List<ProductDetailsInfo> found = rows(list, 4);
        // The title shows the keyword with the hit count in parentheses and updates apart from the
        // rows, so it is waited for.
        Screens.waitFor(() -> title(list).endsWith("(4)") ? list : null);
        assertEquals("phone(4)", title(list));

        // The price tab reloads the same four products in a new order: 11-102-001 first and
        // 11-101-001 last.
        list.findViewById(R.id.product_list_tab_price_layout).performClick();
        found = rows(list, 4);
        assertEquals("11-102-001", found.get(0).getCode());
        assertEquals("11-101-001", found.get(3).getCode());
        Screens.draw(list, "product-list-by-price");

        list.findViewById(R.id.btn_right_icon_btn).performClick();
        Intent toFilter = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductFilterActivity.class.getName(), toFilter.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ProductFilter> filters = (List<ProductFilter>) toFilter.getSerializableExtra("FILTERS_DEFAULT_LIST_FILTER");
        // The price group is set as the filter screen would set it, then handed back with result
        // code 1; two products remain.
        filters.get(1).setSelectedEnID("P1000-3000");
        filters.get(1).setSelectedName("1000-3000");
        shadowOf(list).receiveResult(toFilter, 1, new Intent().putExtra("FILTERS_SELECTED_LIST_FILTER", (Serializable) filters));
        found = rows(list, 2);
        assertEquals("11-101-002", found.get(0).getCode());
        Screens.waitFor(() -> title(list).endsWith("(2)") ? list : null);

        // a row opens its product; a group buy's row its group buy page
        ListView listView = (ListView) list.findViewById(R.id.product_list_listview);
        Screens.draw(list, "product-list-filtered");
        // The first remaining row is a group buy, so it opens GroupProductActivity with number
        // 601; the second opens its product page by code.
        listView.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GroupProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(601, next.getIntExtra("GROUP_BUY_SYSNO", 0));
        listView.getChildAt(1).performClick();
        assertEquals("11-101-001", shadowOf(list).getNextStartedActivity().getStringExtra("product_code"));
    }

    @Test
    public void aCategoryListsItsProducts() throws Exception {
        CategoryLevelInfo kitchen = new CategoryLevelInfo();
        // Category 21 lists the two fixture products whose codes begin with 21.
        kitchen.setCatID(21);
        kitchen.setCatName("Kitchen");
        ProductListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("PRODUCT_CATEGORY_LEVEL_INFO_KEY", kitchen));
        List<ProductDetailsInfo> found = rows(list, 2);
        assertEquals("21-101-001", found.get(0).getCode());
        assertEquals("21-102-001", found.get(1).getCode());
    }

    @Test
    public void anEmptySearchRecommendsBestSellers() throws Exception {
        // "umbrella" matches nothing, so the empty view shows. The recommend panel lists four best
        // sellers, and the title ends in (0).
        ProductListActivity list = open(search("umbrella"));
        View recommend = Screens.waitFor(() -> list.findViewById(R.id.product_list_recommend).getVisibility() == View.VISIBLE
                ? list.findViewById(R.id.product_list_recommend) : null);
        ListView recommended = (ListView) recommend.findViewById(R.id.product_list_recommend_listview);
        assertEquals(4, recommended.getAdapter().getCount());
        assertEquals("11-102-001", ((ProductDetailsInfo) recommended.getAdapter().getItem(0)).getCode());
        assertEquals(View.VISIBLE, list.findViewById(R.id.product_list_empty_view).getVisibility());
        assertTrue(title(list).endsWith("(0)"));
        Screens.draw(list, "product-list-empty");
    }
}
