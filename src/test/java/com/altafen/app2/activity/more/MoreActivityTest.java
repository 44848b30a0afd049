/*
 * Opens the more list and clicks its rows one by one, reading each started intent from the
 * activity's shadow. The first four rows must start their screens, and each must build with a
 * title view. Row 4 starts the dialer after its question, and row 5's question is answered no,
 * which leaves the screen open.
 */
package com.altafen.app2.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.altafen.app2.R;
import com.altafen.app2.activity.home.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Each row of the more list opens its screen: settings, help, about, feedback, the dialer, the exit question. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreActivityTest {

    @Test
    public void everyRowOpensItsScreen() throws Exception {
        // as the home screen's "more" button and the account page's row open it
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ListView list = more.findViewById(R.id.morelist_list);
        // The list holds six rows: four screens, the call row and the exit row.
        assertEquals(6, list.getAdapter().getCount());
        Screens.draw(more, "more");

        // The array's order must match the row order, because the loop uses the same index both
        // for the click and for the class it expects.
        Class<?>[] screens = {SettingsActivity.class, MoreHelpListActivity.class, AboutActivity.class, FeedBackActivity.class};
        for (int row = 0; row < screens.length; row++) {
            // No row view is passed; the screen's click handler is expected to act on the position
            // alone.
            list.performItemClick(null, row, 0);
            Intent opened = shadowOf(more).getNextStartedActivity();
            assertEquals(screens[row].getName(), opened.getComponent().getClassName());
            // Each started intent is built into its activity, which must contain the shared
            // activity_title view.
            assertTrue(Robolectric.buildActivity(screens[row].asSubclass(android.app.Activity.class), opened).setup().get()
                    .findViewById(R.id.activity_title) != null);
        }

        list.performItemClick(null, 4, 0);
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        // The call starts only after the question is answered yes, and idling lets the posted
        // click run before the intent is read.
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent dial = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        list.performItemClick(null, 5, 0);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认离开示例商城？", shadowOf(exit).getMessage().toString());
        // Answering no to the exit question must leave the screen running.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!more.isFinishing());
    }
}
