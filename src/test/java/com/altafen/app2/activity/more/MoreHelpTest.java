/*
 * Walks the help screens: the topic list, one topic's questions and answers, a topic index past
 * the end of the list, and the about page. A topic screen is built from the intent the list
 * started, so the extra the list puts in it drives both the title and the adapter.
 */
package com.altafen.app2.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.altafen.app2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Help topics from the string arrays, a topic's questions and answers, the about page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreHelpTest {

    @Test
    public void helpTopicOpensItsQuestionsAndAnswers() throws Exception {
        MoreHelpListActivity topics = Robolectric.buildActivity(MoreHelpListActivity.class).setup().get();
        ListView list = topics.findViewById(R.id.more_help_list);
        // The five topics come from string arrays, not from the server, so no fixture is started.
        assertEquals(5, list.getAdapter().getCount());
        Screens.draw(topics, "more_help_list");

        // Row 2 starts the topic screen, with the topic index carried in the intent.
        list.performItemClick(null, 2, 0);
        Intent opened = shadowOf(topics).getNextStartedActivity();
        MoreHelpListCellActivity topic = Robolectric.buildActivity(MoreHelpListCellActivity.class, opened).setup().get();
        assertEquals("支付方式", ((TextView) topic.findViewById(R.id.activity_title)).getText().toString());
        ListView answers = topic.findViewById(R.id.help_list);
        assertEquals(2, answers.getAdapter().getCount());
        android.view.View first = answers.getAdapter().getView(0, null, answers);
        assertEquals("支持哪些支付方式？", ((TextView) first.findViewById(R.id.more_help_cell_title_text)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.more_help_cell_content_text)).getText().toString().contains("支付宝"));
        Screens.draw(topic, "more_help_topic");

        // a topic index outside the list: the generic title and no answers
        MoreHelpListCellActivity unknown = Robolectric.buildActivity(MoreHelpListCellActivity.class,
                new Intent().putExtra(MoreHelpListCellActivity.MORE_HELP_TYPE, 7)).setup().get();
        assertEquals("帮助中心", ((TextView) unknown.findViewById(R.id.activity_title)).getText().toString());
        assertEquals(null, ((ListView) unknown.findViewById(R.id.help_list)).getAdapter());
    }

    @Test
    public void aboutPageShowsVersionAndCopyright() throws Exception {
        MoreAboutUsActivity about = Robolectric.buildActivity(MoreAboutUsActivity.class).setup().get();
        String text = ((TextView) about.findViewById(R.id.more_about_us_version)).getText().toString();
        assertTrue(text, text.contains("版本 1.0") && text.contains("Copyright"));
        Screens.draw(about, "more_about_us");
    }
}
