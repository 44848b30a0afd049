/*
 * Checks the paged list adapter through a fake resolver that hands out pages of strings and a
 * scroll listener that asks for the next page. A query runs in the background; while it runs the
 * adapter shows one extra loading row, and a failed page leaves an error row that only an explicit
 * retry clears. Paging stops once the loaded count reaches the page info's total. A second test
 * shows that clearing the list drops a page still in flight, so only the newer query's rows stay.
 */
package com.altafen.app2.framework.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altafen.app2.Screens;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.webservice.ServiceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The paged lists: pages appended, a trailing loading or error row, the last page ends the paging. */
@RunWith(RobolectricTestRunner.class)
public class MyDecoratedAdapterTest {

    /**
     * Every page reports size 2 and total 3, so page 1 with two items and page 2 with one item
     * complete the list.
     */
    static class Page implements HasCollection<String>, HasPageInfo {
        final List<String> mItems;
        final PageInfo mPageInfo = new PageInfo();

        Page(int number, String... items) {
            mItems = Arrays.asList(items);
            mPageInfo.setPageNumber(number);
            mPageInfo.setPageSize(2);
            mPageInfo.setTotalCount(3);
        }

        public Collection<String> getList() {
            return mItems;
        }

        public PageInfo getPageInfo() {
            return mPageInfo;
        }
    }

    /**
     * Rows read their text from getItem; the error row gets the fixed text "error" so a test can
     * tell it apart from the loading row, which is empty.
     */
    static class Rows extends MyDecoratedAdapter<String> {
        Rows(Context context) {
            super(context);
        }

        protected View newNormalView(int position, View convertView, ViewGroup parent) {
            TextView row = new TextView(mContext);
            row.setText((String) getItem(position));
            return row;
        }

        protected View newLoadingView(Context context, ViewGroup parent) {
            return new TextView(context);
        }

        protected View newErrorView(Context context, ViewGroup parent) {
            TextView row = new TextView(context);
            row.setText("error");
            return row;
        }
    }

    private static void await(Rows rows) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart, about five seconds, idling the main looper so
        // results posted there are delivered. It returns quietly on timeout; the following
        // assertions then fail.
        for (int i = 0; i < 500 && rows.isLoading(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pagesAreAppendedUntilTheLastAndAFailedPageIsRetried() throws Exception {
        // An array holds the call count because the anonymous resolver can only capture
        // effectively final locals.
        final int[] page = { 0 };
        CBCollectionResolver<String> resolver = new CBCollectionResolver<String>() {
            public HasCollection<String> query() throws IOException, ServiceException, BizException {
                page[0]++;
                // Only the second call fails, so the retry, which is the third call, succeeds with
                // page 2.
                if (page[0] == 2) {
                    throw new IOException("offline");
                }
                return page[0] == 1 ? new Page(1, "a", "b") : new Page(2, "c");
            }
        };
        Rows rows = new Rows(RuntimeEnvironment.getApplication());
        rows.setVisible(true);
        MyDecoratedAdapter.ListScrollListener atEnd = new MyDecoratedAdapter.ListScrollListener(rows, resolver);

        rows.startQuery(resolver);
        // Before the first page arrives, the loading row is the only row.
        assertEquals(1, rows.getCount()); // the loading row
        await(rows);
        assertEquals(2, rows.getCount());

        // Arguments are first visible 0, two visible and two in total, so the last row is on
        // screen and the listener asks for page 2; the view argument is null here.
        atEnd.onScroll(null, 0, 2, 2); // page 2 fails: an error row after the rows
        await(rows);
        assertEquals(3, rows.getCount());
        // The error row has no item behind it, so getItem returns null.
        assertNull(rows.getItem(2));
        assertEquals("error", ((TextView) rows.getView(2, null, null)).getText().toString());
        // Reaching the end again while the error row shows starts no query.
        atEnd.onScroll(null, 0, 3, 3); // no automatic retry past an error
        assertFalse(rows.isLoading());

        // Retry asks for the failed page again, the third query.
        rows.retry();
        await(rows);
        assertEquals(Arrays.asList("a", "b", "c"), rows.getList());
        assertEquals(3, rows.getCount());
        // Three items loaded and a total of 3: scrolling to the end starts nothing.
        atEnd.onScroll(null, 0, 3, 3); // 3 of 3 loaded: no more pages
        assertFalse(rows.isLoading());
        // Three queries in all: page 1, the failed page 2 and its retry.
        assertEquals(3, page[0]);
    }

    /** A filter switch clears the list while a page is still loading: the new query runs, the old page is dropped. */
    @Test
    public void aQueryAfterClearReplacesThePageStillLoading() throws Exception {
        // The latch keeps the old query blocked until the new one has finished, so its page
        // arrives last.
        final CountDownLatch oldPage = new CountDownLatch(1);
        CBCollectionResolver<String> before = new CBCollectionResolver<String>() {
            public HasCollection<String> query() throws IOException, ServiceException, BizException {
                try {
                    oldPage.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                return new Page(1, "a", "b");
            }
        };
        CBCollectionResolver<String> after = new CBCollectionResolver<String>() {
            public HasCollection<String> query() throws IOException, ServiceException, BizException {
                return new Page(1, "x");
            }
        };
        Rows rows = new Rows(RuntimeEnvironment.getApplication());
        rows.setVisible(true);
        rows.startQuery(before);
        // Clearing while the first query is still blocked is the filter switch being tested.
        rows.clear();
        rows.startQuery(after);
        await(rows);
        // Releases the old query only now, so its page ends after the new one and must be
        // discarded.
        oldPage.countDown();
        Screens.waitForBackgroundWork();
        // Only the new query's row is kept; the old page's "a" and "b" never appear.
        assertEquals(Arrays.asList("x"), rows.getList());
    }
}
