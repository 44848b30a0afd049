/*
 * Drives the lucky draw screen end to end against the shop server fixture. A signed-in customer
 * opens the wheel through home's button and the test waits for its eight prize labels. It then
 * confirms a spin and reads back the draw the server recorded. That draw's ContentType and
 * PrizeIndex decide which message the test expects, and the customer's ValidScore is checked
 * against the 10-point cost plus any points won. The server starts once per class; after each test
 * the customer is logged out and the fixture reset, so every test begins from the fixture's seeded
 * data.
 */
package com.altafen.app2.activity.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altafen.app2.DemoLogin;
import com.altafen.app2.R;
import com.altafen.app2.Screens;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.entity.cart.Cart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The lucky draw wheel, opened from home: a signed-in customer spins, and the wheel stops at the prize the server drew. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LuckyDrawActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @After
    public void tearDown() {
        DemoLogin.logOut();
        ShopServerFixture.reset();
    }

    /** Drawing lays the wheel out and runs its animations. */
    private static void draw(LuckyDrawActivity wheel, String name) {
        // Rethrows the checked IOException as an unchecked one, so the polling lambdas below can
        // call this without declaring it.
        try {
            Screens.draw(wheel, name);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The prize popup, drawn on its own (it is a window of its own). */
    private static void drawView(View view, String name) {
        // The popup is not drawn with the activity's window, so it is measured and laid out here
        // at the same fixed 320 by 470 size as the bitmap it is drawn into.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 470);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // FileOutputStream fails if target/screens does not exist, and that failure surfaces as
        // IllegalStateException.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theWheelStopsAtThePrizeTheServerDrew() throws Exception {
        DemoLogin.logIn();
        LuckyDrawActivity wheel = Robolectric.buildActivity(LuckyDrawActivity.class,
                ProductActivityTest.tapOnHome(R.string.home_button_lucky_draw)).setup().get();
        // This layout holds one TextView per prize slot, positioned on the wheel.
        AbsoluteLayout labels = (AbsoluteLayout) wheel.findViewById(R.id.lucky_draw_layout);
        // Each poll draws the screen so layout and animations advance. The wheel counts as ready
        // once all eight labels exist and the content layout has been hidden.
        Screens.waitFor(() -> {
            draw(wheel, "lucky-draw");
            return labels.getChildCount() == 8 && wheel.findViewById(R.id.lucky_draw_content_linearlayout)
                    .getVisibility() == View.GONE ? labels : null;
        });
        assertEquals("每次抽奖消耗10积分", ProductActivityTest.text(wheel, R.id.lucky_draw_prompt_textview));
        // Labels may wrap onto two lines, so newlines are stripped before comparing.
        assertEquals("谢谢参与", ((TextView) labels.getChildAt(1)).getText().toString().replace("\n", ""));
        Screens.draw(wheel, "lucky-draw");

        // Spinning asks for confirmation first; only the positive button sends the draw to the
        // server.
        wheel.findViewById(R.id.luck_draw_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The server appends each draw to the draws array of its product section; waiting for
        // exactly one ensures this spin, and only this one, was recorded.
        JsonArray draws = Screens.waitFor(() -> {
            JsonArray made = ShopServerFixture.section("product").getAsJsonObject().getAsJsonArray("draws");
            return made.size() == 1 ? made : null;
        });
        JsonObject draw = draws.get(0).getAsJsonObject();
        JsonObject customer = ShopServerFixture.section("shop").getAsJsonObject().getAsJsonArray("customers").get(0).getAsJsonObject();
        // ContentType 0 is the no-prize case and gets a fixed message; any other type builds the
        // message from the label the wheel shows for the prize.
        int prize = draw.get("ContentType").getAsInt();
        String expected;
        if (prize == 0) {
            expected = "很遗憾，本次您没有中奖，请再接再厉！";
        } else {
            // PrizeIndex counts from 1 while child indexes count from 0, so PrizeIndex 3 reads
            // child 2. The label's wording is adapted to the result message's wording.
            expected = "恭喜您，获得" + ((TextView) labels.getChildAt(draw.get("PrizeIndex").getAsInt() - 1)).getText()
                    .toString().replace("\n", "").replace("积分", "个积分");
        }
        // The customer starts at 320 points and a draw costs 10. For a points prize (type 3), the
        // digits of the expected message are added back: a label with 50 gives 320 - 10 + 50 =
        // 360, otherwise 310.
        assertEquals(320 - 10 + (prize == 3 ? Integer.parseInt(expected.replaceAll("\\D", "")) : 0),
                customer.get("ValidScore").getAsInt());

        // the stopping turn runs while the wheel is drawn
        String shown = Screens.waitFor(() -> {
            // Each poll moves the main looper clock 100 ms, so the stopping turn progresses
            // between draws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            wheel.getWindow().getDecorView().invalidate();
            draw(wheel, "lucky-draw-spinning");
            // A won prize appears in a PopupWindow, which is drawn on its own and read for its
            // message.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                drawView(popup.getContentView(), "lucky-draw-prize");
                return ((TextView) popup.getContentView().findViewById(R.id.luck_draw_success_textview)).getText().toString();
            }
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            // Without a popup, the result comes as an AlertDialog. The earlier confirm dialog is
            // excluded, since it can still be the latest dialog before the result arrives.
            return dialog != confirm && dialog != null && dialog.isShowing()
                    ? shadowOf((AlertDialog) dialog).getMessage().toString() : null;
        });
        // The full message of a product prize is not compared, because its wheel label wraps
        // differently; the prize is instead checked by the single item now in the cart.
        if (prize == 1) {
            // a product prize (its name wraps on the wheel) goes into the cart
            assertTrue(shown.startsWith("恭喜您，获得"));
            assertEquals(1, Cart.getInstance().getTotalQuantity());
        } else {
            assertEquals(expected, shown);
        }
    }
}
