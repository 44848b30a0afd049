/*
 * Walks CategoryActivity through three levels of the server's category data. It starts with the
 * level-1 list and the level-2 panel that opens over the same screen. A second CategoryActivity,
 * built from the intent the panel starts, shows the level-3 list and starts ProductListActivity.
 * The server is started once for the class because the screen loads its data from it.
 */
package com.altafen.app2.activity.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.altafen.app2.activity.product.ProductListActivity;
import com.altafen.app2.entity.product.CategoryLevelInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The categories as the home screen opens them: level 1, its level-2 panel, the level-3 list, the product list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @Test
    public void aCategoryLeadsToItsSubCategoriesAndALeafToTheProductList() throws Exception {
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)).setup().get();
        LinearLayout level1 = (LinearLayout) categories.findViewById(R.id.category_list);
        // The level-1 rows arrive after the load, so the count is checked only once at least one
        // row is there.
        Screens.waitFor(() -> level1.getChildCount() > 0 ? level1 : null);
        Screens.draw(categories, "category");
        assertEquals(3, level1.getChildCount());
        View digital = level1.getChildAt(0);
        assertEquals("Digital", ((TextView) digital.findViewById(R.id.category_list_cell_text)).getText().toString());
        assertEquals("Phones/Computers", ((TextView) digital.findViewById(R.id.category_list_cell_secondary)).getText().toString());

        digital.performClick();
        ListView level2 = (ListView) categories.findViewById(R.id.category_list2);
        assertEquals(View.VISIBLE, categories.findViewById(R.id.category_list2_container).getVisibility());
        assertEquals(2, level2.getAdapter().getCount());
        Screens.draw(categories, "category_level2");
        level2.performItemClick(null, 0, 0);
        // Tapping the first level-2 entry opens no products; it starts another category screen
        // with list tag 2 and the Phones category.
        Intent phones = shadowOf(categories).getNextStartedActivity();
        assertEquals(2, phones.getIntExtra("category_list_tag", 0));
        assertEquals("Phones", ((CategoryLevelInfo) phones.getSerializableExtra("category_data")).getCatName());

        // Back with the panel open only hides the panel; the screen stays open.
        categories.onBackPressed();
        assertEquals(View.GONE, categories.findViewById(R.id.category_list2_container).getVisibility());
        assertFalse(categories.isFinishing());

        // The level-3 screen is built from that same intent, so tag 2 and the category data decide
        // its title and list.
        CategoryActivity level3 = Robolectric.buildActivity(CategoryActivity.class, phones).setup().get();
        Screens.draw(level3, "category_level3");
        ListView list3 = (ListView) level3.findViewById(R.id.category_list3);
        assertEquals("Phones", ((TextView) level3.findViewById(R.id.activity_title)).getText().toString());
        assertEquals(2, list3.getAdapter().getCount());
        // The second level-3 entry leads to the product list carrying category 112.
        list3.performItemClick(null, 1, 1);
        Intent products = shadowOf(level3).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), products.getComponent().getClassName());
        assertEquals(112, ((CategoryLevelInfo) products.getSerializableExtra("PRODUCT_CATEGORY_LEVEL_INFO_KEY")).getCatID());
    }
}
