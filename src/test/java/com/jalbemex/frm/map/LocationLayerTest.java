/*
 * Tests the map's location layer and the Wi-Fi signal collector in the same Robolectric
 * environment. The first test gives MapView a position in track mode, renders the window to a
 * bitmap through MapHost, and checks both the map's centre and the dot's pixel. The second test
 * feeds two sets of simulated scan results into the WifiRssCollector singleton and reads back the
 * averaged signal for each access point. The collector is cleared before use because it is shared
 * across tests.
 */
package com.jalbemex.frm.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.jalbemex.frm.data.Location;
import com.jalbemex.frm.data.Point;
import com.jalbemex.location.entity.MacRssEntity;
import com.jalbemex.location.entity.WifiRssCollector;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocationLayerTest {

	/** A fix given to the map in track mode centres the map on it and shows the dot there. */
	@Test
	public void showsThePositionTheMapIsGiven() throws Exception {
		// Starts the map server before a floor can be shown.
		MapHost.startServer();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapView view = MapHost.showFloor(activity, 1);
		view.addMapLayer(new LocationLayer(view));

		// A position on floor "F1"; in track mode the map should also centre on it.
		view.setMyCurrentLocation(new Location(88, 97, "F1"), true, 6);
		Bitmap screen = MapHost.png(activity.getWindow().getDecorView(), "location-f1");

		assertEquals(88, view.getCenter().getX(), 0.01f);
		assertEquals(97, view.getCenter().getY(), 0.01f);
		// Converts map coordinates to view pixels, then adds the view's offset in the window to
		// find the dot's pixel in the captured screen.
		Point dot = view.fromLocation(new Location(88, 97));
		int[] loc = new int[2];
		view.getLocationInWindow(loc);
		int c = screen.getPixel((int) dot.getX() + loc[0], (int) dot.getY() + loc[1]);
		// The dot reads as blue: blue above 200 and red below 180. On failure the pixel's hex
		// value is reported.
		assertTrue(Integer.toHexString(c), Color.blue(c) > 200 && Color.red(c) < 180);
		MapHost.detachSurface(view);
	}

	/** The Wi-Fi collector averages each access point's readings from the device's scans. */
	@Test
	public void wifiCollectorAveragesTheDevicesScans() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiRssCollector collector = WifiRssCollector.getInstance();
		// The collector is a singleton, so readings from earlier use are cleared first.
		collector.clearMap();
		// Two scans: the 2.4 GHz point reads -60 then -71, and the 5 GHz point reads 10 lower each
		// time, -70 then -81.
		for (int level : new int[] { -60, -71 }) {
			shadowOf(wifi).setScanResults(Arrays.asList(scan("aa:bb:cc:00:11:22", level, 2412),
					scan("aa:bb:cc:00:11:33", level - 10, 5180)));
			collector.addScanResults(wifi.getScanResults());
		}
		List<MacRssEntity> entries = collector.drainEntries();
		assertEquals(2, entries.size());
		for (MacRssEntity e : entries) {
			// MACs come back without colons and in upper case.
			if (e.mac.equals("AABBCC001122")) {
				// The means -65.5 and -75.5 come back as -65 and -75, that is, rounded toward
				// zero.
				assertEquals(-65, e.rss);
				assertEquals(MacRssEntity.SourceType.channel_24, e.type);
			} else {
				assertEquals(-75, e.rss);
				assertEquals(MacRssEntity.SourceType.channel_5, e.type);
			}
		}
		// Draining empties the collector, so a second drain returns nothing.
		assertTrue(collector.drainEntries().isEmpty());
	}

	private static ScanResult scan(String bssid, int level, int frequency) {
		ScanResult r = new ScanResult();
		r.BSSID = bssid;
		r.level = level;
		r.frequency = frequency;
		return r;
	}
}
