package mapserver;

import com.jalbemex.frm.vmap.Coord;
import com.jalbemex.frm.vmap.Edge;
import com.jalbemex.frm.vmap.Envelope;
import com.jalbemex.frm.vmap.Node;
import com.jalbemex.frm.vmap.Shape;
import com.jalbemex.frm.vmap.readmap;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the indoor map server's stand-in: one floor's map file in memory, written in the layout
 * that the app's reader (com.jalbemex.frm.vmap.readmap, whose top states it) reads, and read back
 * with that reader.
 */
public class FloorMap {
	public int version;
	public String buildId;
	public String floor;
	public int angle;
	public final Envelope envelope = new Envelope();
	public final List<Coord> coords = new ArrayList<Coord>();
	public final List<Shape> shapes = new ArrayList<Shape>();
	public final List<Node> nodes = new ArrayList<Node>();
	public final List<Edge> edges = new ArrayList<Edge>();

	/** The map name in the header is the file name without ".imap": "{build}_{floor}". */
	public String mapName() {
		return buildId + "_" + floor;
	}

	public void write(File file) throws IOException {
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try {
			out.writeInt(version);
			out.writeUTF(buildId);
			out.writeUTF(mapName());
			out.writeInt(angle);
			ints(out, envelope.minX, envelope.minY, envelope.maxX, envelope.maxY, coords.size());
			for (Coord c : coords) {
				ints(out, c.mX, c.mY);
			}
			out.writeInt(shapes.size());
			for (Shape s : shapes) {
				ints(out, s.mId, s.mPoints.length);
				ints(out, s.mPoints);
				ints(out, s.mStyle, s.mLevel);
				out.writeUTF(s.mName);
			}
			out.writeInt(nodes.size());
			for (Node n : nodes) {
				ints(out, n.mId, n.mType, n.mLevel, n.flags, n.startEdge, n.endEdge, n.edgeIndices.length);
				ints(out, n.edgeIndices);
				out.writeUTF(String.valueOf(n.nameChars).trim());
				out.writeUTF(String.valueOf(n.labelChars).trim());
				ints(out, n.extra);
			}
			out.writeInt(edges.size());
			for (Edge e : edges) {
				ints(out, e.mId, e.startIndex, e.endIndex, e.pointIndices.length);
				ints(out, e.pointIndices);
				ints(out, e.styleIndex, e.flags);
				ints(out, e.extra);
			}
		} finally {
			out.close();
		}
	}

	private static void ints(DataOutputStream out, int... values) throws IOException {
		for (int v : values) {
			out.writeInt(v);
		}
	}

	public static FloorMap read(File file) {
		FloorMap m = new FloorMap();
		String name = file.getName().replace(".imap", "");
		m.buildId = name.substring(0, name.lastIndexOf('_'));
		m.floor = name.substring(name.lastIndexOf('_') + 1);
		m.version = readmap.getFileVersion(file.getPath());
		readmap r = new readmap();
		r.init(file.getPath(), null);
		try {
			m.angle = r.getMapAngle();
			m.envelope.setBounds(r.readEnve(1), r.readEnve(2), r.readEnve(3), r.readEnve(4));
			for (int i = r.readmap2Int(1); i > 0; i--) {
				m.coords.add(new Coord(r.readmap2Int(2), r.readmap2Int(3)));
			}
			Coord[] coords = m.coords.toArray(new Coord[0]);
			for (int i = r.readmap2Int(4); i > 0; i--) {
				Shape s = new Shape();
				s.mId = r.readmap2Int(5);
				s.mPoints = readInts(r, r.readmap2Int(6));
				s.mStyle = r.readmap2Int(8);
				s.mLevel = r.readmap2Int(9);
				s.mName = r.readmap2Char();
				s.c(coords);
				s.mCenter = s.b(coords);
				m.shapes.add(s);
			}
			for (int i = r.readmap2Int(10); i > 0; i--) {
				Node n = new Node();
				n.mId = r.readmap2Int(11);
				n.mType = r.readmap2Int(12);
				n.mLevel = r.readmap2Int(13);
				n.flags = r.readmap2Int(14);
				n.startEdge = r.readmap2Int(15);
				n.endEdge = r.readmap2Int(16);
				n.edgeIndices = readInts(r, r.readmap2Int(17));
				n.nameChars = chars(r.readmap2Char());
				n.labelChars = chars(r.readmap2Char());
				n.extra = readInts(r, 3);
				m.nodes.add(n);
			}
			for (int i = r.readmap2Int(18); i > 0; i--) {
				Edge e = new Edge();
				e.mId = r.readmap2Int(19);
				e.startIndex = r.readmap2Int(20);
				e.endIndex = r.readmap2Int(21);
				e.pointIndices = readInts(r, r.readmap2Int(22));
				e.styleIndex = r.readmap2Int(23);
				e.flags = r.readmap2Int(24);
				e.extra = readInts(r, 3);
				m.edges.add(e);
			}
		} finally {
			r.closemap();
		}
		return m;
	}

	private static int[] readInts(readmap r, int n) {
		int[] values = new int[n];
		for (int i = 0; i < n; i++) {
			values[i] = r.readmap2Int(7);
		}
		return values;
	}

	/** Node names live in 32-char arrays. */
	static char[] chars(String s) {
		char[] c = new char[32];
		s.getChars(0, Math.min(s.length(), 32), c, 0);
		return c;
	}
}
