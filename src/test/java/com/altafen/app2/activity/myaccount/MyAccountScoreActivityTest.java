/*
 * Robolectric tests of the points screen and the gift card screen, run against the started shop
 * server fixture with the demo customer logged in. Tapping a header switches the one shared log
 * list to another log. loaded waits for the list's decorated adapter to finish its page, and row
 * builds a row's view to read one text from it. The tests check page sizes, paging by scroll, and
 * how the obtained log rebuilds when it is shown again.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Points: the total and the obtained and used logs, paged; gift cards: the owned and the bound. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAccountScoreActivityTest {

    @Before
    public void logIn() throws Exception {
        ShopServerFixture.start();
        AccountLogin.logIn("demo", "demo1234");
    }

    @After
    public void logOut() {
        AccountLogin.logOut();
    }

    /** The list's adapter once no page is loading. */
    private static MyDecoratedAdapter<?> loaded(ListView list) throws InterruptedException {
        // Yields null until the adapter is a MyDecoratedAdapter that is not loading, so callers
        // read the list only once a page has fully arrived.
        return Screens.waitFor(() -> list.getAdapter() instanceof MyDecoratedAdapter
                && !((MyDecoratedAdapter<?>) list.getAdapter()).isLoading() ? (MyDecoratedAdapter<?>) list.getAdapter() : null);
    }

    private static String row(ListView list, int position, int text) {
        // Builds a fresh view for the position and reads the text of the given view id.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(text)).getText().toString();
    }

    @Test
    public void theLogsPageThroughTheServersEntries() throws Exception {
        MyAccountScoreActivity score = Robolectric.buildActivity(MyAccountScoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountScoreActivity.class)).setup().get();
        // The total points text ends with the fixture's total of 320.
        assertTrue(((TextView) score.findViewById(R.id.myaccount_score_total_not_empty)).getText().toString().endsWith("320"));

        score.findViewById(R.id.myaccount_score_obtain_header).performClick();
        ListView list = (ListView) score.findViewById(R.id.myaccount_score_log_listview);
        // A full first page holds ten entries.
        assertEquals(10, loaded(list).getList().size());
        assertTrue(row(list, 0, R.id.myaccount_score_log_textview).startsWith("获得积分：10\n获得方式：Review"));
        // Reports the first visible position 0, ten visible rows and ten in total, so the last row
        // is visible and the list asks for its next page. The fixture's eleventh entry makes the
        // size 11.
        shadowOf(list).getOnScrollListener().onScroll(list, 0, 10, 10);
        assertEquals(11, loaded(list).getList().size());
        assertTrue(row(list, 10, R.id.myaccount_score_log_textview).contains("Sign-up gift"));
        Screens.draw(score, "myaccount_score");

        // The same list now shows the used log, which holds one entry.
        score.findViewById(R.id.myaccount_score_usage_header).performClick();
        assertEquals(1, loaded(list).getList().size());
        assertTrue(row(list, 0, R.id.myaccount_score_log_textview).contains("Used on order 8101"));
    }

    /** Back on the obtained log while the used one still loads, the log is built again from its first page. */
    @Test
    public void theObtainedLogIsRebuiltFromItsFirstPage() throws Exception {
        MyAccountScoreActivity score = Robolectric.buildActivity(MyAccountScoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountScoreActivity.class)).setup().get();
        score.findViewById(R.id.myaccount_score_obtain_header).performClick();
        ListView list = (ListView) score.findViewById(R.id.myaccount_score_log_listview);
        assertEquals(10, loaded(list).getList().size());
        shadowOf(list).getOnScrollListener().onScroll(list, 0, 10, 10);
        assertEquals(11, loaded(list).getList().size());

        // Switching away and straight back, without waiting for the used log, is the case that
        // must start the obtained log over.
        score.findViewById(R.id.myaccount_score_usage_header).performClick();
        score.findViewById(R.id.myaccount_score_obtain_header).performClick();
        // Ten, not eleven: the page fetched earlier by scrolling is gone and the list restarted
        // from page one.
        assertEquals(10, loaded(list).getList().size());
        assertTrue(row(list, 0, R.id.myaccount_score_log_textview).startsWith("获得积分：10\n获得方式：Review"));
    }

    @Test
    public void giftCardsShowTheOwnedAndTheBoundOnes() throws Exception {
        // The gift card screen opens on the owned cards, two in the fixture.
        MyAccountGiftCardActivity cards = Robolectric.buildActivity(MyAccountGiftCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountGiftCardActivity.class)).setup().get();
        ListView list = (ListView) cards.findViewById(R.id.myaccount_giftcard_log_listview);
        assertEquals(2, loaded(list).getList().size());
        assertTrue(row(list, 0, R.id.myaccount_giftcard_textview).startsWith("卡号：GC6001234"));
        Screens.draw(cards, "myaccount_giftcard");

        // The bound header switches the same list to the bound cards, one in the fixture.
        cards.findViewById(R.id.myaccount_giftcard_bind_header).performClick();
        assertEquals(1, loaded(list).getList().size());
        assertTrue(row(list, 0, R.id.myaccount_giftcard_textview).startsWith("卡号：GC80010001"));
    }
}
