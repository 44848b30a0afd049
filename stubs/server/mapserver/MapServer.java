package mapserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the indoor map server of the map library (com.jalbemex.frm.network.NetworkService,
 * DownUtil, UpdateImap), which can't be had. It serves on loopback, from the map files in its data
 * folder (stubs/server/map-data, made by MapFileGenerator): the map files (map_2/), their MD5 and
 * version checks, the keyword search, the POIs around a place and the nearest one, and routes. It
 * keeps what the app reports about the device, and refuses every licence request. Requests may be
 * GET queries or form POSTs; replies are the XML the library's models read.
 * <p>
 * The app finds it through the system property "indoormap.server" (Constants.serverRoot()). Run on
 * its own: {@code java -cp target/classes:target/test-classes mapserver.MapServer [port] [data folder]}.
 */
public class MapServer {
	private final HttpServer server;
	final MapStore store;

	private MapServer(HttpServer server, MapStore store) {
		this.server = server;
		this.store = store;
	}

	/** Starts on 127.0.0.1 at the port (0 for a free one). */
	public static MapServer start(int port, File dataDir) throws IOException {
		MapStore store = new MapStore(dataDir);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final MapServer server = new MapServer(http, store);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					server.handle(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		http.start();
		return server;
	}

	/** The root URL, for the "indoormap.server" property. */
	public String root() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
		File data = new File(args.length > 1 ? args[1] : "stubs/server/map-data");
		System.out.println("indoor map server at " + start(port, data).root());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> p = params(exchange);
		if (path.startsWith("/map_2/")) {
			byte[] file = store.files.get(path.substring("/map_2/".length()));
			send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
		int status = 200;
		switch (path) {
		case "/api_imap_check.php":
			tag(xml, "check", store.md5(element(p.get("para"), "imap")));
			break;
		case "/api_imap_version_2.php": {
			String[] nameVersion = element(p.get("para"), "floor_list").split("\\|");
			FloorMap m = store.maps.get(nameVersion[0].replace(".imap", ""));
			boolean newer = m != null && m.version > Integer.parseInt(nameVersion[1]);
			tag(xml, "response", newer ? nameVersion[0] : "");
			break;
		}
		case "/api_poi_key_2.php":
			pois(xml, store.search(p.get("id_build"), p.get("placename")));
			break;
		case "/api_poi_list_p_2.php":
			pois(xml, store.around(p.get("id_build"), p.get("floor"), number(p, "x_indoor"), number(p, "y_indoor"),
					number(p, "radius")));
			break;
		case "/api_poi_list_p_3.php": {
			List<MapStore.Poi> all = store.around(p.get("id_build"), p.get("floor"), number(p, "x_indoor"),
					number(p, "y_indoor"), Float.MAX_VALUE);
			pois(xml, all.subList(0, Math.min(1, all.size())));
			break;
		}
		case "/navigation/api_dh_2.php":
			route(xml, store.route(p.get("id_build"), p.get("start_floor"), number(p, "start_x"), number(p, "start_y"),
					p.get("finish_floor"), number(p, "finish_x"), number(p, "finish_y")));
			break;
		case "/api_user_info_return.php":
			store.userInfo.add(p);
			tag(xml, "result", "1");
			break;
		case "/license/":
		case "/api_key_license.php":
			status = 403;
			tag(xml, "error", "403_licence refused");
			break;
		default:
			send(exchange, 404, new byte[0]);
			return;
		}
		xml.append("</response>");
		send(exchange, status, xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void pois(StringBuilder xml, List<MapStore.Poi> pois) {
		for (MapStore.Poi poi : pois) {
			xml.append("<poi>");
			tag(xml, "id_poi", poi.map.mapName() + "_" + poi.shape.mId);
			tag(xml, "poi_no", String.valueOf(poi.shape.mId));
			tag(xml, "name", poi.shape.mName);
			tag(xml, "id_build", poi.map.buildId);
			tag(xml, "floor", poi.map.floor);
			tag(xml, "x", String.valueOf(poi.x()));
			tag(xml, "y", String.valueOf(poi.y()));
			xml.append("</poi>");
		}
	}

	private static void route(StringBuilder xml, MapStore.Route route) {
		tag(xml, "prompt", route.points.isEmpty() ? "没有找到路线" : String.format(Locale.US, "全程约%.0f米", route.length));
		tag(xml, "length_all", String.valueOf(route.length));
		for (int i = 0; i < route.points.size(); i++) {
			MapStore.RoutePoint r = route.points.get(i);
			xml.append("<poi_inflection>");
			tag(xml, "id_poi", String.valueOf(i));
			tag(xml, "name_poi", r.name);
			tag(xml, "type_poi", String.valueOf(r.type));
			tag(xml, "x_indoor", String.valueOf(r.x));
			tag(xml, "y_indoor", String.valueOf(r.y));
			tag(xml, "floor", r.floor);
			tag(xml, "to_floor", r.toFloor);
			xml.append("</poi_inflection>");
		}
	}

	private static void tag(StringBuilder xml, String tag, String text) {
		xml.append('<').append(tag).append('>')
				.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				.append("</").append(tag).append('>');
	}

	/** The text of an element in the "para" XML that DownUtil and UpdateImap post. */
	private static String element(String xml, String tag) {
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">").matcher(xml == null ? "" : xml);
		return m.find() ? m.group(1) : "";
	}

	private static float number(Map<String, String> p, String key) {
		return Math.abs(Float.parseFloat(p.get(key)));
	}

	/** The query's pairs and, for a form POST, the body's. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), p);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		decode(body.toString("UTF-8"), p);
		return p;
	}

	private static void decode(String form, Map<String, String> p) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", body.length > 0 && body[0] == '<'
				? "text/xml; charset=UTF-8" : "application/octet-stream");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
