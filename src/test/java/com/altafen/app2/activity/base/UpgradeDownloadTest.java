/*
 * Opens UpgradeDownload with the extras the version check passes, differing only in forcetype, and
 * checks its title bar, back button and later button. The first test also renders the window to a
 * PNG under target/screens, which relies on the native graphics mode set on the class.
 */
package com.altafen.app2.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.altafen.app2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The upgrade screen as the version check opens it: the base frame's title bar and back button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpgradeDownloadTest {

    /**
     * Every call builds a fresh screen from the same download URL, notes and version 2.0; only the
     * force type varies.
     */
    private static UpgradeDownload open(int forceType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeDownload.class);
        intent.putExtra("appurl", "http://localhost/downloads/app.apk");
        intent.putExtra("upgradeInfo", "修复了购物车的问题");
        intent.putExtra("upgradeType", 0);
        intent.putExtra("appversion", "2.0");
        intent.putExtra("forcetype", forceType);
        return Robolectric.buildActivity(UpgradeDownload.class, intent).setup().get();
    }

    @Test
    public void optionalUpgradeShowsTitleBarWhoseBackButtonCloses() throws Exception {
        UpgradeDownload screen = open(VersionCheckService.UNFORECE_UPGRADE);
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The decor view is measured and laid out at exactly 480 by 800 before drawing, so the
        // drawing fills the bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(bitmap));
        // mkdirs creates the output folder when it is missing, and the stream truncates any
        // earlier image of the same name.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/upgrade_download.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals("发现新版本", ((TextView) screen.findViewById(R.id.activity_title)).getText().toString());
        assertEquals("修复了购物车的问题", ((TextView) screen.findViewById(R.id.upgrade_info)).getText().toString());
        View back = screen.findViewById(R.id.btn_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertFalse(screen.isFinishing());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusingAnOptionalUpgradeMutesThatVersionAForcedOneHasNoWayBack() {
        UpgradeDownload screen = open(VersionCheckService.UNFORECE_UPGRADE);
        screen.findViewById(R.id.upgrade_later).performClick();
        // Refusing stores the offered version, 2.0, under the version-check key in the
        // setting_preference file, and the check reads the same preferences the screen wrote.
        assertEquals("2.0", screen.getSharedPreferences("setting_preference", 0)
                .getString(VersionCheckService.VERSION_CHECK_SHAREDPREFERENCES_KEY_VERSION, ""));
        assertTrue(screen.isFinishing());

        UpgradeDownload forced = open(VersionCheckService.FORECE_UPGRADE);
        // With FORECE_UPGRADE the title bar's back button is gone.
        assertEquals(View.GONE, forced.findViewById(R.id.btn_back).getVisibility());
    }
}
