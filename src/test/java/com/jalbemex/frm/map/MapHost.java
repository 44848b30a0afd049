/*
 * Starts the shared map server, builds a map view on a floor and drives it under Robolectric.
 * startServer must come first in each test, since it sets the server property and the mounted
 * storage that the map code reads. showFloor then waits for layout, gives the view a bitmap-backed
 * surface through attachSurface and waits for the floor's shapes; tests end with detachSurface.
 * waitFor is how the tests let main-thread messages run, and png captures the screen.
 */
package com.jalbemex.frm.map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.jalbemex.frm.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import mapserver.MapFileGenerator;
import mapserver.MapServer;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part in the map tests: the map server's stand-in on loopback with the setting that
 * points the app at it, mounted storage, the map's drawing surface (which Robolectric does not
 * give a SurfaceView: this one draws into a bitmap that the SurfaceView then shows, as the screen
 * would), waiting for background work, and PNGs of screens (target/screens).
 */
public class MapHost {
	/**
	 * Static, so one server outlives each test and is reused by every later startServer call in
	 * the same JVM.
	 */
	private static MapServer server;

	public static void startServer() throws IOException {
		if (server == null) {
			server = MapServer.start(0, new File("stubs/server/map-data"));
		}
		System.setProperty(Constants.SERVER_PROPERTY, server.root());
		// Set on every call, not only the first, since Robolectric resets shadow state such as the
		// storage state between tests.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * A screen holding only a map view, set up as a client of the library does, showing a floor of
	 * the server's building.
	 */
	public static MapView showFloor(Activity activity, int floor) throws InterruptedException {
		final MapView view = new MapView(activity);
		activity.setContentView(view);
		XunluMap.getInstance().setUrlRelease(Constants.serverRoot());
		XunluMap.getInstance().setContext(activity);
		view.setMainLayer(new MapLayer(view));
		view.setCurrentBuildId(MapFileGenerator.BUILD_ID);
		// The width must be positive first: attachSurface sizes its bitmap from the view, and
		// Bitmap.createBitmap throws for a zero width or height.
		waitFor(() -> view.getWidth() > 0);
		attachSurface(view);
		// Loads the floor (-1 for B1 or 2 for F2, as the tests call it) once the surface is in
		// place; the wait below polls until its shapes are set.
		view.initMapConfig(MapFileGenerator.BUILD_ID, floor);
		waitFor(() -> view.getmConfig().getDrawMap().getmShapes() != null);
		return view;
	}

	/** Gives the map view its surface, as the screen does once the view is laid out. */
	public static void attachSurface(MapView view) {
		SurfaceView surface = (SurfaceView) view.getChildAt(0);
		final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		SurfaceHolder holder = new SurfaceHolder() {
			// Each lock gives a fresh Canvas over the same bitmap, with no locking, so whatever
			// the layer draws lands straight in the bitmap that the surface view shows.
			public Canvas lockCanvas() {
				return new Canvas(bitmap);
			}

			public Canvas lockCanvas(Rect dirty) {
				return lockCanvas();
			}

			// Nothing to post: the strokes are already in the bitmap and appear when the surface
			// view next draws, as png makes it do.
			public void unlockCanvasAndPost(Canvas canvas) {
			}

			public Rect getSurfaceFrame() {
				return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			}

			public Surface getSurface() {
				return null;
			}

			public void addCallback(Callback callback) {
			}

			public void removeCallback(Callback callback) {
			}

			public boolean isCreating() {
				return false;
			}

			public void setType(int type) {
			}

			public void setFixedSize(int width, int height) {
			}

			public void setSizeFromLayout() {
			}

			public void setFormat(int format) {
			}

			public void setKeepScreenOn(boolean screenOn) {
			}
		};
		view.getMainLayer().setSurfaceHolder(holder);
		surface.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		// Robolectric's fake holder keeps the callbacks registered on the surface view's holder;
		// each gets created and then changed, the order Android uses, but with this holder and the
		// bitmap's size.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
		}
	}

	/** Ends the surface, as the screen does when the view goes. */
	public static void detachSurface(MapView view) {
		SurfaceView surface = (SurfaceView) view.getChildAt(0);
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceDestroyed(view.getMainLayer().getSurfaceHolder());
		}
	}

	/** Runs the main thread's messages until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs every main-thread message queued so far, so work that posts back to the main
			// thread can finish before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked after the condition, so a condition that holds on the last pass still
			// passes; otherwise the test fails with "timed out".
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Draws the view (a screen's decor view) to target/screens/name.png. */
	public static Bitmap png(View view, String name) throws IOException {
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Draws the whole hierarchy, including the surface view's bitmap background, so the map
		// appears in the capture.
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return bitmap;
	}
}
