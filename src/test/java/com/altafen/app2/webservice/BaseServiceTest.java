/*
 * Checks how CommonService talks HTTP, using a loopback listener started for each test that
 * records every request it gets. The listener's handler writes one line per request and picks a
 * status and reply from the path alone. The tests then compare those lines with what each service
 * call should have sent. The login key lives in the CustomerAccountManager singleton, so setup and
 * teardown both clear it and no test sees a key left by another.
 */
package com.altafen.app2.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.altafen.app2.util.CustomerAccountManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The services' HTTP helpers against a listener of the test's own: the login key kept and sent
 * on later calls, form and JSON bodies, and the status of a failed call.
 */
public class BaseServiceTest {

    /**
     * Bound to the loopback address on a port the system picks, so tests never clash over a fixed
     * port.
     */
    private HttpServer mServer;
    private String mRoot;
    /** One line per request: method, path, content type, authentication header, body. */
    private final List<String> mRequests = new ArrayList<>();

    @Before
    public void startListener() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The only context, "/", so every path reaches this one handler.
        mServer.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole body is read before replying, so the recorded line always holds the
            // complete payload.
            in.transferTo(body);
            String path = exchange.getRequestURI().getPath();
            // The handler runs on the server's thread, not the test's, so appends are guarded by
            // the list's own lock.
            synchronized (mRequests) {
                // A missing header prints as "null" and an empty body leaves a trailing space,
                // which is exactly what the GET and DELETE expectations below contain.
                mRequests.add(exchange.getRequestMethod() + " " + path + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                        + exchange.getRequestHeaders().getFirst("X-Newegg-Authentication") + " "
                        + body.toString(StandardCharsets.UTF_8));
            }
            // Only "/missing" (404) and "/broken" (500) fail; every other path, "/wrong" included,
            // answers 200.
            int status = path.equals("/missing") ? 404 : path.equals("/broken") ? 500 : 200;
            // Only "/login" returns a successful login carrying the key "key-7"; every other path
            // returns fixed non-ASCII text, so a reply decoded with the wrong charset fails the
            // first assertion.
            byte[] reply = (path.equals("/login")
                    ? "{\"LoginStatus\":1,\"Customer\":{\"ID\":\"7\",\"AuthenticationKey\":\"key-7\"}}"
                    : "回复").getBytes(StandardCharsets.UTF_8);
            // The body length is known in advance, so the reply is sent with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        mServer.start();
        // Ends in "/" so tests can append bare paths such as "login".
        mRoot = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        CustomerAccountManager.getInstance().setAuthenticationKey(null);
    }

    @After
    public void stopListener() {
        // Zero means no grace period for exchanges still in progress.
        mServer.stop(0);
        CustomerAccountManager.getInstance().setAuthenticationKey(null);
    }

    @Test
    public void loginKeyIsKeptAndSentWithFormAndJsonBodies() throws Exception {
        // The calls run in order and share the singleton key: the read and the login go out before
        // any key exists, and everything after them must carry "key-7".
        CommonService service = new CommonService();
        assertEquals("回复", service.read(mRoot + "Info/Before"));
        service.loginPost(mRoot + "login", "name=demo&password=pw");
        assertEquals("key-7", CustomerAccountManager.getInstance().getAuthenticationKey());
        service.create(mRoot + "Cart", "{\"a\":1}");
        service.create(mRoot + "Points", "point=20", true);
        service.update(mRoot + "Address", "{\"b\":2}", false);
        service.delete(mRoot + "Address/3");

        // Requests are recorded in arrival order, so index i is the i-th call above.
        assertEquals("GET /Info/Before null null ", mRequests.get(0));
        assertEquals("POST /login application/x-www-form-urlencoded; charset=utf-8 null name=demo&password=pw",
                mRequests.get(1));
        assertEquals("POST /Cart application/json; charset=utf-8 key-7 {\"a\":1}", mRequests.get(2));
        assertEquals("POST /Points application/x-www-form-urlencoded; charset=utf-8 key-7 point=20", mRequests.get(3));
        assertEquals("PUT /Address application/json; charset=utf-8 key-7 {\"b\":2}", mRequests.get(4));
        assertEquals("DELETE /Address/3 null key-7 ", mRequests.get(5));
    }

    @Test
    public void failedLoginKeepsNoKeyAndStatusesOutside2xxThrow() throws Exception {
        CommonService service = new CommonService();
        // "/wrong" answers 200 with plain text instead of login JSON, so the call does not throw
        // but no key is stored.
        service.loginPost(mRoot + "wrong", "name=demo&password=bad");
        assertNull(CustomerAccountManager.getInstance().getAuthenticationKey());
        try {
            service.read(mRoot + "missing");
            fail();
        } catch (ServiceException e) {
            assertEquals(404, e.getResponseCode());
            assertTrue(e.isClientError());
        }
        try {
            service.create(mRoot + "broken", "{}");
            fail();
        } catch (ServiceException e) {
            assertEquals(500, e.getResponseCode());
            assertTrue(e.isServerError());
        }
    }
}
