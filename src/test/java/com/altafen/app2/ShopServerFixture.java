/*
 * Reaches the test shop server only by reflection, so every caller works on the same server
 * instance whichever class loader loaded it. start, section and reset all go through call. section
 * and reset start the server first, so they work in any order.
 */
package com.altafen.app2;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.lang.reflect.InvocationTargetException;

/**
 * The shop server replacement (stubs/server, shopserver.ShopServer) for the tests: one server per
 * JVM on a free loopback port, and the system property app2.server (the root URL that BaseService
 * reads once, when it initialises) pointing at it.
 *
 * <p>Under Maven, {@link Listener} (surefire's listener in pom.xml) starts it before the first test
 * class loads, so every app class sees the property. A test that needs the server calls
 * {@link #start()} in its @BeforeClass as well (it does nothing when the server runs), so that it
 * also works when run some other way. Robolectric loads each test's classes in its own class
 * loader: the server lives in the system class loader's copy of ShopServer, shared by all.
 *
 * <p>Tests read what the app stored with {@link #section(String)} (a copy of one data section of
 * the store, e.g. section("base").getAsJsonObject().getAsJsonArray("feedback")), and put the
 * store back to the data file with {@link #reset()} (also forgetting every login) where a test
 * must not see another's changes.
 */
public final class ShopServerFixture {

    /** Starts the server at the start of the test run. */
    public static final class Listener extends RunListener {
        @Override
        public void testRunStarted(Description description) {
            start();
        }
    }

    private ShopServerFixture() {
    }

    /** Starts the JVM's server if it is not running; sets app2.server; returns the root URL. */
    public static String start() {
        // The server's shared method starts it only when it is not running and returns its root
        // URL; the property is set again on every call, so it always names the running server.
        String url = (String) call("shared");
        System.setProperty("app2.server", url);
        return url;
    }

    /** A copy of one data section of the server's store ("shop", "base", "cart"...). */
    public static JsonElement section(String name) {
        // Starting first means that a read made before any test started the server still finds
        // one.
        start();
        return JsonParser.parseString((String) call("sharedSection", name));
    }

    /** The store as the data file seeds it, with no one logged in. */
    public static void reset() {
        start();
        call("sharedReset");
    }

    private static Object call(String method, String... args) {
        try {
            Class<?> server;
            try {
                // The system class loader is tried first so that, under Robolectric's per-test
                // loaders, every test reaches the one copy that holds the running server; the
                // current loader is the fallback when the system loader cannot see the class.
                server = Class.forName("shopserver.ShopServer", true, ClassLoader.getSystemClassLoader());
            } catch (ClassNotFoundException e) {
                server = Class.forName("shopserver.ShopServer");
            }
            // Every server method called here takes only strings, so the parameter types are one
            // String per argument: sharedSection(name), for example, is looked up as a one-String
            // method.
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            return server.getMethod(method, types).invoke(null, (Object[]) args);
        } catch (InvocationTargetException e) {
            // The server method's own exception is passed on as the cause, in place of the
            // reflection wrapper.
            throw new IllegalStateException("Shop server: " + method, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Shop server: " + method, e);
        }
    }
}
