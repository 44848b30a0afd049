/*
 * Opens GroupProductActivity and GiftProductActivity straight from intents that carry the extras
 * the app's own callers pass, and checks what each page shows once the fixture server has replied.
 * The group buy tests read the deal's labels, the review tabs and summary, the "may like" strip,
 * the best sellers, and what the join button puts into the cart. The gift test checks which screen
 * the exchange button opens, with and without a voucher code. The fixture server starts once for
 * the class and is reset after each test, and no login is made. The waits poll a view or an intent
 * until the asynchronous reply has filled it.
 */
package com.altafen.app2.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.checkout.GiftCheckOutActivity;
import com.altafen.app2.activity.gift.GiftMallLoginActivity;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.product.ProductReviewItemInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The group buy page (as the lists and home open it) and the gift voucher product page (as the gift mall opens it). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupAndGiftProductTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @After
    public void tearDown() {
        ShopServerFixture.reset();
    }

    @Test
    public void aGroupBuyShowsItsDealAndJoiningPutsItInTheCart() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupProductActivity.class)
                .putExtra("GROUP_BUY_SYSNO", 601);
        // setup() runs the activity through create, start and resume, so the page sends its
        // requests; the product name filling in is taken as the sign that the reply is in.
        GroupProductActivity page = Robolectric.buildActivity(GroupProductActivity.class, intent).setup().get();
        TextView name = (TextView) page.findViewById(R.id.product_detail_product_name_textview);
        Screens.waitFor(() -> name.getText().length() > 0 ? name : null);
        assertEquals("Breeze mini smartphone, 64 GB, white", name.getText().toString());
        assertEquals("￥999.00", ProductActivityTest.text(page, R.id.product_detail_currentprice));
        assertEquals("6.7折", ProductActivityTest.text(page, R.id.group_product_detail_discount_textview));
        assertEquals("7人已购买", ProductActivityTest.text(page, R.id.group_product_detail_sellCount_textview));
        assertEquals("3 more buyers to make the deal", ProductActivityTest.text(page, R.id.group_product_detail_status_textview));
        assertEquals("立即参团", ProductActivityTest.text(page, R.id.product_detail_btn_countdown_name_textview));
        // "may like" is about the group buy's product: never itself
        ViewGroup mayLike = (ViewGroup) page.findViewById(R.id.product_detail_maybelikeproducts_list_layout);
        // The strip fills separately from the name, so it is awaited on its own; every entry is
        // then checked not to be the Breeze product itself.
        Screens.waitFor(() -> mayLike.getChildCount() > 0 ? mayLike : null);
        for (int i = 0; i < mayLike.getChildCount(); i++) {
            assertFalse(ProductActivityTest.text(mayLike.getChildAt(i), R.id.product_detail_maybelikeproducts_title)
                    .startsWith("Breeze"));
        }
        Screens.draw(page, "group-product");

        // its review tabs ask for their own type of the group buy's product
        page.findViewById(R.id.product_tab_comment_poor_framelayout).performClick();
        android.widget.ListView reviews = (android.widget.ListView) page.findViewById(R.id.product_tab_comment_listview);
        // The poor tab's label showing a count of 0 means its query has come back; only then is
        // the good tab clicked, so the list read next belongs to the good tab.
        Screens.waitFor(() -> "差评(0)".equals(ProductActivityTest.text(page, R.id.product_tab_comment_poor_textview)) ? page : null);
        page.findViewById(R.id.product_tab_comment_good_framelayout).performClick();
        // Waits until the first item is a review rather than another row kind. In the loop, items
        // that are not reviews pass the instanceof check, and every review must score at least 4.
        Screens.waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() > 0
                && reviews.getAdapter().getItem(0) instanceof ProductReviewItemInfo ? reviews : null);
        for (int i = 0; i < reviews.getAdapter().getCount(); i++) {
            Object review = reviews.getAdapter().getItem(i);
            assertTrue(!(review instanceof ProductReviewItemInfo) || ((ProductReviewItemInfo) review).getScore() >= 4);
        }

        page.findViewById(R.id.product_detail_btn_countdown_button_linearlayout).performClick();
        // The join button adds product 2002 to the cart; get(2002) returning null would throw here
        // instead of failing the assert.
        assertTrue(Cart.getInstance().get(2002).getQuantity() > 0);

        // its best sellers get the group buy's product
        page.findViewById(R.id.product_box_hot_sales_linearlayout).performClick();
        Intent toBest = shadowOf(page).getNextStartedActivity();
        ProductDetailBestSellActivity best = Robolectric.buildActivity(ProductDetailBestSellActivity.class, toBest).setup().get();
        android.widget.ListView bestList = (android.widget.ListView) best.findViewById(R.id.myaccount_my_best_sell_listview);
        Screens.waitFor(() -> bestList.getAdapter() != null ? bestList : null);
        // The best-seller page built from the started intent lists exactly four rows for this
        // product.
        assertEquals(4, bestList.getAdapter().getCount());
    }

    @Test
    public void aGroupBuysSummaryShowsItsFirstReviewsAgainAfterATabWasRead() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupProductActivity.class)
                .putExtra("GROUP_BUY_SYSNO", 601);
        GroupProductActivity page = Robolectric.buildActivity(GroupProductActivity.class, intent).setup().get();
        ViewGroup summary = (ViewGroup) page.findViewById(R.id.product_home_comment);
        // The summary first holds one review, before any tab is read.
        Screens.waitFor(() -> summary.getChildCount() == 1 ? summary : null);
        page.findViewById(R.id.product_tab_comment_good_framelayout).performClick();
        // The good tab's label carrying a count of 1 marks its reply as handled.
        Screens.waitFor(() -> "好评(1)".equals(ProductActivityTest.text(page, R.id.product_tab_comment_good_textview)) ? page : null);
        Screens.waitForBackgroundWork();
        // Tapping the comment layout while a tab has been read must leave the summary with its
        // single first review, and must not fill it with the tab's list.
        page.findViewById(R.id.product_comment_layout).performClick();
        Screens.waitForBackgroundWork();
        assertEquals(1, summary.getChildCount());
        // The reviewer name is shown masked, as the fixture's review yields it.
        assertEquals("k***e", ProductActivityTest.text(summary.getChildAt(0), R.id.product_detail_customer_reviews_name_textview));
    }

    /** Opened on the sun-order tab (as the sun-order list opens a product), the tab lists the sun orders, not the first reviews. */
    @Test
    public void openedOnTheSunOrderTabTheListShowsSunOrders() throws Exception {
        // Both tab extras are set, so the page opens on the review section with the sun-order tab
        // chosen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupProductActivity.class)
                .putExtra("GROUP_BUY_SYSNO", 601).putExtra(GroupProductActivity.PRODUCT_SELECTED_TAB_REVIEW, true)
                .putExtra(GroupProductActivity.PRODUCT_SELECTED_TAB_SUNORDER, true);
        GroupProductActivity page = Robolectric.buildActivity(GroupProductActivity.class, intent).setup().get();
        // the summary still shows the product's one review, which has no photos
        ViewGroup summary = (ViewGroup) page.findViewById(R.id.product_home_comment);
        Screens.waitFor(() -> summary.getChildCount() == 1 ? summary : null);
        // The list is read without waiting on its adapter, which must be set by the time
        // background work settles.
        Screens.waitForBackgroundWork();
        android.widget.ListView reviews = (android.widget.ListView) page.findViewById(R.id.product_tab_comment_listview);
        for (int i = 0; i < reviews.getAdapter().getCount(); i++) {
            assertFalse(reviews.getAdapter().getItem(i) instanceof ProductReviewItemInfo);
        }
        // With no sun-order rows, the empty text view is shown in place of the list's rows.
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.product_revuew_listview_empty_textview).getVisibility());
    }

    /**
     * Starts the gift page with a voucher code, a price of 300.0 and product code 21-101-001, the
     * extras the gift mall sends. It returns once the name has filled, so callers can read the
     * page at once.
     */
    private static GiftProductActivity giftPage(String cardCode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftProductActivity.class)
                .putExtra("PRODUCT_GIFT_CARD_CODE", cardCode).putExtra("PRODUCT_GIFT_CARD_PRICE", 300.0)
                .putExtra("product_code", "21-101-001");
        GiftProductActivity page = Robolectric.buildActivity(GiftProductActivity.class, intent).setup().get();
        TextView name = (TextView) page.findViewById(R.id.product_detail_product_name_textview);
        Screens.waitFor(() -> name.getText().length() > 0 ? name : null);
        return page;
    }

    @Test
    public void aGiftProductIsExchangedWithTheVoucherItWasOpenedWith() throws Exception {
        GiftProductActivity page = giftPage("YL000369");
        assertEquals("Non-stick frying pan, 28 cm", ProductActivityTest.text(page, R.id.product_detail_product_name_textview));
        assertEquals("立即兑换", ProductActivityTest.text(page, R.id.product_detail_addtocart));
        Screens.draw(page, "gift-product");

        page.findViewById(R.id.product_detail_addtocart).performClick();
        // The checkout screen is started after the click asynchronously, so the started intent is
        // polled for rather than read at once.
        Intent next = Screens.waitFor(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(GiftCheckOutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("YL000369", next.getStringExtra("GIFT_CHECK_OUT_GIFT_CARD_CODE"));
        // 2005 is the sysno of product 21-101-001, the code the page was opened with.
        assertEquals(2005, next.getIntExtra("GIFT_CHECK_OUT_PRODUCT_SYSNO", 0));

        // without a voucher the gift mall's login comes first
        GiftProductActivity withoutCard = giftPage("");
        withoutCard.findViewById(R.id.product_detail_addtocart).performClick();
        assertEquals(GiftMallLoginActivity.class.getName(),
                shadowOf(withoutCard).getNextStartedActivity().getComponent().getClassName());
    }
}
