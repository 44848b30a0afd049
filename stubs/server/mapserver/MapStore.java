package mapserver;

import com.jalbemex.frm.vmap.Coord;
import com.jalbemex.frm.vmap.Edge;
import com.jalbemex.frm.vmap.Node;
import com.jalbemex.frm.vmap.Shape;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the indoor map server's stand-in: the map files of its data folder, and what is computed
 * from them: the POIs (named shapes) a keyword or a place finds, and routes, shortest paths over the
 * floors' nodes and edges, linked between floors by the lifts, escalators and stairs.
 */
public class MapStore {
	/** Metres counted for going one floor up or down. */
	static final float FLOOR_CHANGE = 10;

	final Map<String, byte[]> files = new TreeMap<String, byte[]>();
	final Map<String, FloorMap> maps = new TreeMap<String, FloorMap>();
	/** What the app reported about the device (api_user_info_return.php). */
	final List<Map<String, String>> userInfo = new CopyOnWriteArrayList<Map<String, String>>();

	public MapStore(File dataDir) throws IOException {
		File[] list = dataDir.listFiles();
		if (list == null) {
			throw new IOException("no map data in " + dataDir);
		}
		for (File f : list) {
			if (f.getName().endsWith(".imap")) {
				files.put(f.getName(), Files.readAllBytes(f.toPath()));
				FloorMap m = FloorMap.read(f);
				maps.put(m.mapName(), m);
			}
		}
	}

