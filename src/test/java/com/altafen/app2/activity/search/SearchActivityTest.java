/*
 * Tests search as opened from home: hot words fetched from the server fill a table of rows, and a
 * button pages through them. A typed keyword and a tapped hot word each start the product list and
 * are each saved to history, newest first. A long press, confirmed in a dialog, deletes one entry.
 * The words helper counts cells across all rows, since the rows hold varying numbers of words.
 */
package com.altafen.app2.activity.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.altafen.app2.activity.product.ProductListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Search as the home screen opens it: the server's hot words, a keyword kept in history, the results intent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest {

    @BeforeClass
    public static void server() {
        // Starts the shop server that supplies the hot words.
        ShopServerFixture.start();
    }

    private static int words(TableLayout table) {
        // Sums every row's children; for example rows of 4, 4 and 1 give the 9 on the first page.
        int words = 0;
        for (int i = 0; i < table.getChildCount(); i++) {
            words += ((TableRow) table.getChildAt(i)).getChildCount();
        }
        return words;
    }

    @Test
    public void aKeywordIsKeptInHistoryAndOpensTheResults() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        TableLayout hotWords = (TableLayout) search.findViewById(R.id.hotWordLayout2);
        // The hot words load asynchronously, so the table is polled until it has at least one row
        // before anything is counted.
        Screens.waitFor(() -> hotWords.getChildCount() > 0 ? hotWords : null);
        Screens.draw(search, "search");
        assertEquals(9, words(hotWords));
        // Paging replaces the table's contents, leaving 2 words on the next page.
        search.findViewById(R.id.btn_pageHotWord).performClick();
        assertEquals(2, words(hotWords));

        search.findViewById(R.id.search_tab_history_layout).performClick();
        // History is empty before any search, so its empty-state layout is shown.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_empty_layout).getVisibility());

        ((EditText) search.findViewById(R.id.search_keyword_edittext)).setText(" pillow ");
        // The keyword is trimmed before it is passed on: " pillow " becomes "pillow" in the
        // results intent.
        search.onClickSearch(null);
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("pillow", results.getStringExtra("PRODUCT_KEYWORD_FROM_SEARCH_KEY"));
        ((TextView) ((TableRow) hotWords.getChildAt(0)).getChildAt(0)).performClick();
        // The hot word tapped is the first cell of the page now shown; its keyword is captured so
        // history can be checked against it.
        String hotWord = shadowOf(search).getNextStartedActivity().getStringExtra("PRODUCT_KEYWORD_FROM_SEARCH_KEY");

        search.findViewById(R.id.search_tab_history_layout).performClick();
        ListView history = (ListView) search.findViewById(R.id.search_history_listview);
        Screens.draw(search, "search_history");
        // Both searches are kept, and the hot word, searched last, is listed first.
        assertEquals(2, history.getAdapter().getCount());
        View newest = history.getAdapter().getView(0, null, history);
        assertEquals(hotWord, ((TextView) newest.findViewById(R.id.search_list_cell_textview)).getText().toString());

        // The long press opens a confirmation dialog; clicking its positive button deletes the
        // entry, and idling the main looper runs the work that button posts before the count is
        // read.
        history.getOnItemLongClickListener().onItemLongClick(history, newest, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, history.getAdapter().getCount());
        // Only "pillow" remains once the newest entry is deleted.
        assertEquals("pillow", ((TextView) history.getAdapter().getView(0, null, history)
                .findViewById(R.id.search_list_cell_textview)).getText().toString());
    }
}
