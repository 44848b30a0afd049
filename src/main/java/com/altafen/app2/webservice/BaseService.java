/*
 * Builds every REST call of the app's service clients. Subclasses join a host constant with a
 * relative path and call read, create, update or delete, and all of these go through request.
 * request opens one HttpURLConnection per call and adds the key kept by CustomerAccountManager. It
 * then writes an optional UTF-8 body, rejects statuses outside 200–299 and returns the whole reply
 * as a string. loginPost is the only method here that stores that key, so every call made after a
 * successful login carries it; each call blocks until the reply is read or a timeout elapses.
 */
package com.altafen.app2.webservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.altafen.app2.util.CustomerAccountManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the REST service clients: the server's host addresses and blocking HTTP helpers. Every
 * request carries the customer's authentication key (once logged in) in the same header as
 * MyAccountService.upload; a reply outside 2xx throws ServiceException with its status, a
 * transport failure IOException. Bodies are sent and read as UTF-8.
 */
public abstract class BaseService {

	/**
	 * The server's root URL, ending in "/": the system property app2.server, read once when this
	 * class is initialised; by default the replacement server on this machine (stubs/server).
	 */
	private static final String SERVER = System.getProperty("app2.server", "http://localhost:8080/");

	/** Host of the catalogue and information calls. */
	public static final String RESTFUL_SERVICE_HOST_WWW = SERVER;

	/** Host of the login, account and payment calls. */
	public static final String RESTFUL_SERVICE_HOST_SSL = SERVER;

	/** Host of the membership card code call. */
	public static final String RESTFUL_SERVICE_HOST_QTXAES = SERVER;

	/** Mode of the UnionPay plugin: "00" production, "01" test. */
	public static final String UPPay_Mode = "01";

	/**
	 * Sent only when a key is stored; a null or empty key leaves the request without this header.
	 */
	private static final String AUTHENTICATION_HEADER = "X-Newegg-Authentication";

	private static final String FORM = "application/x-www-form-urlencoded";

	private static final String JSON = "application/json";

	/**
	 * Used for both the connect timeout and the read timeout, in milliseconds, so a call can wait
	 * up to 30 s to connect and again up to 30 s for each read.
	 */
	private static final int TIMEOUT = 30000;

	/**
	 * GET with a null body, so no Content-Type header is set and no output stream is opened.
	 */
	protected String read(String url) throws IOException, ServiceException {
		return request("GET", url, null, null);
	}

	/** POST of a JSON body. */
	protected String create(String url, String body) throws IOException, ServiceException {
		return create(url, body, false);
	}

	/** POST of a form body (form true) or a JSON body. */
	protected String create(String url, String body, boolean form) throws IOException, ServiceException {
		// The charset suffix is appended in request, so form true is sent as
		// "application/x-www-form-urlencoded; charset=utf-8".
		return request("POST", url, body, form ? FORM : JSON);
	}

	/** PUT of a form body (form true) or a JSON body. */
	protected String update(String url, String body, boolean form) throws IOException, ServiceException {
		return request("PUT", url, body, form ? FORM : JSON);
	}

	protected String delete(String url) throws IOException, ServiceException {
		return request("DELETE", url, null, null);
	}

	/**
	 * POST of the login form; keeps the authentication key that a successful login hands out
	 * (Customer.AuthenticationKey of the reply) for the requests that follow.
	 */
	protected String loginPost(String url, String formBody) throws IOException, ServiceException {
		// Sent as a form; a status outside 2xx throws before any key is looked for, so a failed
		// login never replaces the stored key.
		String reply = create(url, formBody, true);
		try {
			// Expects a top-level object with a Customer member; a reply that is an array, a
			// primitive or not JSON makes Gson throw, which the catch below swallows.
			JsonElement customer = JsonParser.parseString(reply).getAsJsonObject().get("Customer");
			if (customer != null && customer.isJsonObject()) {
				JsonElement key = ((JsonObject) customer).get("AuthenticationKey");
				// A missing or JSON-null key keeps whatever key was stored before.
				if (key != null && !key.isJsonNull()) {
					CustomerAccountManager.getInstance().setAuthenticationKey(key.getAsString());
				}
			}
		} catch (RuntimeException e) {
			// not a login reply: no key to keep; the caller reads the reply
		}
		return reply;
	}

	private String request(String method, String url, String body, String contentType)
			throws IOException, ServiceException {
		// A fresh connection for each call; the disconnect in finally runs on success and on every
		// exception.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Read on every call, so a key stored by loginPost applies from the next request on.
			String authKey = CustomerAccountManager.getInstance().getAuthenticationKey();
			if (authKey != null && authKey.length() > 0) {
				connection.setRequestProperty(AUTHENTICATION_HEADER, authKey);
			}
			if (body != null) {
				// Only requests with a body open the output stream; read and delete pass null and
				// skip this block.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode sends the request and waits for the status; the body is read only
			// after the status passes the check below.
			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				// The body of a failed reply is not read; callers get only the status, e.g. a 404
				// becomes ServiceException(404).
				throw new ServiceException(status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1; a 20480-byte reply takes three reads of
			// 8192, 8192 and 4096 bytes.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// Decodes all bytes at once, so a multi-byte UTF-8 character split across two chunks
			// is still rebuilt correctly.
			return bytes.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
