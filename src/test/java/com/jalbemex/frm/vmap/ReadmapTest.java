/*
 * Writes the generated map files, loads the F1 file back through Layer.load and compares the
 * angle, the envelope, every coordinate and every shape with the generator's in-memory FloorMap.
 * It also checks readmap.getFileVersion on the written file and on a file that does not exist.
 */
package com.jalbemex.frm.vmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalbemex.frm.map.MapHost;
import com.jalbemex.frm.map.XunluMap;
import com.jalbemex.frm.utils.Constants;

import java.io.File;
import java.nio.file.Files;

import mapserver.FloorMap;
import mapserver.MapFileGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadmapTest {

	@Test
	public void layerReadsBackWhatTheGeneratorWrote() throws Exception {
		MapHost.startServer();
		XunluMap.getInstance().setContext(RuntimeEnvironment.getApplication());
		// A fresh temporary directory on each run, so no earlier file is read back.
		File dir = Files.createTempDirectory("imap").toFile();
		MapFileGenerator.write(dir);
		FloorMap written = MapFileGenerator.floor(1);
		File file = new File(dir, "860300010030300003_F1.imap");

		Layer layer = new Layer();
		assertTrue(layer.load(file.getPath()));

		assertEquals(1, readmap.getFileVersion(file.getPath()));
		// A file that does not exist gives version 0 rather than an error.
		assertEquals(0, readmap.getFileVersion(new File(dir, "none").getPath()));
		assertEquals(written.angle, layer.angle);
		assertEquals(written.envelope, layer.mEnvelope);
		assertEquals(written.coords.size(), layer.mCoords.length);
		for (int i = 0; i < layer.mCoords.length; i++) {
			assertTrue(written.coords.get(i).isSameAs(layer.mCoords[i]));
		}
		assertEquals(written.shapes.size(), layer.mShapes.length);
		for (int i = 0; i < layer.mShapes.length; i++) {
			Shape w = written.shapes.get(i), r = layer.mShapes[i];
			assertEquals(w.mId, r.mId);
			assertEquals(w.mName, r.mName);
			assertArrayEquals(w.mPoints, r.mPoints);
			assertEquals(w.mStyle, r.mStyle);
			// The written mLevel comes back as the layer's mType.
			assertEquals(w.mLevel, r.mType);
			assertEquals(Constants.STYLES.get(w.mStyle), r.mDrawStyle);
			// the label centre lies inside the shape: taps on it select the shape
			assertTrue(r.mName, layer.isPointInShape(r, r.mCenter.mX, r.mCenter.mY));
		}
		assertEquals("咖啡馆", layer.mShapes[0].mName);
		// x goes through Coord's constructor while y is compared as is, so whatever that
		// constructor does to x applies to the expected centre.
		assertEquals(new Coord(21000, 33000).mX, layer.mShapes[0].mCenter.mX);
		assertEquals(33000, layer.mShapes[0].mCenter.mY);
	}
}
