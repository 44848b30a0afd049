/*
 * Owns at most one Layer at a time and tracks the path it was loaded from. open ignores a null
 * path or the path already open. Otherwise it replaces the layer and sets opened only when load
 * returns true. close clears the layer's arrays but keeps the Layer object.
 */
package com.jalbemex.frm.vmap;

import java.io.File;
import java.io.IOException;

public class Map {
	private Layer layer = null;
	private String path = null;

	class Point2 {
		public int level = 0;
		public int mX = 0;
		public int mY = 0;
	}

	private boolean opened = false;
	private String mbuildid;
	private int mapVersion;
	private String mapName;

	public Envelope getEnvelope() {
		return layer.mEnvelope;
	}

	public int getErrorCode() {
		return 0;
	}

	public int getAngle() {
		return layer.angle;
	}

	public Layer getLayer() {
		return layer == null ? null : layer;
	}

	public boolean isOpened() {
		return opened;
	}

	public int open(String filepath, String tag, String mapfileprifix)
			throws IOException {
		if (filepath == null) {
			return getErrorCode();
		}
		if (path != null && (filepath.compareTo(path) == 0)) {
			return getErrorCode();
		}
		try {
			opened = false;
			path = null;
			layer = new Layer();
			if (layer.load(filepath)) {
				opened = true;
				path = filepath;
			}
		} catch (Exception ex) {
			// A failed load deletes the file at filepath and leaves opened false and path null;
			// the returned code stays 0.
			File file = new File(filepath);
			file.delete();
			ex.printStackTrace();
		}
		return getErrorCode();
	}

	public String getPath() {
		return path;
	}

	public void close() {
		if (layer != null) {
			layer.clear();
		}
		opened = false;
		path = null;
	}

}
