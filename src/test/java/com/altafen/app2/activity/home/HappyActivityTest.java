/*
 * Drives the jokes screen against the shop server fixture and checks one joke's vote on screen, in
 * the server data and in local preferences. The test opens the screen, switches category, votes
 * once, then checks that a second vote is refused and that moving on leaves the count as it was.
 * Each wait polls the view until the expected text appears, because loading is asynchronous.
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jokes, as the store home opens them: a category's jokes in turn, and one vote a joke, remembered. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HappyActivityTest {

    @Before
    public void freshStore() {
        // Reset before each test because the vote below changes the fixture's stored
        // RecommendTimes, and a later run would otherwise start from the changed count.
        ShopServerFixture.reset();
    }

    private static String text(HappyActivity happy, int id) {
        return ((TextView) happy.findViewById(id)).getText().toString();
    }

    /**
     * Scans the fixture's promos jokes for a matching SysNo and returns its server-side count;
     * throwing instead of returning a default keeps a missing joke from passing as a zero count.
     */
    private static int recommendTimes(int joke) {
        for (var element : ShopServerFixture.section("promos").getAsJsonObject().getAsJsonArray("jokes")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("SysNo").getAsInt() == joke) {
                return record.get("RecommendTimes").getAsInt();
            }
        }
        throw new AssertionError("No joke " + joke);
    }

    @Test
    public void aCategoryShowsItsJokesInTurnAndAVoteCountsOnce() throws Exception {
        HappyActivity happy = Robolectric.buildActivity(HappyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HappyActivity.class)).setup().get();
        // The lambda returns null while the content view is still empty, so waitFor keeps waiting
        // until the first joke is bound.
        Screens.waitFor(() -> text(happy, R.id.tab_content_textview).isEmpty() ? null : true);
        assertEquals("顶(12)", text(happy, R.id.happy_recommend_button));

        happy.findViewById(R.id.home_happy_tab_life_layout).performClick();
        // Waiting for the expected text makes sure the vote below applies to the newly loaded
        // joke, not to the one shown before the tab click.
        Screens.waitFor(() -> text(happy, R.id.tab_content_textview).contains("ceiling fan") ? true : null);
        happy.findViewById(R.id.happy_recommend_button).performClick();
        Screens.waitFor(() -> "顶(9)".equals(text(happy, R.id.happy_recommend_button)) ? true : null);
        // The server copy must match the label, so the vote reached the fixture and was not only
        // counted on screen.
        assertEquals(9, recommendTimes(3));
        SharedPreferences votes = happy.getSharedPreferences("HAPPY_INFO", Context.MODE_PRIVATE);
        assertEquals(3, votes.getInt("sysno", 0));
        // The default here is true, so this passes only if the screen stored false after the vote.
        assertFalse(votes.getBoolean("recommandbtnstatus", true));

        ((Button) happy.findViewById(R.id.happy_unrecommend_button)).performClick();
        // No wait is needed because the refusal toast is checked straight after the click.
        assertEquals("提示：对不起，您已经顶过", ShadowToast.getTextOfLatestToast());
        Screens.draw(happy, "happy");

        // clickNext is called directly with a null view; the unchanged count afterwards shows that
        // moving on does not vote again.
        happy.clickNext(null);
        Screens.waitFor(() -> text(happy, R.id.tab_content_textview).contains("broken clock") ? true : null);
        assertEquals(9, recommendTimes(3));
    }
}
