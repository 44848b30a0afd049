/*
 * Drives the app from its launcher screen through every screen it opens by itself, under
 * Robolectric with native graphics. Each turn of the loop builds the activity named by the last
 * started intent. It then lets the main looper and real background threads run until the app
 * starts another activity or stays quiet, and saves a picture and prints the shown text.
 */
package com.altafen.app2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The start (README): the host's part of running the app. It starts the screen that the manifest
 * names as launcher, with the shop server replacement up (ShopServerFixture), and follows every
 * screen the app opens until none follows for six seconds; each screen reached is drawn to
 * target/screens/start-N-NAME.png and its visible text printed. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started first so the launcher screen's first requests already reach it.
        ShopServerFixture.start();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that matches the launcher intent; an app with none fails here.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        for (int screen = 1; intent != null; screen++) {
            // setup takes the activity through create, start, resume and visible before the wait.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            intent = null;
            // Each turn advances the looper clock 100 ms and sleeps 100 ms of real time for
            // background threads. Sixty quiet turns end the wait, and the null intent left then
            // ends the outer loop.
            for (int quiet = 0; quiet < 60 && intent == null; quiet++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                intent = shadowOf(activity).getNextStartedActivity();
            }
            String name = "start-" + screen + "-" + activity.getClass().getSimpleName();
            System.out.println("== " + Screens.draw(activity, name) + "\n" + text(activity.getWindow().getDecorView()));
        }
    }

    private static String text(View view) {
        // Hidden views are skipped along with their children; each non-empty TextView, buttons
        // included, adds one line in depth-first order.
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? text + "\n" : "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
