/*
 * Opens the news list for one store and checks paging: ten items come first, scrolling to the end
 * loads more, and a row's view-all link opens the detail screen. The detail screen is built from
 * the exact intent the list started, so the identifier that link passes is what the detail loads.
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.altafen.app2.entity.product.NewsItemInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A store's news, as the store home opens them: ten a page, the next page as the list scrolls on; one opens in full. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @Test
    public void theNewsComePageByPageAndOneOpensInFull() throws Exception {
        // store_sysno 21 picks the store whose news the fixture serves.
        InfoActivity news = Robolectric.buildActivity(InfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("store_sysno", 21))
                .setup().get();
        ListView list = (ListView) news.findViewById(R.id.home_info_listview);
        // The first page holds ten items, so a count of at least ten means it has been bound.
        Screens.waitFor(() -> list.getCount() >= 10 ? true : null);
        NewsItemInfo top = (NewsItemInfo) list.getAdapter().getItem(0);
        assertEquals("Kids' play area reopens", top.getmTitle());
        Screens.draw(news, "info");

        // Selecting row 9, the last of the first page, scrolls the list to its end, which triggers
        // the next page; the fixture has 12 items in all.
        list.setSelection(9);
        Screens.draw(news, "info");
        Screens.waitFor(() -> list.getCount() == 12 && list.getAdapter().getItem(11) != null ? true : null);
        // getView builds row 0 fresh, so its view-all text can be clicked without laying out the
        // list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.home_info_item_viewall_textview).performClick();
        Intent toDetail = shadowOf(news).getNextStartedActivity();
        // 5 is the identifier of the top item shown above.
        assertEquals(5, toDetail.getIntExtra(InfoActivity.NEWS_DETAIL_SYSNO, 0));

        InfoDetailAcitvity detail = Robolectric.buildActivity(InfoDetailAcitvity.class, toDetail).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.news_detail_title_textview);
        // The title fills in asynchronously, so the check waits for non-empty text.
        Screens.waitFor(() -> title.getText().length() > 0 ? true : null);
        assertEquals("Kids' play area reopens", title.getText().toString());
        Screens.draw(detail, "info-detail");
    }
}
