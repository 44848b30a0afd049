/*
 * Part of the replacement for the shop's REST server (local runs and tests): see ShopServer.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as an endpoint reads it: path values, query, form or JSON body, the logged-in
 * customer, and the store. A {@link Failure} thrown by a handler becomes that HTTP status (the app's
 * services turn any non-2xx status into a ServiceException).
 */
public final class Request {

    /** Thrown to reply with an HTTP error status and a short text. */
    public static final class Failure extends RuntimeException {
        final int mStatus;

        public Failure(int status, String message) {
            super(message);
            mStatus = status;
        }
    }

    private final HttpExchange mExchange;
    private final Map<String, String> mPathValues;
    private final Store mStore;
    private final String mBody;

    Request(HttpExchange exchange, Map<String, String> pathValues, Store store, byte[] body) {
        mExchange = exchange;
        mPathValues = pathValues;
        mStore = store;
        mBody = new String(body, StandardCharsets.UTF_8);
    }

    public Store store() {
        return mStore;
    }

    /** The path segment that the route's template names {name} (decoded once), or the "*" rest. */
    public String path(String name) {
        return mPathValues.get(name);
    }

    public int pathInt(String name) {
        try {
            return Integer.parseInt(path(name).trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, "Not a number: " + name + "=" + path(name));
        }
    }

    /** A query parameter, decoded; null when absent. */
    public String query(String name) {
        return pairs(mExchange.getRequestURI().getRawQuery()).get(name);
    }

    public String body() {
        return mBody;
    }

    /** The body as a form (a=b&c=d), decoded. */
    public Map<String, String> form() {
        return pairs(mBody);
    }

    /** The body as a JSON object; 400 when it is none. */
    public JsonObject json() {
        try {
            JsonElement element = JsonParser.parseString(mBody);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // answered below
        }
        throw new Failure(400, "The body is not a JSON object: " + mBody);
    }

    public String header(String name) {
        return mExchange.getRequestHeaders().getFirst(name);
    }

    /** The authentication key that the app's services send in their "X-...-Authentication" header. */
    public String authKey() {
        for (Map.Entry<String, List<String>> header : mExchange.getRequestHeaders().entrySet()) {
            if (header.getKey().toLowerCase().endsWith("-authentication") && !header.getValue().isEmpty()) {
                return header.getValue().get(0);
            }
        }
        return null;
    }

    /** The customer whose login key the request carries, or null. */
    public JsonObject customerOrNull() {
        return mStore.customerForKey(authKey());
    }

    /** The customer whose login key the request carries; 401 when there is none. */
    public JsonObject customer() {
        JsonObject customer = customerOrNull();
        if (customer == null) {
            throw new Failure(401, "Not logged in");
        }
        return customer;
    }

    /** The server's root URL as the app reached it ("http://host:port/"). */
    public String rootUrl() {
        return "http://" + header("Host") + "/";
    }

    /**
     * An image path of the data as a full URL. Image paths are relative to images/ (as the app's
     * ImageUrlUtil reads them, e.g. "products/2001.png"); send them as they are where the app
     * passes them through ImageUrlUtil, and through this where it shows them as they come.
     */
    public String imageUrl(String path) {
        return path == null || path.isEmpty() || path.contains("://") ? path : absoluteUrl("images/" + path);
    }

    /** A root-relative path of the data (e.g. "downloads/app.apk") as a full URL; full URLs stay. */
    public String absoluteUrl(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return path;
        }
        return rootUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    static String[] segments(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments.toArray(new String[0]);
    }

    private static Map<String, String> pairs(String text) {
        Map<String, String> pairs = new LinkedHashMap<>();
        if (text == null) {
            return pairs;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                pairs.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return pairs;
    }

    /** Decoded; some of the app's bodies are sent unencoded, and a stray "%" keeps them as sent. */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
