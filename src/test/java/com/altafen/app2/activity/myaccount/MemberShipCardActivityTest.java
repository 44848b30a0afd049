/*
 * Robolectric tests of the membership card screen, run against the shop server fixture: before
 * each test the fixture is reset and the demo customer logs in, and after it the customer logs
 * out. qrCode reads the drawn image back into text, and serversCode reads the code the fixture
 * last handed out, so each test can check that the two match after the first load, after a tap,
 * after a card switch and after the screen is left. Each Screens.waitFor lambda yields null while
 * the awaited state is absent, and yields the value to hand back once it appears.
 */
package com.altafen.app2.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.webservice.MyAccountService;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** The membership card shows the server's one-time code as a QR code, a tap fetches a new one; the card switcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberShipCardActivityTest {

    @Before
    public void logIn() throws Exception {
        // The reset comes before the login because a reset makes the server forget logins, as the
        // last test relies on; the other order would leave the customer logged out.
        ShopServerFixture.reset();
        AccountLogin.logIn("demo", "demo1234");
    }

    @After
    public void logOut() {
        AccountLogin.logOut();
    }

    /** The text of the QR code the image shows, or null while it shows none. */
    private static String qrCode(ImageView image) {
        // No bitmap yet means no code has been drawn, so null tells the waiting caller to keep
        // polling.
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // One ARGB int per pixel, read row by row with a stride equal to the width; a 200×200
        // image gives 40000 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // The image is a clean generated code: read its modules as they stand (no detection
            // guess, which fails on some codes).
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (Exception e) {
            // An image that is drawn but does not read as a QR code fails the test here, instead
            // of passing back a null that would only mean "not drawn yet".
            throw new AssertionError(e);
        }
    }

    /** The one-time code the server handed out last for the card. */
    private static String serversCode() {
        // Reads the first member card's DynamicCode from the fixture's account section. It is
        // called only after the screen has drawn, so it holds the code that the screen was given.
        return ShopServerFixture.section("account").getAsJsonObject().getAsJsonArray("memberCards").get(0)
                .getAsJsonObject().get("DynamicCode").getAsString();
    }

    @Test
    public void theCardShowsTheServersCodeAndATapRefreshesIt() throws Exception {
        // setup() runs create, start and resume, so the screen starts fetching its code at once.
        MemberShipCardActivity card = Robolectric.buildActivity(MemberShipCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberShipCardActivity.class)).setup().get();
        ImageView image = (ImageView) card.findViewById(R.id.member_ship_cart_scanning_imageview);
        String first = Screens.waitFor(() -> qrCode(image));
        assertEquals(serversCode(), first);
        assertEquals("8800001001", ((TextView) card.findViewById(R.id.member_ship_cart_id_textview)).getText().toString());
        assertEquals("Gold card", ((TextView) card.findViewById(R.id.member_ship_cart_type_textview)).getText().toString());
        // The countdown started with the code (its first tick, a full minute, shows "00"); past
        // it the seconds left show, and two seconds later two less.
        TextView countdown = (TextView) card.findViewById(R.id.myaccount_ship_cart_scanning_image_time);
        // Advancing the main looper's clock fires the countdown ticks that fall due. One second
        // after the start, the shown value must lie between 51 and 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int shown = Integer.parseInt(countdown.getText().toString());
        assertTrue(String.valueOf(shown), shown > 50 && shown < 60);
        // Two more seconds must take exactly two off the shown value, for example 57 becomes 55.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(String.valueOf(shown - 2), countdown.getText().toString());
        Screens.draw(card, "myaccount_membershipcard");

        image.performClick();
        // While the image still decodes to the first code, the lambda yields null and the wait
        // goes on. While no code is drawn, qrCode gives null, which also keeps the wait going.
        String second = Screens.waitFor(() -> first.equals(qrCode(image)) ? null : qrCode(image));
        assertNotEquals(first, second);
        // The refreshed code must be the one the server handed out for the tap, not one made on
        // the device.
        assertEquals(serversCode(), second);

        card.findViewById(R.id.member_ship_cart_purse_linearlayout).performClick();
        // Robolectric only records the started intent; the wallet screen itself is never built.
        Intent wallet = shadowOf(card).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("8800001001", wallet.getStringExtra("card_num"));
    }

    @Test
    public void theCardSwitcherListsTheBoundCardsAndShowsThePickedOne() throws Exception {
        // The second card is bound through the service before the screen is built, so the
        // switcher's list includes it. The validation-code request and the bind use the same
        // customer id, phone and card number.
        MyAccountService service = new MyAccountService();
        service.getMemberShipCardValidateCode("1001", "13800000001", "8800002002");
        service.bindMemberShipCard("1001", "13800000001", "8800002002");
        MemberShipCardActivity card = Robolectric.buildActivity(MemberShipCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberShipCardActivity.class)).setup().get();
        ImageView image = (ImageView) card.findViewById(R.id.member_ship_cart_scanning_imageview);
        Screens.waitFor(() -> qrCode(image));

        card.findViewById(R.id.btn_right_icon_btn).performClick();
        PopupWindow popup = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        LinearLayout cards = (LinearLayout) popup.getContentView().findViewById(R.id.myaccount_membershipcard_select_defaultcard_layout);
        // Two rows: the demo card and the card bound above.
        assertEquals(2, cards.getChildCount());
        TextView current = (TextView) cards.getChildAt(0).findViewById(R.id.myaccount_membershipcards_select_card_type_textview);
        // The first row is the card on show, and its type text is marked in red.
        assertEquals(card.getResources().getColor(R.color.red), current.getCurrentTextColor());
        cards.getChildAt(1).performClick();
        TextView number = (TextView) card.findViewById(R.id.member_ship_cart_id_textview);
        Screens.waitFor(() -> "8800002002".equals(number.getText().toString()) ? number : null);
        // The new code must begin with the picked card's number.
        Screens.waitFor(() -> qrCode(image).startsWith("8800002002") ? image : null);
    }

    @Test
    public void leavingTheCardStopsRenewingItsCode() throws Exception {
        // The controller is kept so the lifecycle can be driven by hand below.
        ActivityController<MemberShipCardActivity> screen = Robolectric.buildActivity(MemberShipCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberShipCardActivity.class)).setup();
        ImageView image = (ImageView) screen.get().findViewById(R.id.member_ship_cart_scanning_imageview);
        String shown = Screens.waitFor(() -> qrCode(image));
        screen.pause().stop().destroy();
        // past the minute the countdown ran for: no new code is asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // (a request the timer would start has time to reach the server)
        Thread.sleep(1000);
        // Once background work has finished, the server's last code must still be the one shown,
        // which proves the timer asked for no new code after destroy.
        Screens.waitForBackgroundWork();
        assertEquals(shown, serversCode());
    }

    @Test
    public void theCardSwitcherOpensAgainAfterAFailedFetch() throws Exception {
        MemberShipCardActivity card = Robolectric.buildActivity(MemberShipCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberShipCardActivity.class)).setup().get();
        ImageView image = (ImageView) card.findViewById(R.id.member_ship_cart_scanning_imageview);
        Screens.waitFor(() -> qrCode(image));
        // the server forgets the login, so the card list can't be fetched; the customer logs in again
        ShopServerFixture.reset();
        card.findViewById(R.id.btn_right_icon_btn).performClick();
        Screens.waitFor(ShadowToast::getTextOfLatestToast);
        AccountLogin.logIn("demo", "demo1234");
        // After the new login, a second tap must open the switcher, so a failed fetch does not
        // leave the switcher stuck closed.
        card.findViewById(R.id.btn_right_icon_btn).performClick();
        PopupWindow popup = Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        LinearLayout cards = (LinearLayout) popup.getContentView().findViewById(R.id.myaccount_membershipcard_select_defaultcard_layout);
        // Only the demo card's row, because this test binds no second card.
        assertEquals(1, cards.getChildCount());
    }
}
