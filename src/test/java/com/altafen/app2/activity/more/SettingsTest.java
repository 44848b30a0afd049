/*
 * Tests the settings screen's switches and clear rows. Each test builds a fresh SettingsActivity
 * through open; the switch test builds a second one to prove that the values were written to the
 * preferences and read back. The image check runs real loads through ImageLoaderUtil against the
 * shop server fixture, and the clear test fills the browse history and the search provider first.
 * confirm answers the latest question yes and idles the main looper so the clear runs.
 */
package com.altafen.app2.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.widget.CheckBox;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.util.BrowseHistoryManager;
import com.altafen.app2.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen: the three switches are kept in the preferences that the app reads them from
 * (exit question, version notice, network images); the clear rows empty the browse history and
 * the search history after their question.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /** The search words' provider, as the search screen adds and reads its history. */
    private static final String SEARCH = "content://com.altafen.app2.SearchProvider";

    /** Loads a server image (a new address each time) as the screens do; "loaded" or "failed". */
    private static String loadImage(SettingsActivity screen, String name) throws InterruptedException {
        // A one-element array lets the anonymous listener record the outcome, because it cannot
        // assign a local variable.
        final String[] outcome = new String[1];
        // the loader holds the view weakly and drops the load if the view is collected
        android.widget.ImageView view = new android.widget.ImageView(screen);
        // The fixture's base address is joined to a name the caller picks, so two calls with
        // different names never share a cache entry.
        ImageLoaderUtil.displayImage(ShopServerFixture.start() + "images/settings/" + name + ".png",
                view, R.drawable.loadingimg_m, new SimpleImageLoadingListener() {
                    public void onLoadingComplete(String uri, android.view.View view, android.graphics.Bitmap image) {
                        outcome[0] = "loaded";
                    }

                    public void onLoadingFailed(String uri, android.view.View view, FailReason reason) {
                        outcome[0] = "failed";
                    }
                });
        Screens.waitUntil("the image " + name, () -> outcome[0] != null);
        // The fence comes after the wait, so the view stays strongly reachable until the outcome
        // is known.
        java.lang.ref.Reference.reachabilityFence(view);
        return outcome[0];
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void switchesAreKeptWhereTheAppReadsThem() throws Exception {
        SettingsActivity settings = open();
        // All three switches start checked, and one click each turns them off.
        int[] boxes = {R.id.exit_app_tip_checkbox, R.id.update_setting_checkbox, R.id.image_setting_checkbox};
        for (int box : boxes) {
            assertTrue(((CheckBox) settings.findViewById(box)).isChecked());
            settings.findViewById(box).performClick();
        }
        Screens.draw(settings, "more_settings");
        // Mode 0 is a private file; true is passed as the default, so a missing key would fail the
        // assertion just as a true value would.
        android.content.SharedPreferences kept = settings.getSharedPreferences("setting_preference", 0);
        assertFalse(kept.getBoolean("confirm_when_exit", true));
        assertFalse(kept.getBoolean("version_check_notification", true));
        assertFalse(kept.getBoolean("image_setting_config", true));

        // A new activity must read the stored values back, which proves they were saved and not
        // only held by the first screen.
        SettingsActivity again = open();
        for (int box : boxes) {
            assertFalse(((CheckBox) again.findViewById(box)).isChecked());
        }
        // network images: none while the switch is off, again once it is on
        assertEquals("failed", loadImage(again, "off"));
        again.findViewById(R.id.image_setting_checkbox).performClick();
        // The default is now false, so only a stored true passes.
        assertTrue(kept.getBoolean("image_setting_config", false));
        assertEquals("loaded", loadImage(again, "on"));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void clearRowsEmptyTheHistoriesAfterTheQuestion() {
        SettingsActivity settings = open();
        BrowseHistoryManager history = new BrowseHistoryManager(settings);
        history.addProduct("11-101-001", "products/2001.png", 2999, 2599, "Aurora 5 smartphone");
        ContentValues word = new ContentValues();
        word.put("suggest_text_1", "pillow");
        word.put("column_type", "history");
        // The word is inserted through the provider, the same way the search screen adds its
        // history.
        settings.getContentResolver().insert(Uri.parse(SEARCH + "/"), word);

        settings.findViewById(R.id.clean_browse_history_layout).performClick();
        // The entry is still there after the click alone; only the yes answer clears it.
        assertEquals(1, history.getHistoryRecordList(10).size());
        confirm();
        assertEquals(0, history.getHistoryRecordList(10).size());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.clean_search_history_layout).performClick();
        confirm();
        try (Cursor words = settings.getContentResolver().query(
                Uri.parse(SEARCH + "/search_history_query"), null, null, null, null)) {
            assertEquals(0, words.getCount());
        }

        settings.findViewById(R.id.clean_img_cache_layout).performClick();
        confirm();
        assertEquals("图片缓存已清除", ShadowToast.getTextOfLatestToast());

        // The binding row starts AccountBindingActivity; a second read returns null, so no other
        // activity was started.
        settings.findViewById(R.id.sina_weibo_banding_layout).performClick();
        assertEquals(AccountBindingActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
