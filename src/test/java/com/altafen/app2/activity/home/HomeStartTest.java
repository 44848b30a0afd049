/*
 * Starts the splash as the launcher would and checks that it opens the home screen and finishes,
 * on a first start, on a later start, and after uninstalling an older package first. A shared
 * helper waits for the started intent, because the handoff happens asynchronously.
 */
package com.altafen.app2.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.altafen.app2.ShopServerFixture;
import com.altafen.app2.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash as the launcher starts it: it hands on to the home screen and closes. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @BeforeClass
    public static void server() {
        ShopServerFixture.start();
    }

    /**
     * A MAIN/LAUNCHER intent aimed at HomeStart, matching a start from the launcher.
     */
    private static HomeStart launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HomeStart.class);
        return Robolectric.buildActivity(HomeStart.class, launcher).setup().get();
    }

    private static void handsOnToHome(Activity splash) throws InterruptedException {
        // Returns null until the splash has started something, so waitFor blocks until the handoff
        // happens.
        Intent next = Screens.waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashHandsOnToHomeOnTheFirstStartAndOnLaterOnes() throws Exception {
        HomeStart first = launch();
        handsOnToHome(first);
        // The first start stores data under HOME_START_FILE whose text contains 1.0; the second
        // launch below runs with that data already present.
        assertTrue(first.getSharedPreferences("HOME_START_FILE", 0).getString("HOME_START_DATA", "").contains("1.0"));

        handsOnToHome(launch());
    }

    @Test
    public void anOldInstalledVersionIsUninstalledFirstThenTheSplashGoesOn() throws Exception {
        PackageInfo old = new PackageInfo();
        old.packageName = "com.altafen.app";
        // Registering a package named com.altafen.app makes the splash ask for its removal before
        // doing anything else.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        HomeStart splash = launch();

        Intent uninstall = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.altafen.app", uninstall.getDataString());
        // Delivering RESULT_OK for the delete request is what lets this splash go on to the home
        // screen.
        shadowOf(splash).receiveResult(uninstall, Activity.RESULT_OK, null);
        handsOnToHome(splash);
    }
}
