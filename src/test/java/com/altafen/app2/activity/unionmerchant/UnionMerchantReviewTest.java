/*
 * Signs in through DemoLogin, posts a merchant review from the create form, then reads the
 * server's stored copy through ShopServerFixture.section and checks the reviews list shows it
 * first. A second test covers the form's two guards: without a login it closes and starts the
 * login screen, and text that is too short is refused with a field error and nothing stored. After
 * each test the login is dropped and the server data reset, so a review written by one test never
 * appears in another.
 */
package com.altafen.app2.activity.unionmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.altafen.app2.DemoLogin;
import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.unionmerchant.UnionMerchantReview;
import com.google.gson.JsonArray;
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

/** A merchant review: written by a signed-in customer, stored by the server, shown in the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnionMerchantReviewTest {

    /**
     * 63 characters, safely more than the twenty that the second test shows are refused.
     */
    private static final String TEXT = "Comfortable seats and a very clear picture in hall one tonight.";

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @After
    public void tearDown() {
        DemoLogin.logOut();
        ShopServerFixture.reset();
    }

    /**
     * Returns the live reviews array of the server's union section, so its size also shows whether
     * a post was stored.
     */
    private static JsonArray storedReviews() {
        return ShopServerFixture.section("union").getAsJsonObject().getAsJsonArray("reviews");
    }

    @Test
    public void aReviewIsStoredAndShownFirstInTheMerchantsReviews() throws Exception {
        // The form checks for a login during setup, so the login must come before the activity is
        // built.
        DemoLogin.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionMerchantCreateReviewActivity.class)
                .putExtra(UnionMerchantCreateReviewActivity.MERCHANTSYSNOKEY, "603");
        UnionMerchantCreateReviewActivity form = Robolectric.buildActivity(UnionMerchantCreateReviewActivity.class, intent).setup().get();
        ((RatingBar) form.findViewById(R.id.unionmerchant_create_review_ratingbar)).setRating(4);
        ((EditText) form.findViewById(R.id.unionmerchant_create_review_content)).setText(TEXT);
        ((EditText) form.findViewById(R.id.product_detail_comment_review_title_edittext)).setText("55");
        MapHost.png(form.getWindow().getDecorView(), "union-review-form");
        form.findViewById(R.id.unionmerchant_review_create_btn).performClick();
        // The form finishes itself after a successful post, which is the signal that the request
        // has ended.
        MapHost.waitFor(form::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // A new review is appended, so the last element of the stored array is the one just
        // posted.
        JsonObject stored = storedReviews().get(storedReviews().size() - 1).getAsJsonObject();
        assertEquals(603, stored.get("MerchantSysNo").getAsInt());
        // The review is stored under the signed-in customer's id, expected to be "1001".
        assertEquals("1001", stored.get("CustomerID").getAsString());
        assertEquals(4, stored.get("Score").getAsInt());
        assertEquals("55.00", stored.get("PerPersonConsumption").getAsString());

        Intent list = new Intent(RuntimeEnvironment.getApplication(), UnionMerchantReviewsActivity.class)
                .putExtra(UnionMerchantReviewsActivity.MERCHAT_SYSNO, "603")
                .putExtra(UnionMerchantReviewsActivity.MERCHAT_NAME, "Star Cinema");
        UnionMerchantReviewsActivity reviews = Robolectric.buildActivity(UnionMerchantReviewsActivity.class, list).setup().get();
        ListView listView = (ListView) reviews.findViewById(R.id.unionmerchant_review_list);
        // Star Cinema already has at least one review, so two or more rows mean the new one has
        // been loaded as well; item 0 must be a review, and it is the newest.
        MapHost.waitFor(() -> listView.getAdapter().getCount() >= 2
                && listView.getAdapter().getItem(0) instanceof UnionMerchantReview);
        UnionMerchantReview first = (UnionMerchantReview) listView.getAdapter().getItem(0);
        assertEquals(TEXT, first.getContent());
        assertEquals("Star Cinema", ((TextView) reviews.findViewById(R.id.unionmerchat_review_merchant_name)).getText().toString());
        MapHost.png(reviews.getWindow().getDecorView(), "union-reviews");

        // The list's add button starts the create form for the same merchant, again passing the
        // sysno as a String.
        reviews.findViewById(R.id.unionmerchant_review_btn_add).performClick();
        Intent next = shadowOf(reviews).getNextStartedActivity();
        assertEquals(UnionMerchantCreateReviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("603", next.getStringExtra(UnionMerchantCreateReviewActivity.MERCHANTSYSNOKEY));
    }

    @Test
    public void theFormNeedsALoginAndMoreThanTwentyCharacters() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionMerchantCreateReviewActivity.class)
                .putExtra(UnionMerchantCreateReviewActivity.MERCHANTSYSNOKEY, "603");
        // Without a login the form finishes during setup and starts LoginActivity; the class is
        // compared by name alone.
        UnionMerchantCreateReviewActivity loggedOut = Robolectric.buildActivity(UnionMerchantCreateReviewActivity.class, intent).setup().get();
        assertTrue(loggedOut.isFinishing());
        assertEquals("com.altafen.app2.activity.myaccount.LoginActivity",
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        DemoLogin.logIn();
        // Counting first makes an unchanged count at the end prove that nothing was posted.
        int before = storedReviews().size();
        UnionMerchantCreateReviewActivity form = Robolectric.buildActivity(UnionMerchantCreateReviewActivity.class, intent).setup().get();
        EditText content = (EditText) form.findViewById(R.id.unionmerchant_create_review_content);
        // Exactly 20 characters: "Twenty" (6), a space (1), "characters" (10) and "..." (3), which
        // is one too few.
        content.setText("Twenty characters...");
        form.findViewById(R.id.unionmerchant_review_create_btn).performClick();
        // Runs any work posted to the main looper, so a request, if one were sent, would show
        // before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(content.getError());
        assertFalse(form.isFinishing());
        assertEquals(before, storedReviews().size());
    }
}
