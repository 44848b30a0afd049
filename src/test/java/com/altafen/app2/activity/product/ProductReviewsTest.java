/*
 * Robolectric tests of a product's reviews, run against the local shop server fixture. That server
 * starts once for the class and is reset after each test. Each test opens the product page or a
 * review screen and polls with Screens.waitFor until the awaited views or list are filled, then
 * asserts the counts, titles and labels. The reviews helper waits for a list to finish loading at
 * an exact size, so a tab switch is only checked once its own list has replaced the previous one.
 * The last test signs in, writes a review and reads it back from both the fixture's stored data
 * and a fresh list screen.
 */
package com.altafen.app2.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.altafen.app2.DemoLogin;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.product.ImageData;
import com.altafen.app2.entity.product.ProductReviewItemInfo;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;
import com.altafen.app2.webservice.ProductService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A product's reviews: the page's summary and tabs, the full list by type, a review written and then shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductReviewsTest {

    /**
     * Starts the server once for the whole class; per-test state is cleared in tearDown instead.
     */
    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @After
    public void tearDown() {
        // Signing out and resetting after each test keeps a review stored by one test, and its
        // signed-in state, out of the counts the next test asserts.
        DemoLogin.logOut();
        ShopServerFixture.reset();
    }

    /** The titles in a review list once its load has ended. */
    @SuppressWarnings("unchecked")
    private static List<ProductReviewItemInfo> reviews(ListView listView, int count) throws Exception {
        // waitFor keeps polling while the lambda returns null. The adapter is null before the
        // first load, and the size must match exactly with loading over, so the list left by the
        // previous tab (say 5 rows while waiting for 1) is never returned.
        return Screens.waitFor(() -> {
            MyDecoratedAdapter<ProductReviewItemInfo> adapter = (MyDecoratedAdapter<ProductReviewItemInfo>) listView.getAdapter();
            return adapter != null && !adapter.isLoading() && adapter.getList().size() == count ? adapter.getList() : null;
        });
    }

    @Test
    public void thePagesReviewTabsShowTheirOwnType() throws Exception {
        ProductActivity page = ProductActivityTest.open("11-101-001");
        // The page's summary is ready once it holds two review rows.
        ViewGroup summary = Screens.waitFor(() -> {
            ViewGroup home = (ViewGroup) page.findViewById(R.id.product_home_comment);
            return home.getChildCount() == 2 ? home : null;
        });
        // All reviews count 5 and photo reviews 2; the tab labels below add up the same way: 3
        // good + 1 middle + 1 poor = 5.
        assertEquals("(5)", ProductActivityTest.text(page, R.id.product_comment_allcount));
        assertEquals("(2)", ProductActivityTest.text(page, R.id.product_comment_sunorder));
        assertEquals("s***y", ProductActivityTest.text(summary.getChildAt(0), R.id.product_detail_customer_reviews_name_textview));

        // Switching to the middle tab reloads the shared list with that tab's single review.
        page.findViewById(R.id.product_tab_comment_middle_framelayout).performClick();
        ListView list = (ListView) page.findViewById(R.id.product_tab_comment_listview);
        assertEquals("It is fine", reviews(list, 1).get(0).getTitle());
        assertEquals("好评(3)", ProductActivityTest.text(page, R.id.product_tab_comment_good_textview));
        assertEquals("中评(1)", ProductActivityTest.text(page, R.id.product_tab_comment_middle_textview));
        assertEquals("差评(1)", ProductActivityTest.text(page, R.id.product_tab_comment_poor_textview));
        assertEquals("晒单(2)", ProductActivityTest.text(page, R.id.product_tab_comment_sunorder_textview));
        page.findViewById(R.id.product_tab_comment_sunorder_framelayout).performClick();
        // The photo-review tab has two entries; the second one is checked.
        assertEquals("Great phone", reviews(list, 2).get(1).getTitle());
    }

    @Test
    public void openedOnTheReviewTabTheListShowsTheGoodReviews() throws Exception {
        // as home's review button opens the page
        Bundle bundle = new Bundle();
        // PRODUCT_SELECTED_TAB set to true asks for the page to open on its review tab.
        bundle.putString("product_code", "11-101-001");
        bundle.putBoolean("PRODUCT_SELECTED_TAB", true);
        // goProductDetail only starts an activity, so the page is built from the intent the shadow
        // application recorded.
        ProductUtil.goProductDetail(RuntimeEnvironment.getApplication(), bundle);
        ProductActivity page = Robolectric.buildActivity(ProductActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView list = (ListView) page.findViewById(R.id.product_tab_comment_listview);
        // Opened this way, the list holds the three good reviews.
        assertEquals("Love the colour", reviews(list, 3).get(0).getTitle());
        assertEquals("好评(3)", ProductActivityTest.text(page, R.id.product_tab_comment_good_textview));
    }

    @Test
    public void theSummaryShowsTheFirstReviewsAgainAfterATabWasRead() throws Exception {
        ProductActivity page = ProductActivityTest.open("11-101-001");
        ViewGroup summary = (ViewGroup) page.findViewById(R.id.product_home_comment);
        // The summary must be filled before the tab is switched; otherwise the later check could
        // read a summary that was never loaded.
        Screens.waitFor(() -> summary.getChildCount() == 2 ? summary : null);
        page.findViewById(R.id.product_tab_comment_middle_framelayout).performClick();
        ListView list = (ListView) page.findViewById(R.id.product_tab_comment_listview);
        reviews(list, 1);
        // Going back to all reviews reloads the list with all 5. waitForBackgroundWork then lets
        // any pending loads end before the summary is checked for its original two rows.
        page.findViewById(R.id.product_comment_layout).performClick();
        reviews(list, 5);
        Screens.waitForBackgroundWork();
        assertEquals(2, summary.getChildCount());
        assertEquals("s***y", ProductActivityTest.text(summary.getChildAt(0), R.id.product_detail_customer_reviews_name_textview));
    }

    /** The customer reviews screen binds its first rows (no recycled row yet) to the reviewer and the review. */
    @Test
    public void theCustomerReviewsScreenShowsItsFirstRows() throws Exception {
        // The screen's extra is the product's details, fetched straight from the fixture through
        // ProductService.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailCustomerReviewsActivity.class)
                .putExtra("product_detail_info", new ProductService().getProductDetails("11-101-001"));
        ProductDetailCustomerReviewsActivity screen = Robolectric.buildActivity(ProductDetailCustomerReviewsActivity.class,
                intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.product_detail_customer_reviews_listview);
        // child 0 is the list's header
        View row = Screens.waitFor(() -> list.getChildCount() > 1
                && list.getChildAt(1).findViewById(R.id.product_detail_customer_reviews_name_textview) != null
                ? list.getChildAt(1) : null);
        // The review text is shown with a label prefix before it.
        assertEquals("内容：Black looks classy", ProductActivityTest.text(row, R.id.product_detail_comment_prons_textview));
        // Renders the screen to an image under the given name.
        Screens.draw(screen, "product-customer-reviews");
    }

    @Test
    public void aWrittenReviewIsStoredAndShownInTheReviewList() throws Exception {
        ProductActivity page = ProductActivityTest.open("11-101-001");
        // the "all reviews" row (android:onClick="toUserCommentPage")
        ((View) page.findViewById(R.id.product_comment_count).getParent()).performClick();
        Intent toList = shadowOf(page).getNextStartedActivity();
        ProductCommentListActivity comments = Robolectric.buildActivity(ProductCommentListActivity.class, toList).setup().get();
        ListView list = (ListView) comments.findViewById(R.id.product_tab_comment_listview);
        // The list screen opens on the good tab, which holds 3 reviews.
        assertEquals("Love the colour", reviews(list, 3).get(0).getTitle());
        comments.findViewById(R.id.product_tab_comment_poor_framelayout).performClick();
        assertEquals("Not for me", reviews(list, 1).get(0).getTitle());
        Screens.draw(comments, "product-reviews-poor");
        // its photo opens the viewer on the review's photos
        ViewGroup photos = (ViewGroup) list.getChildAt(0).findViewById(R.id.product_detail_sunorder_image_linearlayout);
        photos.getChildAt(0).performClick();
        Intent toViewer = shadowOf(comments).getNextStartedActivity();
        assertEquals(ProductPhotoSpecificationActivity.class.getName(), toViewer.getComponent().getClassName());
        // The viewer receives an ImageData extra holding only this review's single photo path.
        List<String> shownPhotos = ((ImageData) toViewer.getSerializableExtra("PRODUCT_PHOTO_SPECIFICATION_DATA")).getImageList();
        assertEquals(1, shownPhotos.size());
        assertTrue(shownPhotos.get(0), shownPhotos.get(0).endsWith("images/reviews/2001-c.png"));

        // Signed in before the tab reload, so the write button is awaited until it becomes
        // visible.
        DemoLogin.logIn();
        comments.findViewById(R.id.product_tab_comment_good_framelayout).performClick();
        reviews(list, 3);
        View write = comments.findViewById(R.id.product_tab_comment_write_imageview);
        Screens.waitFor(() -> write.getVisibility() == View.VISIBLE ? write : null);
        write.performClick();
        Intent toWrite = shadowOf(comments).getNextStartedActivity();
        ProductDetailCommentReviewActivity form = Robolectric.buildActivity(ProductDetailCommentReviewActivity.class, toWrite).setup().get();
        ViewGroup scores = (ViewGroup) form.findViewById(R.id.product_detail_comment_review_product_propertys_layout);
        // The form builds one score row per property; 4 are expected for this product.
        assertEquals(4, scores.getChildCount());
        ((EditText) form.findViewById(R.id.product_detail_comment_review_title_edittext)).setText("Solid all round");
        ((EditText) form.findViewById(R.id.product_detail_comment_review_merit_edittext)).setText("Fast and bright");
        ((RatingBar) scores.findViewById(10001)).setRating(3);
        Screens.draw(form, "product-review-form");
        // Submitting finishes the form on success, so the test waits for isFinishing before
        // reading the toast.
        form.findViewById(R.id.btn_right_icon_btn).performClick();
        Screens.waitFor(() -> form.isFinishing() ? form : null);
        assertEquals("您的评论已成功提交，通过审核后即可显示结果，请耐心等待！", ShadowToast.getTextOfLatestToast());
        // The fixture keeps submitted reviews in the account section; the first entry is the one
        // just written.
        JsonObject stored = ShopServerFixture.section("account").getAsJsonObject().getAsJsonArray("reviews").get(0).getAsJsonObject();
        assertEquals("11-101-001", stored.get("ProductCode").getAsString());
        assertEquals("3", stored.get("Score2").getAsString());

        // A fresh list screen from the same intent reloads the good tab, now 4 reviews with the
        // new one first.
        ProductCommentListActivity again = Robolectric.buildActivity(ProductCommentListActivity.class, toList).setup().get();
        List<ProductReviewItemInfo> shown = reviews((ListView) again.findViewById(R.id.product_tab_comment_listview), 4);
        assertEquals("Solid all round", shown.get(0).getTitle());
        // The reviewer name is compared exactly as the list holds it, in its masked form.
        assertEquals("d&#42;&#42;&#42;o", shown.get(0).getCustomerName());
        Screens.draw(again, "product-reviews-with-new");
    }
}
