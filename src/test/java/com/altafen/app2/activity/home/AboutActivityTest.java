/*
 * Drives the About screen in Robolectric against the fixture server and checks both outcomes of
 * its version check. Each test opens the screen with open(), clicks the refresh text, then polls
 * with Screens.waitFor until the check answers, either with a message dialog or with a started
 * activity. The installed version name decides which outcome appears, so the second test edits the
 * package info before the screen is created.
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.altafen.app2.R;
import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;
import com.altafen.app2.activity.base.UpgradeDownload;
import com.altafen.app2.webservice.BaseService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** About, as the more screen opens it: the update check against the server's client version. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutActivityTest {

    /**
     * Runs once before any test in the class, so every test here talks to the same started
     * fixture.
     */
    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist before a
     * test looks them up.
     */
    private static AboutActivity open() {
        return Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
    }

    @Test
    public void checkingTheVersionSaysLatestWhenTheServerHasNoNewerOne() throws Exception {
        AboutActivity about = open();
        Screens.draw(about, "about");
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.activity_title)).getText().toString());

        about.findViewById(R.id.about_refresh_textview).performClick();
        // ProgressDialog extends AlertDialog, so while the check runs the latest alert dialog is
        // the progress one; the lambda returns null for it and only hands back the dialog that
        // replaces it.
        AlertDialog dialog = Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
                ? null : (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("当前版本1.0已经是最新版本了！", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void checkingTheVersionOpensTheUpgradeWhenTheServerHasANewerOne() throws Exception {
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Set before open() so the screen reads 0.9, which is older than the server's 1.0, and the
        // check starts the upgrade instead of showing the dialog.
        installed.versionName = "0.9";
        AboutActivity about = open();

        about.findViewById(R.id.about_refresh_textview).performClick();
        Intent upgrade = Screens.waitFor(() -> shadowOf(about).getNextStartedActivity());
        assertEquals(UpgradeDownload.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(BaseService.RESTFUL_SERVICE_HOST_WWW + "downloads/app2-1.0.apk", upgrade.getStringExtra("appurl"));
        assertNotNull(upgrade.getStringExtra("upgradeInfo"));
    }
}
