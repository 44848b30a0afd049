package mapserver;

import com.jalbemex.frm.vmap.Coord;
import com.jalbemex.frm.vmap.Edge;
import com.jalbemex.frm.vmap.Node;
import com.jalbemex.frm.vmap.Shape;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * Generator of the indoor map server's data (stubs/server/map-data): one map file per floor of
 * one mall, building 860300010030300003, floors B1, F1 and F2. Each floor is 160 m x 130 m with a
 * corridor across (y 58-72 m) and one along (x 62-76 m); the four blocks between them hold ten
 * shops, a lift, an escalator, stairs and toilets; the corridors' centre lines are the walkable
 * network, with a node at each shop's door.
 * <p>
 * Run: {@code java -cp target/classes:target/test-classes mapserver.MapFileGenerator stubs/server/map-data}
 */
public class MapFileGenerator {
	public static final String BUILD_ID = "860300010030300003";
	public static final String[] FLOORS = { "B1", "F1", "F2" };

	/** Ten shops per floor, block by block: top left 2, top right 3, bottom left 2, bottom right 3. */
	private static final String[][] SHOPS = {
			{ "超市", "收银台", "美食广场", "快餐店", "甜品店", "停车缴费处", "ATM", "洗衣店", "茶饮店", "水果店" },
			{ "咖啡馆", "书店", "花店", "面包房", "药店", "眼镜店", "银行", "珠宝店", "手机店", "咖啡豆专卖店" },
			{ "服装店", "鞋店", "玩具店", "运动用品店", "电影院", "儿童乐园", "美发店", "家居店", "数码店", "母婴店" } };

	/** Rectangles in metres: x1, y1, x2, y2, style; the shops first, in SHOPS order. */
	private static final int[][] SHOP_RECTS = { { 8, 8, 34, 58 }, { 34, 8, 62, 46 }, { 76, 8, 102, 46 },
			{ 102, 8, 127, 58 }, { 127, 8, 152, 58 }, { 8, 72, 35, 122 }, { 35, 72, 62, 122 },
			{ 76, 72, 100, 122 }, { 100, 72, 126, 122 }, { 126, 72, 152, 122 } };
	private static final List<String> FOOD = Arrays.asList("美食广场", "快餐店", "甜品店", "茶饮店", "咖啡馆", "面包房");
	private static final String[] SERVICES = { "直梯", "卫生间", "扶梯", "楼梯" };
	private static final int[][] SERVICE_RECTS = { { 50, 46, 62, 58 }, { 34, 46, 50, 58 }, { 76, 46, 88, 58 },
			{ 88, 46, 102, 58 } };
	/** Styles of Constants.STYLES: 1 shop, 3 service, 4 restaurant, 8 building outline. */
	private static final int STYLE_SHOP = 1, STYLE_SERVICE = 3, STYLE_FOOD = 4, STYLE_OUTLINE = 8;
	private static final int CORRIDOR_Y = 65, CORRIDOR_X = 69;

	public static void main(String[] args) throws IOException {
		File dir = new File(args.length > 0 ? args[0] : "stubs/server/map-data");
		dir.mkdirs();
		write(dir);
	}

	public static void write(File dir) throws IOException {
		for (int f = 0; f < FLOORS.length; f++) {
			FloorMap m = floor(f);
			m.write(new File(dir, m.mapName() + ".imap"));
		}
	}

