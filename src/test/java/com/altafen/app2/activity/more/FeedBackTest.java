/*
 * Submits the feedback form against the shop server fixture and reads back what the server stored.
 * The test first clicks send with one field wrong at a time and checks each error text. It then
 * sends a valid form, waits for the screen to finish and decodes the stored content.
 */
package com.altafen.app2.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Feedback: the e-mail and the text are checked, then sent with the device data and stored by the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedBackTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    /**
     * The count is taken before sending and compared after, so the test holds whatever earlier
     * tests in the same run have already stored.
     */
    private static int storedCount() {
        return ShopServerFixture.section("base").getAsJsonObject().getAsJsonArray("feedback").size();
    }

    @Test
    public void feedbackIsCheckedSentAndStored() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FeedBackActivity.class);
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        EditText email = screen.findViewById(R.id.more_feedback_emailaddress);
        EditText content = screen.findViewById(R.id.more_feedback_content);
        int before = storedCount();

        // each check stops the send at the first field that fails
        screen.findViewById(R.id.more_feedback_commit).performClick();
        // The checks run in a fixed order: an empty e-mail, then a malformed one ("buyer@example"
        // has no dot after the @), then empty content.
        assertEquals("请输入电子邮箱", email.getError().toString());
        email.setText("buyer@example");
        screen.findViewById(R.id.more_feedback_commit).performClick();
        assertEquals("电子邮箱格式不正确", email.getError().toString());
        email.setText("buyer@example.com");
        screen.findViewById(R.id.more_feedback_commit).performClick();
        assertEquals("请输入反馈内容", content.getError().toString());
        // The stored count is unchanged, which proves that no request left while any check failed.
        assertEquals(before, storedCount());

        content.setText("希望增加夜间配送");
        Screens.draw(screen, "more_feedback");
        screen.findViewById(R.id.more_feedback_commit).performClick();
        // The screen finishes only after the server's reply, so isFinishing is the signal that the
        // send completed.
        Screens.waitUntil("the reply", screen::isFinishing);
        assertEquals("反馈已发送，谢谢！", ShadowToast.getTextOfLatestToast());
        assertEquals(MoreActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        JsonArray stored = ShopServerFixture.section("base").getAsJsonObject().getAsJsonArray("feedback");
        assertEquals(before + 1, stored.size());
        JsonObject sent = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("android", sent.get("from").getAsString());
        assertEquals("buyer@example.com", sent.get("email").getAsString());
        String text = sent.get("content").getAsString();
        // The stored content is one text block that begins with the app version and carries the
        // user's text after a "Content- " marker.
        assertTrue(text, text.startsWith("AppVersion: 1.0") && text.contains("Content- "));
        // 9 is the length of "Content- "; the rest is URL-encoded, and decoding it as UTF-8 must
        // give back the exact text typed.
        assertTrue(text, java.net.URLDecoder.decode(text.substring(text.indexOf("Content- ") + 9), "UTF-8").equals("希望增加夜间配送"));
        // MoreActivity is the only activity started; a second read of the started activities comes
        // back empty.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
