/*
 * Builds a prize query by hand, opens the results screen with it as a serializable extra, and
 * checks that the listed winnings are the card's numbers inside the range, then follows the
 * right-hand button to the rules screen. The results load from the fixture server, so the list is
 * polled until both rows are filled. The rules screen is built from the exact intent the results
 * screen started.
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.altafen.app2.entity.product.UILotteryQueryInfo;
import com.altafen.app2.entity.product.WiningInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The prize query's results, as the query form opens them, and their rules page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AwardSearchResultActivityTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    @Test
    public void aQueryShowsTheCardsWinningsInTheNumberRangeAndTheInfoButtonTheRules() throws Exception {
        UILotteryQueryInfo query = new UILotteryQueryInfo();
        query.setMemberCardID("8800001001");
        // Both winning numbers asserted below, 100012 and 200031, fall inside this range.
        query.setStartWinningNo("100000");
        query.setEndWinningNo("250000");
        AwardSearchResultActivity results = Robolectric.buildActivity(AwardSearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AwardSearchResultActivity.class)
                        .putExtra(AwardSearchResultActivity.AWARD_DETAIL_INFO, query)).setup().get();
        ListView list = (ListView) results.findViewById(R.id.home_award_listview);
        // The wait needs two rows and a non-null second item before the winning numbers are read.
        Screens.waitFor(() -> list.getCount() == 2 && list.getAdapter().getItem(1) != null ? true : null);
        assertEquals("100012", ((WiningInfo) list.getAdapter().getItem(0)).getWinningNo());
        assertEquals("200031", ((WiningInfo) list.getAdapter().getItem(1)).getWinningNo());
        Screens.draw(results, "award-results");
        // getView with no recycled view inflates a fresh row from the adapter, so its text is read
        // without scrolling the list.
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.award_item_textview);
        assertTrue(first.getText().toString().startsWith("First prize:Aurora 5"));

        results.findViewById(R.id.btn_right_icon_btn).performClick();
        Intent rules = shadowOf(results).getNextStartedActivity();
        assertEquals(AwardRuleActivity.class.getName(), rules.getComponent().getClassName());
        // Robolectric only records activity starts, so the rules screen is built here from the
        // captured intent.
        AwardRuleActivity rule = Robolectric.buildActivity(AwardRuleActivity.class, rules).setup().get();
        // Only the prefix is checked: the content must begin with the query_explain string
        // resource, and whatever follows is not asserted.
        assertTrue(((TextView) rule.findViewById(R.id.awardquery_rule_content_textview)).getText().toString()
                .startsWith(rule.getString(R.string.query_explain)));
        Screens.draw(rule, "award-rules");
    }
}
