/*
 * A replacement for the shop's REST server, for local runs and tests (the real one can't be had).
 * Plain JDK HttpServer on loopback; every reply is computed from the request and an in-memory
 * Store seeded from stubs/server/shop-data.json. Not part of the app: it compiles with the tests.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server: a route table filled by each area's {@link Endpoints}, and the dispatch of a request
 * to the route that matches its verb and path.
 *
 * <p>An area adds: its own class {@code XxxEndpoints implements Endpoints} whose register() calls
 * server.get/post/put/delete("/Path/{id}", handler), its one line in {@link #areas()}, and its data
 * in its own section of shop-data.json ({@code request.store().section("cart")}). A handler reads
 * the {@link Request} (path values, query, form or JSON body, {@code customer()} for the login key
 * the app sends) and returns what to send: any object as JSON, or a {@link Reply}.
 *
 * <p>Start on its own: {@code java shopserver.ShopServer [PORT [DATA_FILE]]} with Gson on the
 * class path (README, "Stand-ins"); PORT 0 picks a free port. Tests start it through
 * ShopServerFixture.
 */
public final class ShopServer {

    /** The JSON writer of every reply. */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Every area's endpoints, one per area. */
    private static Endpoints[] areas() {
        return new Endpoints[] {
            new CommonEndpoints(),
            new HomeEndpoints(),
            new PromosEndpoints(),
            new ProductEndpoints(),
            new CartEndpoints(),
            new Account2Endpoints(),
            new AccountEndpoints(),
            new GiftMoreEndpoints(),
            new UnionEndpoints(),
        };
    }

    /** What an endpoint does with a request: its return value is the reply (see {@link Reply}). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final class Route {
        final String mMethod;
        final String[] mSegments;
        final Handler mHandler;

        Route(String method, String template, Handler handler) {
            mMethod = method;
            mSegments = Request.segments(template);
            mHandler = handler;
        }

        /** The values of the template's {names} (and "*" for a trailing *), or null. */
        Map<String, String> match(String method, String[] path) {
            if (!mMethod.equals(method)) {
                return null;
            }
            boolean rest = mSegments.length > 0 && mSegments[mSegments.length - 1].equals("*");
            int fixed = rest ? mSegments.length - 1 : mSegments.length;
            if (rest ? path.length < fixed : path.length != fixed) {
                return null;
            }
            Map<String, String> values = new HashMap<>();
            for (int i = 0; i < fixed; i++) {
                String segment = mSegments[i];
                if (segment.startsWith("{") && segment.endsWith("}")) {
                    values.put(segment.substring(1, segment.length() - 1), path[i]);
                } else if (!segment.equalsIgnoreCase(path[i])) {
                    return null;
                }
            }
            if (rest) {
                values.put("*", String.join("/", Arrays.copyOfRange(path, fixed, path.length)));
            }
            return values;
        }
    }

    private static ShopServer sShared;

    private final Store mStore;
    private final List<Route> mRoutes = new ArrayList<>();
    private HttpServer mHttp;

    public ShopServer(Store store) {
        mStore = store;
        for (Endpoints area : areas()) {
            area.register(this);
        }
    }

    public Store store() {
        return mStore;
    }

    /**
     * Registers a GET endpoint. Templates are paths from the root, matched segment by segment and
     * ignoring case (the app writes "/Products/{id}" and "/products/{id}/..."); "{name}" takes one
     * segment, read with {@link Request#path(String)}; a last segment "*" takes the rest.
     */
    public void get(String template, Handler handler) {
        mRoutes.add(new Route("GET", template, handler));
    }

    public void post(String template, Handler handler) {
        mRoutes.add(new Route("POST", template, handler));
    }

    public void put(String template, Handler handler) {
        mRoutes.add(new Route("PUT", template, handler));
    }

    public void delete(String template, Handler handler) {
        mRoutes.add(new Route("DELETE", template, handler));
    }

    /** Listens on loopback; port 0 takes a free one. Returns the root URL, ending in "/". */
    public String start(int port) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/", this::dispatch);
        mHttp.start();
        return "http://localhost:" + mHttp.getAddress().getPort() + "/";
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            String[] path = Request.segments(exchange.getRequestURI().getPath());
            String method = exchange.getRequestMethod().toUpperCase();
            reply = Reply.status(404, "No endpoint for " + method + " " + exchange.getRequestURI());
            for (Route route : mRoutes) {
                Map<String, String> values = route.match(method, path);
                if (values != null) {
                    // One request at a time touches the store, so endpoints need no locking.
                    synchronized (mStore) {
                        reply = Reply.of(route.mHandler.handle(new Request(exchange, values, mStore, body)));
                    }
                    break;
                }
            }
        } catch (Request.Failure failure) {
            reply = Reply.status(failure.mStatus, failure.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.mContentType);
        exchange.sendResponseHeaders(reply.mStatus, reply.mBody.length == 0 ? -1 : reply.mBody.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.mBody);
        }
    }

    public void stop() {
        mHttp.stop(0);
    }

    /**
     * The one server of this JVM, started on a free port at the first call; returns its root URL.
     * ShopServerFixture calls it on this class as the system class loader holds it, so that test
     * classes loaded by other class loaders (Robolectric's) share this one server and store.
     */
    public static synchronized String shared() throws IOException {
        if (sShared == null) {
            sShared = new ShopServer(new Store(Store.findDataFile()));
            System.setProperty("shopserver.url", sShared.start(0));
        }
        return System.getProperty("shopserver.url");
    }

    /** A copy of one data section of the shared server's store, as JSON text. */
    public static String sharedSection(String name) {
        synchronized (sShared.mStore) {
            return GSON.toJson(sShared.mStore.section(name));
        }
    }

    /** Puts the shared server's store back to the data file's content and forgets all logins. */
    public static void sharedReset() throws IOException {
        synchronized (sShared.mStore) {
            sShared.mStore.reset();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1]) : Store.findDataFile();
        String url = new ShopServer(new Store(data)).start(port);
        System.out.println("Shop server replacement at " + url + " (data: " + data + ")");
        System.out.println("Point the app at it with -Dapp2.server=" + url);
    }

    static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }
}