	/** Floor f of FLOORS as it is written. */
	public static FloorMap floor(int f) {
		FloorMap m = new FloorMap();
		m.version = 1;
		m.buildId = BUILD_ID;
		m.floor = FLOORS[f];
		m.envelope.setBounds(0, 0, 160000, 130000);
		// Door point (on a corridor centre line) -> node name; the lift, escalator and stairs
		// connect floors.
		TreeMap<Integer, String> alongX = new TreeMap<Integer, String>(), alongY = new TreeMap<Integer, String>();
		for (int i = 0; i < SHOP_RECTS.length; i++) {
			String name = SHOPS[f][i];
			rect(m, f * 100 + i + 1, SHOP_RECTS[i], FOOD.contains(name) ? STYLE_FOOD : STYLE_SHOP, 2, name);
			door(SHOP_RECTS[i], "", alongX, alongY);
		}
		for (int i = 0; i < SERVICES.length; i++) {
			rect(m, f * 100 + 20 + i, SERVICE_RECTS[i], STYLE_SERVICE, 2, SERVICES[i]);
			door(SERVICE_RECTS[i], i == 1 ? "" : SERVICES[i], alongX, alongY);
		}
		rect(m, f * 100 + 99, new int[] { 0, 0, 160, 130 }, STYLE_OUTLINE, 0, "");
		alongX.put(8, "");
		alongX.put(152, "");
		alongX.put(CORRIDOR_X, "");
		alongY.put(8, "");
		alongY.put(122, "");
		alongY.put(CORRIDOR_Y, "");
		List<Integer> line = new ArrayList<Integer>();
		for (int x : alongX.keySet()) {
			line.add(node(m, x, CORRIDOR_Y, alongX.get(x)));
		}
		connect(m, line);
		line.clear();
		for (int y : alongY.keySet()) {
			line.add(y == CORRIDOR_Y ? junction(m) : node(m, CORRIDOR_X, y, alongY.get(y)));
		}
		connect(m, line);
		return m;
	}

	/** Shops on the corridor across get their door there, the others on the corridor along. */
	private static void door(int[] r, String name, TreeMap<Integer, String> alongX, TreeMap<Integer, String> alongY) {
		if (r[1] == 72 || r[3] == 58) {
			alongX.put((r[0] + r[2]) / 2, name);
		} else {
			alongY.put((r[1] + r[3]) / 2, name);
		}
	}

	private static void rect(FloorMap m, int id, int[] r, int style, int level, String name) {
		Shape s = new Shape();
		s.mId = id;
		int first = m.coords.size();
		int[][] corners = { { r[0], r[1] }, { r[2], r[1] }, { r[2], r[3] }, { r[0], r[3] } };
		for (int[] c : corners) {
			m.coords.add(new Coord(c[0] * 1000, c[1] * 1000));
		}
		s.mPoints = new int[] { first, first + 1, first + 2, first + 3, first };
		s.mStyle = style;
		s.mLevel = level;
		s.mName = name;
		m.shapes.add(s);
	}

	/** extra[0] of a node is the index of its coordinate. */
	private static int node(FloorMap m, int x, int y, String name) {
		Node n = new Node();
		n.mId = m.nodes.size();
		n.nameChars = FloorMap.chars(name);
		n.flags = name.length() > 0 ? 1 : 0;
		m.coords.add(new Coord(x * 1000, y * 1000));
		n.extra = new int[] { m.coords.size() - 1, 0, 0 };
		m.nodes.add(n);
		return n.mId;
	}

	private static int junction(FloorMap m) {
		for (Node n : m.nodes) {
			Coord c = m.coords.get(n.extra[0]);
			if (c.mX == CORRIDOR_X * 1000 && c.mY == CORRIDOR_Y * 1000) {
				return n.mId;
			}
		}
		throw new IllegalStateException("no junction");
	}

	private static void connect(FloorMap m, List<Integer> line) {
		for (int i = 0; i + 1 < line.size(); i++) {
			Edge e = new Edge();
			e.mId = m.edges.size();
			e.startIndex = line.get(i);
			e.endIndex = line.get(i + 1);
			e.pointIndices = new int[] { m.nodes.get(e.startIndex).extra[0], m.nodes.get(e.endIndex).extra[0] };
			m.edges.add(e);
		}
		for (Node n : m.nodes) {
			List<Integer> own = new ArrayList<Integer>();
			for (Edge e : m.edges) {
				if (e.startIndex == n.mId || e.endIndex == n.mId) {
					own.add(e.mId);
				}
			}
			n.edgeIndices = new int[own.size()];
			for (int i = 0; i < own.size(); i++) {
				n.edgeIndices[i] = own.get(i);
			}
			n.startEdge = own.isEmpty() ? -1 : own.get(0);
			n.endEdge = own.isEmpty() ? -1 : own.get(own.size() - 1);
		}
	}
}
