/*
 * Part of the replacement for the shop's REST server (local runs and tests): see ShopServer.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The in-memory store: the data file's JSON, one top-level object ("section") per area, changed
 * in place by the endpoints, plus the logins (authentication key to customer).
 *
 * <p>Sections: "shop" holds what every area reads (customers, categories, products, stores,
 * promotions, banners; records keyed as the app's entities are); each area keeps its own data in
 * the section named after its marker ("base", "home", "cart", "account", ...). Records are Gson
 * JsonObjects; an endpoint returns a copy (deepCopy) when it changes what it sends.
 */
public final class Store {

    private final Path mDataFile;
    private JsonObject mData;
    private final Map<String, String> mLogins = new HashMap<>();
    private int mNextId;

    public Store(Path dataFile) {
        mDataFile = dataFile;
        reset();
    }

    /** Back to the data file's content, with no one logged in. */
    public void reset() {
        try {
            mData = JsonParser.parseString(ShopServer.read(mDataFile)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mLogins.clear();
        mNextId = 9000;
    }

    /** An area's data section, created empty when the data file has none. */
    public JsonObject section(String name) {
        if (!mData.has(name)) {
            mData.add(name, new JsonObject());
        }
        return mData.getAsJsonObject(name);
    }

    /** A list in a section, created empty when absent. */
    public JsonArray list(String section, String name) {
        JsonObject object = section(section);
        if (!object.has(name)) {
            object.add(name, new JsonArray());
        }
        return object.getAsJsonArray(name);
    }

    /** The first record of the list whose field, as text, equals value ignoring case; or null. */
    public static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement element : list) {
            JsonObject record = element.getAsJsonObject();
            if (value != null && record.has(field) && !record.get(field).isJsonNull()
                    && value.equalsIgnoreCase(record.get(field).getAsString())) {
                return record;
            }
        }
        return null;
    }

    /** A new number for a record the app creates (orders, addresses, feedback...). */
    public int nextId() {
        return ++mNextId;
    }

    /** The customer with this name (or e-mail, cell phone or membership card) and password: a new key; else null. */
    public String login(String name, String password) {
        JsonArray customers = list("shop", "customers");
        for (String field : new String[] {"Name", "Email", "CellPhone", "MembershipCard"}) {
            JsonObject customer = find(customers, field, name);
            if (customer != null) {
                if (!customer.get("Password").getAsString().equals(password)) {
                    return null;
                }
                String key = UUID.randomUUID().toString();
                mLogins.put(key, customer.get("ID").getAsString());
                return key;
            }
        }
        return null;
    }

    /** The customer that a login handed this key to, or null. */
    public JsonObject customerForKey(String key) {
        String id = key == null ? null : mLogins.get(key);
        return id == null ? null : find(list("shop", "customers"), "ID", id);
    }

    /**
     * stubs/server/shop-data.json, or the file that the system property shopserver.data names;
     * looked for from the working directory and from where this class was loaded, upwards.
     */
    static Path findDataFile() {
        String named = System.getProperty("shopserver.data");
        if (named != null) {
            return Paths.get(named);
        }
        Path relative = Paths.get("stubs", "server", "shop-data.json");
        try {
            Path[] starts = {
                Paths.get("").toAbsolutePath(),
                Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
            };
            for (Path dir : starts) {
                for (; dir != null; dir = dir.getParent()) {
                    if (Files.isRegularFile(dir.resolve(relative))) {
                        return dir.resolve(relative);
                    }
                }
            }
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No " + relative + " here or above; set -Dshopserver.data");
    }
}
