/*
 * Part of the replacement for the shop's REST server (local runs and tests): see ShopServer.
 */
package shopserver;

import java.nio.charset.StandardCharsets;

/**
 * A reply other than JSON. A handler that returns any other object replies 200 with that object
 * as JSON (Gson: a JsonElement, a Map, a List or a plain class), and null with an empty body.
 */
public final class Reply {

    final int mStatus;
    final String mContentType;
    final byte[] mBody;

    private Reply(int status, String contentType, byte[] body) {
        mStatus = status;
        mContentType = contentType;
        mBody = body;
    }

    /** Plain text, status 200 (for the few calls that read a raw string). */
    public static Reply text(String text) {
        return status(200, text);
    }

    public static Reply status(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    static Reply of(Object result) {
        if (result instanceof Reply) {
            return (Reply) result;
        }
        String json = result == null ? "" : ShopServer.GSON.toJson(result);
        return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