	/** Hex MD5 of a stored file, "" when there is no such file. */
	String md5(String fileName) {
		if (!files.containsKey(fileName)) {
			return "";
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(files.get(fileName))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** "B2" -2, "B1" -1, "F1" 1: the order of the floors from the bottom. */
	static int level(String floor) {
		int n = Integer.parseInt(floor.substring(1));
		return floor.startsWith("B") ? -n : n;
	}

	List<FloorMap> floors(String buildId) {
		List<FloorMap> result = new ArrayList<FloorMap>();
		for (FloorMap m : maps.values()) {
			if (m.buildId.equals(buildId)) {
				result.add(m);
			}
		}
		Collections.sort(result, new Comparator<FloorMap>() {
			@Override
			public int compare(FloorMap a, FloorMap b) {
				return level(a.floor) - level(b.floor);
			}
		});
		return result;
	}

	/** A named shape of a floor. */
	static class Poi {
		final FloorMap map;
		final Shape shape;
		final float distance;

		Poi(FloorMap map, Shape shape, float distance) {
			this.map = map;
			this.shape = shape;
			this.distance = distance;
		}

		float x() {
			return shape.mCenter.mX / 1000f;
		}

		float y() {
			return shape.mCenter.mY / 1000f;
		}
	}

	/** The named shapes whose name holds the keyword, floor by floor from the bottom. */
	List<Poi> search(String buildId, String keyword) {
		List<Poi> result = new ArrayList<Poi>();
		String k = keyword == null ? "" : keyword.trim().toLowerCase();
		for (FloorMap m : floors(buildId)) {
			for (Shape s : m.shapes) {
				if (!s.mName.isEmpty() && !k.isEmpty() && s.mName.toLowerCase().contains(k)) {
					result.add(new Poi(m, s, 0));
				}
			}
		}
		return result;
	}

	/** The named shapes of a floor whose centres lie within radius metres of (x, y), nearest first. */
	List<Poi> around(String buildId, String floor, float x, float y, float radius) {
		List<Poi> result = new ArrayList<Poi>();
		FloorMap m = maps.get(buildId + "_" + floor);
		if (m == null) {
			return result;
		}
		for (Shape s : m.shapes) {
			float d = (float) Math.hypot(s.mCenter.mX / 1000f - x, s.mCenter.mY / 1000f - y);
			if (!s.mName.isEmpty() && d <= radius) {
				result.add(new Poi(m, s, d));
			}
		}
		Collections.sort(result, new Comparator<Poi>() {
			@Override
			public int compare(Poi a, Poi b) {
				return Float.compare(a.distance, b.distance);
			}
		});
		return result;
	}

	/** One point of a route; type 2 takes a lift, escalator or stairs to toFloor, 3 is an end. */
	static class RoutePoint {
		final String name;
		final int type;
		final float x, y;
		final String floor, toFloor;

		RoutePoint(String name, int type, float x, float y, String floor, String toFloor) {
			this.name = name;
			this.type = type;
			this.x = x;
			this.y = y;
			this.floor = floor;
			this.toFloor = toFloor;
		}
	}

	/** A route and its length in metres; no points when there is none. */
	static class Route {
		final List<RoutePoint> points = new ArrayList<RoutePoint>();
		float length;
	}

	/**
	 * The shortest way from a place to another (metres, floors "F1"/"B1"): to the nearest node of the
	 * start floor, along edges and between floors through connectors of the same name, then from the
	 * nearest node of the end floor.
	 */
	Route route(String buildId, String startFloor, float sx, float sy, String endFloor, float ex, float ey) {
		Route route = new Route();
		List<FloorMap> floors = floors(buildId);
		List<int[]> vertices = new ArrayList<int[]>(); // {floor index, node index}
		for (int f = 0; f < floors.size(); f++) {
			for (int n = 0; n < floors.get(f).nodes.size(); n++) {
				vertices.add(new int[] { f, n });
			}
		}
		int count = vertices.size();
		float[][] weight = new float[count][count];
		for (float[] row : weight) {
			Arrays.fill(row, Float.POSITIVE_INFINITY);
		}
		for (int a = 0; a < count; a++) {
			FloorMap fa = floors.get(vertices.get(a)[0]);
			Node na = fa.nodes.get(vertices.get(a)[1]);
			for (int b = 0; b < count; b++) {
				int[] vb = vertices.get(b);
				FloorMap fb = floors.get(vb[0]);
				Node nb = fb.nodes.get(vb[1]);
				if (fa == fb) {
					for (Edge e : fa.edges) {
						if ((e.startIndex == na.mId && e.endIndex == nb.mId)
								|| (e.endIndex == na.mId && e.startIndex == nb.mId)) {
							weight[a][b] = Math.min(weight[a][b], length(fa, e));
						}
					}
				} else if (Math.abs(vertices.get(a)[0] - vb[0]) == 1 && (na.flags & 1) != 0
						&& (nb.flags & 1) != 0 && na.toString().equals(nb.toString())) {
					weight[a][b] = FLOOR_CHANGE;
				}
			}
		}
		int from = nearest(floors, vertices, startFloor, sx, sy);
		int to = nearest(floors, vertices, endFloor, ex, ey);
		if (from < 0 || to < 0) {
			return route;
		}
		float[] dist = new float[count];
		int[] prev = new int[count];
		boolean[] done = new boolean[count];
		Arrays.fill(dist, Float.POSITIVE_INFINITY);
		Arrays.fill(prev, -1);
		dist[from] = 0;
		for (int round = 0; round < count; round++) {
			int u = -1;
			for (int v = 0; v < count; v++) {
				if (!done[v] && (u < 0 || dist[v] < dist[u])) {
					u = v;
				}
			}
			if (dist[u] == Float.POSITIVE_INFINITY) {
				break;
			}
			done[u] = true;
			for (int v = 0; v < count; v++) {
				if (dist[u] + weight[u][v] < dist[v]) {
					dist[v] = dist[u] + weight[u][v];
					prev[v] = u;
				}
			}
		}
		if (dist[to] == Float.POSITIVE_INFINITY) {
			return route;
		}
		List<Integer> path = new ArrayList<Integer>();
		for (int v = to; v >= 0; v = prev[v]) {
			path.add(0, v);
		}
		route.points.add(new RoutePoint(placeName(maps.get(buildId + "_" + startFloor), sx, sy, "起点"), 3, sx, sy,
				startFloor, startFloor));
		for (int i = 0; i < path.size(); i++) {
			FloorMap f = floors.get(vertices.get(path.get(i))[0]);
			Node n = f.nodes.get(vertices.get(path.get(i))[1]);
			Coord c = f.coords.get(n.extra[0]);
			route.points.add(new RoutePoint(n.toString(), 0, c.mX / 1000f, c.mY / 1000f, f.floor, f.floor));
			if (i + 1 < path.size()) {
				String next = floors.get(vertices.get(path.get(i + 1))[0]).floor;
				if (!next.equals(f.floor)) {
					route.points.add(new RoutePoint(n.toString(), 2, c.mX / 1000f, c.mY / 1000f, f.floor, next));
				}
			}
		}
		route.points.add(new RoutePoint(placeName(maps.get(buildId + "_" + endFloor), ex, ey, "终点"), 3, ex, ey,
				endFloor, endFloor));
		RoutePoint first = route.points.get(1), last = route.points.get(route.points.size() - 2);
		route.length = dist[to] + (float) Math.hypot(first.x - sx, first.y - sy)
				+ (float) Math.hypot(last.x - ex, last.y - ey);
		return route;
	}

	private static float length(FloorMap m, Edge e) {
		float sum = 0;
		for (int i = 0; i + 1 < e.pointIndices.length; i++) {
			Coord a = m.coords.get(e.pointIndices[i]), b = m.coords.get(e.pointIndices[i + 1]);
			sum += a.distanceTo(b) / 1000f;
		}
		return sum;
	}

	private static int nearest(List<FloorMap> floors, List<int[]> vertices, String floor, float x, float y) {
		int best = -1;
		double bestDistance = Double.MAX_VALUE;
		for (int v = 0; v < vertices.size(); v++) {
			FloorMap f = floors.get(vertices.get(v)[0]);
			if (!f.floor.equals(floor)) {
				continue;
			}
			Coord c = f.coords.get(f.nodes.get(vertices.get(v)[1]).extra[0]);
			double d = Math.hypot(c.mX / 1000.0 - x, c.mY / 1000.0 - y);
			if (d < bestDistance) {
				bestDistance = d;
				best = v;
			}
		}
		return best;
	}

	/** The name of the shape around a place, else the given word. */
	private static String placeName(FloorMap m, float x, float y, String otherwise) {
		if (m != null) {
			for (Shape s : m.shapes) {
				if (!s.mName.isEmpty() && x * 1000 >= s.minx && x * 1000 <= s.maxx && y * 1000 >= s.miny
						&& y * 1000 <= s.maxy) {
					return s.mName;
				}
			}
		}
		return otherwise;
	}
}
