/*
 * Tests the filter screen with filter groups the fixture server actually returns. search asks for
 * "phone" results through ProductService, and the test passes their filters to
 * ProductFilterActivity under the bundle key the product list uses. One test picks a price value,
 * reads the picked list from the result intent and searches again with it, checking the narrowed
 * hits. The other presets the first group and checks that reset clears it. Groups are addressed by
 * index, so the tests depend on the server returning the same group order each time.
 */
package com.altafen.app2.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.product.BrowseResultInfo;
import com.altafen.app2.entity.product.ProductBrowseCriteria;
import com.altafen.app2.entity.product.ProductFilter;
import com.altafen.app2.webservice.ProductService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The filter screen, with the filter groups of a search result of the server (as the product list hands them on). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductFilterActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    /**
     * The search runs synchronously on the test thread. A null filter means no narrowing.
     */
    private static BrowseResultInfo search(String filter) throws Exception {
        ProductBrowseCriteria criteria = new ProductBrowseCriteria();
        criteria.keyword = "phone";
        criteria.pageNumber = 1;
        criteria.filter = filter;
        return new ProductService().search(criteria);
    }

    /** The value row named so in the group at this index of the screen. */
    private static RadioButton value(ProductFilterActivity screen, int group, String name) {
        // Tapping the group row expands it, so its value rows exist before they are searched.
        ViewGroup groupView = (ViewGroup) ((LinearLayout) screen.findViewById(R.id.product_filer_container)).getChildAt(group);
        groupView.findViewById(R.id.product_filter_group_itemLayout).performClick();
        ViewGroup values = (ViewGroup) groupView.findViewById(R.id.product_filter_group_itemList);
        for (int i = 0; i < values.getChildCount(); i++) {
            RadioButton button = (RadioButton) values.getChildAt(i).findViewById(R.id.product_filter_child_radioButton);
            if (name.equals(button.getText().toString())) {
                return button;
            }
        }
        // An unknown value name fails the test here rather than returning null.
        throw new AssertionError("No value " + name);
    }

    @Test
    public void aPickedValueIsHandedBackAndNarrowsTheSearch() throws Exception {
        List<ProductFilter> filters = search(null).getFilters();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FILTERS_DEFAULT_LIST_FILTER", (Serializable) filters);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductFilterActivity.class).putExtras(bundle);
        ProductFilterActivity screen = Robolectric.buildActivity(ProductFilterActivity.class, intent).setup().get();

        RadioButton range = value(screen, 1, "1000-3000");
        range.performClick();
        Screens.draw(screen, "product-filter");
        // The title bar's right button confirms the picks and finishes with a result.
        screen.findViewById(R.id.btn_right_icon_btn).performClick();

        ShadowActivity shadow = shadowOf(screen);
        // Result code 1 is the code the product list test also sends back through receiveResult.
        assertEquals(1, shadow.getResultCode());
        @SuppressWarnings("unchecked")
        List<ProductFilter> picked = (List<ProductFilter>) shadow.getResultIntent()
                .getSerializableExtra("FILTERS_SELECTED_LIST_FILTER");
        assertEquals("价格", picked.get(1).getName());
        assertEquals("P1000-3000", picked.get(1).getSelectedEnID());

        // The search filter is the picked id after a leading space, for example " P1000-3000".
        BrowseResultInfo narrowed = search(" " + picked.get(1).getSelectedEnID());
        // Two phones fall in the range, and each sell price must lie within [1000, 3000).
        assertEquals(2, narrowed.getPageInfo().getTotalCount());
        for (int i = 0; i < narrowed.getProductListItems().size(); i++) {
            double price = narrowed.getProductListItems().get(i).getPrice().getSellPrice();
            assertEquals(true, price >= 1000 && price < 3000);
        }
    }

    @Test
    public void resetPutsEveryGroupBackToAll() throws Exception {
        // The list is copied, but the first group's filter object itself is preset as the chosen
        // category before the screen starts.
        List<ProductFilter> filters = new ArrayList<>(search(null).getFilters());
        filters.get(0).setSelectedEnID("C111");
        filters.get(0).setSelectedName("Smartphones");
        Bundle bundle = new Bundle();
        bundle.putSerializable("FILTERS_DEFAULT_LIST_FILTER", (Serializable) filters);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductFilterActivity.class).putExtras(bundle);
        ProductFilterActivity screen = Robolectric.buildActivity(ProductFilterActivity.class, intent).setup().get();
        View group = ((LinearLayout) screen.findViewById(R.id.product_filer_container)).getChildAt(0);
        assertEquals("Smartphones", ((TextView) group.findViewById(R.id.product_filter_group_value)).getText().toString());

        // Reset is called directly with a null view, as its click handler would be.
        screen.onClickReset(null);
        // The group row is looked up again after reset, so the check reads what the container now
        // holds.
        group = ((LinearLayout) screen.findViewById(R.id.product_filer_container)).getChildAt(0);
        assertNull(filters.get(0).getSelectedEnID());
        assertEquals("全部", ((TextView) group.findViewById(R.id.product_filter_group_value)).getText().toString());
    }
}
