/*
 * Drives the account review screens under Robolectric against a local shop server fixture. Each
 * test places an order or starts a form from an intent, fills in the form that a list row opens,
 * and submits it. The result is checked twice: once in the JSON the fixture stored, and once in
 * the list after switching tabs. The server starts once for the class, and each test logs in
 * first, then logs out and resets the fixture after. The rows helper and addPhoto hide the waiting
 * on asynchronous loads and on the gallery-then-crop result chain.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.myaccount.MyReviewInfo;
import com.altafen.app2.entity.myaccount.OrderShowMaster;
import com.altafen.app2.activity.product.ProductDetailCommentReviewActivity;
import com.altafen.app2.activity.product.ProductPhotoSpecificationActivity;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Reviews: the products bought and not reviewed, the reviews written, and a photo review with its photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewTest {

    private static final int GALLERY = 2;
    private static final int CROP = 3;

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @Before
    public void logIn() throws Exception {
        // Runs before each test, so every test begins logged in as the demo account, including the
        // ones that reset the server to get a refused query.
        AccountLogin.logIn("demo", "demo1234");
    }

    @After
    public void reset() {
        AccountLogin.logOut();
        ShopServerFixture.reset();
    }

    /**
     * Returns the rows of the list with the given id once its adapter exists and is no longer
     * loading. The lambda returns null while either is not yet true, and waitFor keeps polling on
     * that null. The cast is unchecked because the ListView holds its adapter untyped, so T is
     * only what the caller says, such as MyReviewInfo or OrderShowMaster.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(Activity screen, int listId) throws InterruptedException {
        ListView view = screen.findViewById(listId);
        return AccountLogin.waitFor(() -> {
            MyDecoratedAdapter<T> adapter = (MyDecoratedAdapter<T>) view.getAdapter();
            return adapter == null || adapter.isLoading() ? null : adapter.getList();
        });
    }

    /** A bought product waits for its review; once reviewed on the review page it opens, with stars picked there, it is listed as written. */
    @Test
    public void aBoughtProductIsReviewedAndListed() throws Exception {
        // Orders one unit of the product with sysno 2003, which the to-review tab later lists by
        // its code 11-102-001.
        OrderTest.placeOrder(2003, 1);
        MyReviewInfoActivity reviews = LoginTest.open(MyReviewInfoActivity.class, null);
        // The tab shown on opening has no rows yet, since nothing has been reviewed; clicking the
        // publish frame then switches to the products still waiting for a review.
        assertEquals(0, rows(reviews, R.id.myaccount_my_revuew_listview).size());
        reviews.findViewById(R.id.myaccount_my_revuew_info_publish_framelayout).performClick();
        List<MyReviewInfo> toReview = rows(reviews, R.id.myaccount_my_revuew_listview);
        assertEquals(1, toReview.size());
        assertEquals("11-102-001", toReview.get(0).getProductCode());
        Screens.draw(reviews, "account-reviews-to-write");

        // Its write button opens the review page with the product's rating rows; two are rated lower.
        ListView list = reviews.findViewById(R.id.myaccount_my_revuew_listview);
        // The first visible row is the only product; its publish icon starts the review form,
        // which LoginTest.open builds from the started intent.
        list.getChildAt(0).findViewById(R.id.myaccount_my_review_publish_imageview).performClick();
        ProductDetailCommentReviewActivity form = LoginTest.open(ProductDetailCommentReviewActivity.class, shadowOf(reviews).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.product_detail_comment_review_title_edittext)).setText("Charges fast");
        ((EditText) form.findViewById(R.id.product_detail_comment_review_merit_edittext)).setText("Small and quick");
        // Idling the main looper lets the form lay out its rating bars first, because tapStar
        // computes its touch point from each bar's width and padding.
        shadowOf(Looper.getMainLooper()).idle();
        // The bars with ids 10000 and 10002 get four and two stars. The check below expects the
        // two untapped bars to stay at five, so the stored scores read 4 5 2 5 from Score1 to
        // Score4.
        tapStar(form.findViewById(10000), 4);
        tapStar(form.findViewById(10002), 2);
        Screens.draw(form, "account-review-write");
        form.findViewById(R.id.btn_right_icon_btn).performClick();
        // The test takes the form finishing as the end of the submit, so the fixture is read only
        // after this wait.
        AccountLogin.waitFor(() -> form.isFinishing() ? true : null);
        // The first element of account.reviews is the review just sent, since no other review is
        // made in this test.
        JsonObject stored = ShopServerFixture.section("account").getAsJsonObject().getAsJsonArray("reviews").get(0).getAsJsonObject();
        assertEquals("4 5 2 5", stored.get("Score1").getAsString() + " " + stored.get("Score2").getAsString() + " "
                + stored.get("Score3").getAsString() + " " + stored.get("Score4").getAsString());

        reviews.findViewById(R.id.myaccount_my_revuew_info_published_framelayout).performClick();
        List<MyReviewInfo> written = rows(reviews, R.id.myaccount_my_revuew_listview);
        assertEquals(1, written.size());
        assertEquals("Charges fast", written.get(0).getReviewTitle());
        // 4 equals both Score1 and the mean of 4, 5, 2 and 5, so this check does not tell which of
        // the two the list shows.
        assertEquals(4f, written.get(0).getReviewScore(), 0.01f);
        // Idling lets the written tab's rows lay out before the screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.draw(reviews, "account-reviews-written");
        reviews.findViewById(R.id.myaccount_my_revuew_info_publish_framelayout).performClick();
        // Back on the to-review tab, the reviewed product is no longer listed.
        assertEquals(0, rows(reviews, R.id.myaccount_my_revuew_listview).size());
    }

    /** Taps a rating bar on its nth star, as a finger does. */
    private static void tapStar(RatingBar bar, int star) {
        // x falls 70% of the way into the nth star's slot of the padded width. For a 500 px bar
        // with no padding and 5 stars, star 4 gives 500 × 3.7 / 5 = 370, inside the slot from 300
        // to 400 and away from its edges.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (star - 0.3f) / bar.getNumStars();
        long time = SystemClock.uptimeMillis();
        // Both events share one down time, and the up comes 80 ms later at the same point and
        // mid-height, so the bar receives one tap rather than a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /** Picks a photo from the gallery and hands back its crop, as the system screens do. */
    private static void addPhoto(CreateSunOrderActivity create, int color) throws InterruptedException {
        // The child count is taken first so the wait at the end can tell when this photo's
        // thumbnail has been added, however many photos came before.
        int before = ((LinearLayout) create.findViewById(R.id.create_sun_order_pictures_linearlayout)).getChildCount();
        create.findViewById(R.id.create_sun_order_pictures_button).performClick();
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 of the source dialog is the choice that starts a pick intent, which the next
        // lines check as ACTION_PICK.
        shadowOf(choice).clickOnItem(1);
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The color int makes each returned URI distinct; for example, Color.RED is 0xFFFF0000, so
        // its URI ends in -65536.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + color)));
        // Handing back the picked image makes the activity start the crop step next, and that
        // step's intent is checked by its action.
        Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 250 × 250 bitmap filled with the color under the data extra,
        // so the preview test can check one pixel of it.
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(color);
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        LinearLayout photos = create.findViewById(R.id.create_sun_order_pictures_linearlayout);
        AccountLogin.waitFor(() -> photos.getChildCount() == before + 1 ? true : null);
    }

    /** When the server refuses the first query (the login forgotten), the list shows its error row with the retry button. */
    @Test
    public void aRefusedFirstQueryShowsTheRetryRow() throws Exception {
        // The reset runs after the @Before login, and this test uses that state as the one in
        // which the server refuses the list's first query.
        ShopServerFixture.reset();
        MySunOrderActivity shows = LoginTest.open(MySunOrderActivity.class, null);
        ListView list = shows.findViewById(R.id.mysunorder_listview);
        // Waits on isLoading alone; the adapter is cast without a null check, so it must already
        // be set when the activity opens.
        AccountLogin.waitFor(() -> ((MyDecoratedAdapter<?>) list.getAdapter()).isLoading() ? null : true);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The first child of the visible list is the error row, and its retry view must be shown.
        assertTrue(list.getChildAt(0).findViewById(R.id.retry).isShown());
    }

    /** When the server refuses the first query of the reviews (the login forgotten), the list shows its retry row and the tabs can be chosen again. */
    @Test
    public void aRefusedFirstReviewQueryShowsTheRetryRowAndFreesTheTabs() throws Exception {
        ShopServerFixture.reset();
        MyReviewInfoActivity reviews = LoginTest.open(MyReviewInfoActivity.class, null);
        ListView list = reviews.findViewById(R.id.myaccount_my_revuew_listview);
        AccountLogin.waitFor(() -> ((MyDecoratedAdapter<?>) list.getAdapter()).isLoading() ? null : true);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(list.getChildAt(0).findViewById(R.id.retry).isShown());
        assertTrue(reviews.findViewById(R.id.myaccount_my_revuew_info_publish_framelayout).isEnabled());
    }

    /** An uploaded photo's thumbnail opens the preview, which shows the photo itself. */
    @Test
    public void anUploadedPhotoIsShownInThePreview() throws Exception {
        // No order is placed in this test; the form is started straight from an intent that
        // carries only the product code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateSunOrderActivity.class)
                .putExtra(CreateSunOrderActivity.CREATE_SUN_ORDER_PRODUCT_CODE_KEY, "21-101-001");
        CreateSunOrderActivity create = LoginTest.open(CreateSunOrderActivity.class, intent);
        addPhoto(create, Color.RED);
        LinearLayout photos = create.findViewById(R.id.create_sun_order_pictures_linearlayout);
        photos.getChildAt(0).findViewById(R.id.create_sun_order_image_imageview).performClick();
        ProductPhotoSpecificationActivity preview = LoginTest.open(ProductPhotoSpecificationActivity.class, shadowOf(create).getNextStartedActivity());
        ViewPager pager = preview.findViewById(R.id.product_photo_specification_viewpager);
        // Idling lets the ViewPager create its first page before that child is read.
        shadowOf(Looper.getMainLooper()).idle();
        Drawable shown = ((ImageView) pager.getChildAt(0)).getDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        // (125, 125) is the centre of the 250 px crop. The loose bounds accept any strongly red
        // pixel rather than exactly Color.RED, so scaling or re-encoding of the photo does not
        // fail the check.
        int pixel = ((BitmapDrawable) shown).getBitmap().getPixel(125, 125);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }

    /** A photo review: the unpublished tab opens it for a bought product, three photos are uploaded, it is listed with them. */
    @Test
    public void aPhotoReviewWithThreePhotosIsPublished() throws Exception {
        // Orders product 2005; its code 21-101-001 is what the stored review must carry.
        OrderTest.placeOrder(2005, 1);
        MySunOrderActivity shows = LoginTest.open(MySunOrderActivity.class, null);
        // The opening tab lists published photo reviews and has none yet; the unpublished tab
        // lists bought products that have no photo review.
        assertEquals(0, rows(shows, R.id.mysunorder_listview).size());
        shows.findViewById(R.id.mysunorder_tab_unpublished_framelayout).performClick();
        List<OrderShowMaster> bought = rows(shows, R.id.mysunorder_listview);
        assertEquals("Non-stick frying pan, 28 cm", bought.get(0).getProductTitle());
        // Idling lays out the rows so that getChildAt(0) below finds the bought product's row.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = shows.findViewById(R.id.mysunorder_listview);
        list.getChildAt(0).findViewById(R.id.mysunorder_cell_create_imageview).performClick();
        CreateSunOrderActivity create = LoginTest.open(CreateSunOrderActivity.class, shadowOf(shows).getNextStartedActivity());

        ((EditText) create.findViewById(R.id.create_sun_order_title_edittext)).setText("Nothing sticks");
        ((EditText) create.findViewById(R.id.create_sun_order_content_edittext)).setText("Eggs slide right off.");
        addPhoto(create, Color.RED);
        addPhoto(create, Color.GREEN);
        // Two photos are not enough.
        create.findViewById(R.id.btn_right_icon_btn).performClick();
        // After this toast the form is still open, so a third photo can be added and the submit
        // tried again.
        assertEquals("请上传3-5张照片", ShadowToast.getTextOfLatestToast());
        addPhoto(create, Color.BLUE);
        Screens.draw(create, "account-photo-review-write");
        create.findViewById(R.id.btn_right_icon_btn).performClick();
        AccountLogin.waitFor(() -> create.isFinishing() ? true : null);

        JsonObject review = ShopServerFixture.section("account").getAsJsonObject().getAsJsonArray("reviews").get(0).getAsJsonObject();
        assertEquals(1, review.get("ReviewType").getAsInt());
        assertEquals("21-101-001", review.get("ProductCode").getAsString());
        // The Image field joins the uploaded photos with | characters, so splitting gives 3. The
        // pipe is escaped because split takes a regex, in which a bare | would match the empty
        // string.
        assertEquals(3, review.get("Image").getAsString().split("\\|").length);

        // The published tab reuses the same ListView, which is why list from before is read again
        // after idling.
        shows.findViewById(R.id.mysunorder_tab_published_framelayout).performClick();
        List<OrderShowMaster> published = rows(shows, R.id.mysunorder_listview);
        assertEquals("Nothing sticks", published.get(0).getReviewTitle());
        assertEquals(3, published.get(0).getUIImageList().size());
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        // The row shows one thumbnail per stored image, three in all.
        assertEquals(3, ((LinearLayout) row.findViewById(R.id.mysunorder_cell_image_linearlayout)).getChildCount());
        assertTrue(((TextView) row.findViewById(R.id.mysunorder_cell_content_textview)).getText().toString().contains("Eggs"));
        Screens.draw(shows, "account-photo-reviews");
    }
}
