/*
 * Drives ProductActivity through the entry the app uses, ProductUtil.goProductDetail, and checks
 * the page against the fixture server's catalog. It covers what the page shows and what its
 * buttons start or change: cart, wish list, arrival notice, share, variants, image viewer, best
 * sellers, packages and the lower detail tabs. The open helper captures the intent started from
 * the application context, builds the activity from it, and waits until the name shows or the page
 * finishes. That second exit lets group buy and voucher products, which are handed to their own
 * pages, return from it too. After each test the demo login is dropped and the fixture reset; the
 * last two tests call ProductUtil's promotion check directly.
 */
package com.altafen.app2.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.altafen.app2.DemoLogin;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.activity.cart.CartActivity;
import com.altafen.app2.activity.myaccount.LoginActivity;
import com.altafen.app2.entity.cart.Cart;
import com.altafen.app2.entity.product.ImageData;
import com.altafen.app2.entity.product.ProductDetailsInfo;
import com.altafen.app2.util.BrowseHistoryManager;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The product page, opened as the lists, search results and home open it (ProductUtil.goProductDetail). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @After
    public void tearDown() {
        DemoLogin.logOut();
        ShopServerFixture.reset();
    }

    /** The product page of a code, as ProductUtil.goProductDetail starts it, once its details show. */
    static ProductActivity open(String code) throws Exception {
        ProductUtil.goProductDetail(RuntimeEnvironment.getApplication(), code);
        // goProductDetail is called on the application, so the started intent is taken from the
        // application's shadow rather than from an activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProductActivity page = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        TextView name = (TextView) page.findViewById(R.id.product_detail_product_name_textview);
        // isFinishing ends the wait for products the page hands on and closes without showing a
        // name. Since && binds before ||, the null guard applies only to the name check.
        Screens.waitFor(() -> page.isFinishing() || name != null && name.getText().length() > 0 ? page : null);
        return page;
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if no
        // view under root has the id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity screen, int id) {
        // Same read as above, but looked up through the activity's own content.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The screen that home's button of this text opens (buttons that main.xml wires by android:onClick). */
    static Intent tapOnHome(int textId) throws InterruptedException {
        // A new HomeActivity is built on each call, so its sections are requested from the fixture
        // each time.
        com.altafen.app2.activity.home.HomeActivity home = Robolectric.buildActivity(
                com.altafen.app2.activity.home.HomeActivity.class).setup().get();
        // the buttons show with home's sections, once the server's reply is in
        View button = Screens.waitFor(() -> {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            // findViewsWithText matches views whose text contains the string, ignoring case, so
            // when several views match, the first one found is clicked.
            home.getWindow().getDecorView().findViewsWithText(found, home.getString(textId), View.FIND_VIEWS_WITH_TEXT);
            return found.isEmpty() ? null : found.get(0);
        });
        button.performClick();
        // Returns null if the click started no activity.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void showsTheServersProductAndAddsItToTheCart() throws Exception {
        ProductActivity page = open("11-101-001");
        assertEquals("Aurora 5 smartphone, 128 GB, black", text(page, R.id.product_detail_product_name_textview));
        assertEquals("￥2599.00", text(page, R.id.product_detail_currentprice));
        assertEquals("有货", text(page, R.id.product_detail_qty_textview));
        // The pager holds one page for each of the product's three images.
        assertEquals(3, ((android.support.v4.view.ViewPager) page.findViewById(R.id.product_detail_viewpager))
                .getAdapter().getCount());
        // the model's values: this one chosen, the other one to tap
        ViewGroup variants = (ViewGroup) page.findViewById(R.id.product_detail_property_linearlayout);
        assertEquals(1, variants.getChildCount());
        assertNotNull(variants.findViewById(1001));
        assertEquals("Breeze mini", ((TextView) variants.findViewById(1002)).getText().toString());
        assertEquals("Harbour Digital", text(page, R.id.product_vendor_textview));
        // the product is in the browse history
        assertEquals("11-101-001", new BrowseHistoryManager(page).getHistoryRecordList(10).get(0).getCode());
        // the gift that comes with it
        ViewGroup gifts = (ViewGroup) page.findViewById(R.id.product_detail_gift_detail_linearlayout);
        assertEquals(1, gifts.getChildCount());
        assertEquals("x1", text(gifts.getChildAt(0), R.id.product_detail_gift_unit_textview));
        assertTrue(text(gifts.getChildAt(0), R.id.product_detail_gift_title_textview).startsWith("Fast charger"));
        // The strip is awaited on its own because it fills after the details do.
        ViewGroup mayLike = Screens.waitFor(() -> {
            ViewGroup strip = (ViewGroup) page.findViewById(R.id.product_detail_maybelikeproducts_list_layout);
            return strip.getChildCount() > 0 ? strip : null;
        });
        Screens.draw(page, "product-detail");
        // a "may like" product opens its own page
        mayLike.getChildAt(0).performClick();
        Intent toOther = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), toOther.getComponent().getClassName());
        // The tapped product's page is started for a different product code than this page's.
        assertFalse("11-101-001".equals(toOther.getStringExtra(ProductActivity.PRODUCT_CODE)));

        page.findViewById(R.id.product_detail_addtocart).performClick();
        // Product 11-101-001 is sysno 2001 in the cart, and one click adds one unit.
        assertEquals(1, Cart.getInstance().get(2001).getQuantity());
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        TextView badge = (TextView) page.findViewById(R.id.product_detail_general_cartnum_textview);
        // The badge is polled because it reaches 1 after the click has returned.
        Screens.waitFor(() -> "1".equals(badge.getText().toString()) ? badge : null);
        assertEquals(View.VISIBLE, badge.getVisibility());
        page.findViewById(R.id.product_detail_general_cartnum_framelayout).performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anImageOpensTheViewerOnAllTheProductsLargeImages() throws Exception {
        ProductActivity page = open("11-101-001");
        ViewGroup pager = (ViewGroup) page.findViewById(R.id.product_detail_viewpager);
        // Clicking the first pager image starts the viewer with an ImageData extra that lists the
        // large image URLs.
        pager.getChildAt(0).performClick();
        Intent toViewer = shadowOf(page).getNextStartedActivity();
        ProductPhotoSpecificationActivity viewer = Robolectric.buildActivity(ProductPhotoSpecificationActivity.class,
                toViewer).setup().get();
        android.support.v4.view.ViewPager photos = (android.support.v4.view.ViewPager) viewer
                .findViewById(R.id.product_photo_specification_viewpager);
        assertEquals(3, photos.getAdapter().getCount());
        String first = ((ImageData) toViewer.getSerializableExtra("PRODUCT_PHOTO_SPECIFICATION_DATA")).getImageList().get(0);
        // The first URL must end with the large image path for product 2001; the message argument
        // shows the URL if it does not.
        assertTrue(first, first.endsWith("images/products/neg/P400/2001-front.png"));
        Screens.draw(viewer, "product-detail-photos");
    }

    @Test
    public void shareSendsTheProductsNameAndPage() throws Exception {
        ProductActivity page = open("11-101-001");
        page.findViewById(R.id.btn_right_icon_btn).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps its send intent in a chooser, so the text is read from the inner intent's
        // EXTRA_TEXT. It must begin with the name and end with the product's /Product/ page path.
        String sent = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sent, sent.startsWith("Aurora 5 ") && sent.endsWith("/Product/11-101-001"));
    }

    @Test
    public void theWishListTakesTheProductOfTheSignedInCustomer() throws Exception {
        // Logs in before opening, so the wish list click has a customer to store under.
        DemoLogin.logIn();
        ProductActivity page = open("11-101-001");
        page.findViewById(R.id.product_detail_addtowishlist).performClick();
        // The wish reaches the server asynchronously, so account.wishlist is polled until it holds
        // an entry.
        JsonElement wish = Screens.waitFor(() -> {
            com.google.gson.JsonArray list = ShopServerFixture.section("account").getAsJsonObject().getAsJsonArray("wishlist");
            return list != null && list.size() > 0 ? list.get(0) : null;
        });
        assertEquals(2001, wish.getAsJsonObject().get("ProductID").getAsInt());
        // CustomerID is stored as a string, and 1001 is the demo login's id.
        assertEquals("1001", wish.getAsJsonObject().get("CustomerID").getAsString());
    }

    @Test
    public void theBestSellersOfItsCategoryOpenTheirOwnPages() throws Exception {
        ProductActivity page = open("11-101-001");
        page.findViewById(R.id.product_box_hot_sales_linearlayout).performClick();
        ProductDetailBestSellActivity best = Robolectric.buildActivity(ProductDetailBestSellActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        android.widget.ListView list = (android.widget.ListView) best.findViewById(R.id.myaccount_my_best_sell_listview);
        // Waits for rows, not just the adapter, because a row is clicked next.
        Screens.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0 ? list : null);
        Screens.draw(best, "product-best-sellers");
        list.getChildAt(0).performClick();
        Intent next = shadowOf(best).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra(ProductActivity.PRODUCT_CODE));
    }

    @Test
    public void aVariantValueLoadsThatProductOnThePage() throws Exception {
        ProductActivity page = open("11-101-001");
        ((ViewGroup) page.findViewById(R.id.product_detail_property_linearlayout)).findViewById(1002).performClick();
        Screens.waitFor(() -> text(page, R.id.product_detail_product_name_textview).startsWith("Breeze") ? page : null);
        // The name and price of the variant show on this same page object.
        assertEquals("￥1299.00", text(page, R.id.product_detail_currentprice));
    }

    @Test
    public void aVariantValueShowsOnlyTheMayLikeProductsOfTheNewProduct() throws Exception {
        ProductActivity page = open("11-101-001");
        ViewGroup mayLike = (ViewGroup) page.findViewById(R.id.product_detail_maybelikeproducts_list_layout);
        assertEquals(6, mayLike.getChildCount());
        ((ViewGroup) page.findViewById(R.id.product_detail_property_linearlayout)).findViewById(1002).performClick();
        Screens.waitFor(() -> text(page, R.id.product_detail_product_name_textview).startsWith("Breeze") ? page : null);
        // Six children after the switch, not 12, so the new product's entries do not add to the
        // old strip's six.
        assertEquals(6, mayLike.getChildCount());
    }

    @Test
    public void anOutOfStockProductTakesAnArrivalNoticeAfterLogin() throws Exception {
        ProductActivity page = open("12-101-001");
        Button button = (Button) page.findViewById(R.id.product_detail_addtocart);
        assertEquals("到货通知", button.getText().toString());
        Screens.draw(page, "product-detail-out-of-stock");

        button.performClick();
        // Without a login the button starts LoginActivity, and product 2004 is absent from the
        // cart rather than present at quantity 0.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, Cart.getInstance().get(2004));

        DemoLogin.logIn();
        // onResume is called by hand to stand for coming back from the login screen before the
        // second click.
        page.onResume();
        button.performClick();
        // The notice reaches the server asynchronously, so account.notifies is polled until it
        // holds an entry; that entry must name product 2004.
        Screens.waitFor(() -> ShopServerFixture.section("account").getAsJsonObject()
                .getAsJsonArray("notifies").size() > 0 ? page : null);
        JsonElement notice = ShopServerFixture.section("account").getAsJsonObject().getAsJsonArray("notifies").get(0);
        assertEquals(2004, notice.getAsJsonObject().get("ProductID").getAsInt());
    }

    @Test
    public void aGroupBuyOrAGiftVoucherProductIsHandedToItsOwnPage() throws Exception {
        ProductActivity group = open("11-101-002");
        // The group buy product has already finished when open returns, because open stops waiting
        // on isFinishing; the intent it starts carries group buy 601.
        assertTrue(group.isFinishing());
        Intent next = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(601, next.getIntExtra("GROUP_BUY_SYSNO", 0));

        ProductActivity voucher = open("90-101-001");
        // The voucher page may still be open when open returns, so finishing is awaited here. Its
        // handoff passes the details as a serialized ProductDetailsInfo, whose title is checked.
        Screens.waitFor(() -> voucher.isFinishing() ? voucher : null);
        next = shadowOf(voucher).getNextStartedActivity();
        assertEquals(GiftProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Phone shop voucher 100",
                ((ProductDetailsInfo) next.getSerializableExtra("product_detail_info")).getTitle());
    }

    @Test
    public void theLastRowShowsTheDetailPageWithItsTabs() throws Exception {
        ProductActivity page = open("11-101-001");
        View lower = page.findViewById(R.id.scrollview_bottom);
        // Before the drag, the lower part sits below the upper one, so its top is not 0.
        assertFalse(lower.getTop() == 0);
        // the user gets to the last row once the page has loaded: its review summary and "may like" strip are in
        Screens.waitFor(() -> ((ViewGroup) page.findViewById(R.id.product_detail_maybelikeproducts_list_layout)).getChildCount() > 0
                && ((ViewGroup) page.findViewById(R.id.product_home_comment)).getChildCount() == 2 ? page : null);
        // scrolled to the end, the last row ("drag up for the details") is tapped
        Screens.draw(page, "product-detail-end");
        android.widget.ScrollView up = (android.widget.ScrollView) page.findViewById(R.id.scrollview_up_ok);
        ViewGroup upper = (ViewGroup) up.getChildAt(0);
        // Scrolling by the whole upper height is clamped to the end of the scroll range, which
        // brings the last row, the one tapped next, into view.
        up.scrollTo(0, upper.getHeight());
        upper.getChildAt(upper.getChildCount() - 1).performClick();
        // the replayed drag comes from a background task; frames (layout passes) need the clock to move
        Screens.waitFor(() -> {
            // Each poll moves the main looper's clock by 50 ms and runs any frames due by then,
            // until the lower part's top reaches 0.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return lower.getTop() == 0 ? lower : null;
        });

        page.findViewById(R.id.product_tab_specification_framelayout).performClick();
        ViewGroup groups = (ViewGroup) page.findViewById(R.id.product_tab_specification_listview);
        // The specification list must show two groups, and the first is titled Screen.
        Screens.waitFor(() -> groups.getChildCount() == 2 ? groups : null);
        assertEquals("Screen", text(groups.getChildAt(0), R.id.product_detail_specification_cell_title));
        Screens.draw(page, "product-detail-specification");

        page.findViewById(R.id.product_tab_description_framelayout).performClick();
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.product_tab_description_webview))
                .getLastLoadDataWithBaseURL().data.length() > 0);
        page.findViewById(R.id.product_tab_afterservice_framelayout).performClick();
        android.webkit.WebView policy = (android.webkit.WebView) page.findViewById(R.id.product_detail_return_policy_webview);
        // The after-service policy loads later, so the shadow's last loaded data is polled until
        // present. It must name the vendor and product and the 7-day term.
        String html = Screens.waitFor(() -> shadowOf(policy).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(policy).getLastLoadDataWithBaseURL().data);
        assertTrue(html, html.contains("Harbour Digital ships Aurora 5") && html.contains("within 7 days"));
        Screens.draw(page, "product-detail-afterservice");
    }

    @Test
    public void aPackageOfferPutsAllItsItemsInTheCart() throws Exception {
        ProductActivity page = open("11-101-001");
        // The discount row starts the package list, whose intent is used to build that screen.
        page.findViewById(R.id.product_detail_discount_linearlayout).performClick();
        Intent toPackages = shadowOf(page).getNextStartedActivity();
        ProductDetailPackageActivity packages = Robolectric.buildActivity(ProductDetailPackageActivity.class, toPackages)
                .setup().get();
        assertEquals("Phone and charger", text(packages, R.id.product_detail_package_tiltle));
        assertEquals("￥2648.00", text(packages, R.id.product_detail_package_list_footer_totalprice));
        Screens.draw(packages, "product-packages");
        packages.findViewById(R.id.product_detail_package_list_footer_addtocart).performClick();
        // Adding the package puts one unit each of products 2001 and 2003 in the cart.
        assertEquals(1, Cart.getInstance().get(2001).getQuantity());
        assertEquals(1, Cart.getInstance().get(2003).getQuantity());
    }

    /** A promotion check the server refuses (no product code) closes its loading dialog and says why. */
    @Test
    public void aFailedPromotionCheckClosesItsLoadingDialog() throws Exception {
        // A blank Activity is enough to host the check's dialog and toast here.
        android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ProductUtil.checkProductPromoInfoBeforeAddToCart(list, 2001, "", "added");
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The loading dialog is up right after the call returns, before any reply.
        assertTrue(loading.isShowing());
        // waitFor returns once any toast exists. That toast must be the web client error, and the
        // dialog must be closed by then.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast());
        assertEquals(list.getString(R.string.web_client_error_message), ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
    }

    @Test
    public void addingFromAListChecksTheProductsPromotionFirst() throws Exception {
        android.app.Activity list = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ProductUtil.checkProductPromoInfoBeforeAddToCart(list, 2001, "11-101-001", "added");
        // For 2001 the check passes and the product reaches the cart, polled because the check
        // waits on the server.
        Screens.waitFor(() -> Cart.getInstance().get(2001));
        // The toast shows the message text that the caller passed in.
        assertEquals("added", ShadowToast.getTextOfLatestToast());

        ProductUtil.checkProductPromoInfoBeforeAddToCart(list, 2002, "11-101-002", "added");
        // 2002 is a group buy, so the check starts its page instead, and the cart gains nothing.
        Intent next = Screens.waitFor(() -> shadowOf(list).getNextStartedActivity());
        assertEquals(GroupProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, Cart.getInstance().get(2002));

        // a product that is not on sale opens its page instead
        ProductUtil.checkProductPromoInfoBeforeAddToCart(list, 2999, "99-999-999", "added");
        next = Screens.waitFor(() -> shadowOf(list).getNextStartedActivity());
        // The page opened for a product not on sale carries the code the caller gave.
        assertEquals("99-999-999", next.getStringExtra(ProductActivity.PRODUCT_CODE));
    }
}
