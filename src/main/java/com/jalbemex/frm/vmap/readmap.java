/*
 * Reads a binary floor map file as a forward-only stream. init opens the file and consumes the
 * header up to the envelope, keeping the angle and the bounds. Callers then pull each later field
 * with readmap2Int and readmap2Char, in exactly the file's order, and call closemap when done.
 * getFileVersion reads only the leading version on its own stream, independent of any open reader.
 */
package com.jalbemex.frm.vmap;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reader of a floor's map file ("{build}_{floor}.imap", stored as MAP_PATH + md5 of that name).
 * <p>
 * The file holds the fields of Map, Layer, Coord, Shape, Node and Edge in this order, every
 * integer as 4 bytes big-endian (DataInputStream.readInt), every text as DataInputStream.readUTF
 * reads it (2-byte length, then modified UTF-8):
 *
 * <pre>
 * int version; UTF buildId; UTF mapName                       Map
 * int angle (degrees, the map's turn from north)             Layer.angle
 * int minX; int minY; int maxX; int maxY                      Envelope
 * int coordCount; coordCount x { int x; int y }               Coord
 * int shapeCount; per shape { int id; int n; n x int coord index;
 *     int style; int level; UTF name }                        Shape
 * int nodeCount; per node { int id; int type; int level; int flags;
 *     int startEdge; int endEdge; int n; n x int edge index;
 *     UTF name; UTF label; int extra[3] }                     Node
 * int edgeCount; per edge { int id; int startIndex; int endIndex;
 *     int n; n x int coord index; int styleIndex; int flags;
 *     int extra[3] }                                          Edge
 * </pre>
 *
 * Lengths and coordinates are in millimetres, x to the right and y downwards as on the screen,
 * from (0, 0) at the top left corner of the envelope. A shape's ring repeats its first point at
 * its end. Nodes and edges are the walkable network: an edge runs from node startIndex to node
 * endIndex along its coordinates; a node's extra[0] is the index of its coordinate. Node flags bit
 * 1 marks a way between floors (lift, escalator, stairs); such nodes with the same name on two
 * floors connect them. The file is neither packed nor encrypted.
 * <p>
 * Layer.load reads up to the shapes; the server reads the nodes and edges as well. Reads are
 * sequential: the tag that readmap2Int gets only names the field.
 */
public class readmap {

	private DataInputStream mIn;

	private int mAngle;

	/**
	 * minX, minY, maxX, maxY in file order, matching the 1 to 4 that readEnve takes.
	 */
	private final int[] mEnvelope = new int[4];

	public void init(String filePath, String packageName) {
		try {
			// Buffered because the body is read as many small 4-byte integers.
			mIn = new DataInputStream(new BufferedInputStream(new FileInputStream(filePath)));
			// The version, build id and map name are read only to move past them.
			mIn.readInt();
			mIn.readUTF();
			mIn.readUTF();
			mAngle = mIn.readInt();
			for (int i = 0; i < 4; i++) {
				mEnvelope[i] = mIn.readInt();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getMapAngle() {
		return mAngle;
	}

	/** 1 minX, 2 minY, 3 maxX, 4 maxY. */
	public int readEnve(int which) {
		// A which outside 1..4 throws ArrayIndexOutOfBoundsException.
		return mEnvelope[which - 1];
	}

	public int readmap2Int(int tag) {
		try {
			// A file that ends early gives EOFException, rethrown unchecked like every read error
			// here.
			return mIn.readInt();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The next text; "" for an unnamed shape, never null. */
	public String readmap2Char() {
		try {
			return mIn.readUTF();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void closemap() {
		try {
			if (mIn != null) {
				mIn.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The version stored in the file, 0 when there is no such file. */
	public static int getFileVersion(String path) {
		if (!new File(path).exists()) {
			return 0;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(path));
			try {
				// Only the first 4 bytes are read; a file shorter than that throws EOFException
				// and also yields 0, so 0 means absent or unreadable.
				return in.readInt();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
