/*
 * Gives tests a way to see and wait on the app as it runs under Robolectric. draw renders a window
 * to a PNG. waitFor is the shared polling loop that advances the main looper and gives real
 * threads time, and waitForBackgroundWork and waitForImage are conditions built on it.
 */
package com.altafen.app2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Supplier;

/**
 * Screens as a user sees them, for tests and the start: a screen drawn to target/screens/NAME.png
 * at the device's screen size (under @GraphicsMode(NATIVE)), and waiting on the main looper for what the app's
 * background work (MyAsyncTask, AsyncTask, CBContentResolver: real threads) delivers.
 */
public final class Screens {

    private Screens() {
    }

    /** Draws the activity's window into target/screens/NAME.png; returns the file. */
    public static File draw(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measures and lays out at exactly the display size, so the picture has a full-screen
        // frame whatever size the views had before.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens relative to the working directory; mkdirs does no harm when the
        // folder already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs the main looper, its clock 10 ms on each turn, until the supplier gives non-null (10 s
     * at most); returns that.
     */
    public static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            // Advancing the looper clock runs posted and delayed messages, and the sleep lets real
            // threads make progress, so 1000 turns cover about 10 s of both.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            T value = what.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Nothing arrived in 10 s");
    }

    /** Waits until the app's background work (the AsyncTask pool) has ended and delivered. */
    public static void waitForBackgroundWork() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The pool is returned only as a non-null marker. Requiring an idle main looper means
        // results were delivered, not only computed.
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle() ? pool : null);
    }

    /**
     * Waits until the view, or an image view in it, shows the server's image of the data path
     * (under images/): the centre pixel of its bitmap has that image's colour.
     */
    public static void waitForImage(View view, String path) throws IOException, InterruptedException {
        Bitmap image;
        // Fetches the expected image straight from the server to learn its centre colour.
        try (InputStream in = new URL(ShopServerFixture.start() + "images/" + path).openStream()) {
            image = BitmapFactory.decodeStream(in);
        }
        int colour = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        // Only the centre pixel is compared, and exactly, so the shown bitmap must have that same
        // colour at its own centre.
        waitFor(() -> shows(view, colour) ? view : null);
    }

    private static boolean shows(View view, int colour) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap shown = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == colour;
        }
        // The loop runs only for view groups and searches children depth-first; an ImageView whose
        // drawable is not a BitmapDrawable counts as not shown.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), colour)) {
                return true;
            }
        }
        return false;
    }
}
