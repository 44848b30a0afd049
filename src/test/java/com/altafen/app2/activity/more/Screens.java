/*
 * Shared helpers for the more section's screen tests. waitUntil bridges real background threads
 * and Robolectric's paused main looper by idling the looper and sleeping in turns. draw gives
 * every screenshot the same fixed size, so images from different tests compare.
 */
package com.altafen.app2.activity.more;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The gift mall's and the more section's tests: waiting for background work, drawing a screen. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until done holds (the app's work runs on real threads). */
    public static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms, about five seconds of sleep. Each round idles
        // the main looper, so callbacks that background threads post to it get to run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // After the loop, one more idle and a final check follow, so a timeout fails with a
        // message naming what was awaited.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("waited for " + what, done.getAsBoolean());
    }

    /** Draws the screen at 480 x 800 to target/screens/NAME.png (with @GraphicsMode(NATIVE)). */
    public static void draw(Activity screen, String name) throws IOException {
        View root = screen.getWindow().getDecorView();
        // Exact measure specs force 480 x 800 whatever size the emulated device has, so layout
        // does not depend on the test configuration.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the result of mkdirs is ignored, so a
        // directory that already exists does no harm.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
