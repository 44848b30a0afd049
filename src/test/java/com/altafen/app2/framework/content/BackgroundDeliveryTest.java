/*
 * Checks that results and errors from background work reach the screen code on the main thread,
 * and that the content observer shows the loading, error or content view in turn. Every callback
 * appends an event tagged with the thread it ran on to one shared list, and the tests idle the
 * main looper until enough events have arrived. The resolver's first query fails and a click on
 * the retry view runs it again.
 */
package com.altafen.app2.framework.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.altafen.app2.R;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.ServiceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Background work (MyAsyncTask, CBContentResolver): the result or the error reaches the screen's
 * code on the main thread, and the observer switches the page's loading, content and error views.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundDeliveryTest {

    /**
     * One list per test instance; JUnit makes a new instance for each test, so events never carry
     * over.
     */
    private final List<String> mEvents = new ArrayList<>();

    private void record(String event) {
        // The suffix records whether a callback ran on the main looper, which is what the
        // assertions check.
        mEvents.add(event + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@background"));
    }

    /** Runs the main looper until n events arrived (the work itself runs on real threads). */
    private void awaitEvents(int n) throws InterruptedException {
        // Gives up after about five seconds without failing; the assertions after it report the
        // problem.
        for (int i = 0; i < 500 && mEvents.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void myAsyncTaskDeliversResultAndErrorOnTheMainThread() throws Exception {
        new MyAsyncTask<String>(RuntimeEnvironment.getApplication()) {
            public String callService() {
                return "result";
            }

            public void onLoaded(String result) {
                record("loaded " + result);
            }
        }.executeTask();
        // The first task must finish before the second starts, so the two events arrive in a fixed
        // order.
        awaitEvents(1);
        MyAsyncTask<String> failing = new MyAsyncTask<String>(RuntimeEnvironment.getApplication()) {
            public String callService() throws ServiceException {
                // 503 is the response code the error handler reads back below.
                throw new ServiceException(503);
            }

            public void onLoaded(String result) {
                record("loaded " + result);
            }
        };
        failing.setOnError(new MyAsyncTask.OnError() {
            public void handleError(Exception e) {
                record("error " + ((ServiceException) e).getResponseCode());
            }
        });
        failing.executeTask();
        awaitEvents(2);

        assertEquals("[loaded result@main, error 503@main]", mEvents.toString());
        // For this ServiceException the task's error message is the web server error string from
        // the app's resources.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.web_server_error_message),
                failing.getErrorMessage());
    }

    @Test
    public void resolverShowsContentOrErrorAndRetriesFromTheErrorView() throws Exception {
        // Inflated without a parent, so the views exist but are never attached to a window.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.base_frame, null);
        final int[] calls = { 0 };
        CBContentResolver<String> resolver = new CBContentResolver<String>() {
            public String query() throws IOException, ServiceException, BizException {
                // The prefix increment makes the first call 1, so only the first query throws.
                if (++calls[0] == 1) {
                    throw new BizException("已售完");
                }
                return "page";
            }

            public void onLoaded(String result) {
                record("loaded " + result);
            }

            public void onPostLoaded(String result) {
                record("shown " + result);
            }

            public void onError(String errorCode, String errorMessage) {
                record("error " + errorMessage);
            }
        };
        ContentStateObserver observer = new ContentStateObserver();
        // The observer is given the content, loading and error view ids inside the inflated frame.
        observer.setView(root, R.id.base_content, R.id.loading, R.id.error);
        observer.setResolver(resolver);
        resolver.setVisible(true);

        resolver.startQuery();
        // The loading view is shown as soon as the query starts, before its background work is
        // done.
        assertEquals(View.VISIBLE, root.findViewById(R.id.loading).getVisibility());
        awaitEvents(1);
        // A BizException reaches only onError with its message; onLoaded is not called.
        assertEquals("[error 已售完@main]", mEvents.toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.error).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.base_content).getVisibility());

        // performClick returns true only when a click listener is set, proving the retry view is
        // wired to run the query again.
        assertTrue(root.findViewById(R.id.retry).performClick());
        awaitEvents(3);
        // On success onLoaded runs before onPostLoaded, both on the main thread.
        assertEquals("[error 已售完@main, loaded page@main, shown page@main]", mEvents.toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.base_content).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.error).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.loading).getVisibility());
    }
}
