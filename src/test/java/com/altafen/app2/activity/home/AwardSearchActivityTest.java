/*
 * Opens the prize query form, waits for the stores to load from the fixture server, picks a store
 * and then one of its terms, types a card number, and checks the query that the search click packs
 * into the intent for the results screen. The terms spinner only fills after a store is picked, so
 * each step waits for the data the previous one loaded before it selects anything.
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.altafen.app2.entity.product.UILotteryQueryInfo;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The prize query form, as the home page opens it: a store's terms to pick from, the query handed to the results. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AwardSearchActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @Test
    public void aStoresTermsArePickedAndTheQueryGoesToTheResults() throws Exception {
        AwardSearchActivity form = Robolectric.buildActivity(AwardSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AwardSearchActivity.class)).setup().get();
        Spinner stores = (Spinner) form.findViewById(R.id.stores_spinner);
        Spinner terms = (Spinner) form.findViewById(R.id.terms_spinner);
        // The stores arrive asynchronously; the lambda returns null until the spinner has an
        // adapter.
        Screens.waitFor(() -> stores.getAdapter() != null ? true : null);
        assertEquals(3, stores.getAdapter().getCount());

        // as the spinner's list picks it: the pick is reported in the next layout frame
        stores.setSelection(1, false);
        // Running the main looper delivers the selection callback that setSelection queued, and
        // that callback is what loads the chosen store's terms.
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting on a count of three, not only on a set adapter, keeps the test from reading the
        // terms before they are filled.
        Screens.waitFor(() -> terms.getAdapter() != null && terms.getAdapter().getCount() == 3 ? true : null);
        assertEquals("Summer draw", terms.getAdapter().getItem(2));
        terms.setSelection(2, false);
        // The term pick is likewise reported through the looper; the 100 ms idle lets it reach the
        // form before the search reads the selections.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) form.findViewById(R.id.award_membercard_id)).setText("8800001001");
        Screens.draw(form, "award-search");

        // The click handler is called directly, with null for the clicked view.
        form.clickAwardSearch(null);
        Intent results = shadowOf(form).getNextStartedActivity();
        assertEquals(AwardSearchResultActivity.class.getName(), results.getComponent().getClassName());
        UILotteryQueryInfo query = (UILotteryQueryInfo) results.getSerializableExtra(AwardSearchResultActivity.AWARD_DETAIL_INFO);
        // The store picked at position 1 must come through as store ID 21, so the query carries
        // the store's ID rather than its spinner position.
        assertEquals(21, query.getStoreID());
        assertEquals(2, query.getTermsID());
        assertEquals("8800001001", query.getMemberCardID());
    }
}
