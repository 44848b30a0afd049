/*
 * Builds one HTTP request from a URL, form parameters and named files, sends it with
 * HttpURLConnection, and keeps the status, error code and body for later getters. getResponse
 * blocks, while startDownload runs it on a new thread and posts the result to a Handler. cancel,
 * called from another thread, disconnects the live connection. Parameters and files are kept after
 * a request, so sending again repeats them.
 */
package com.jalbemex.frm.network;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络连接：无参数时 GET，有参数时 POST 表单，有文件时 POST multipart
 */
public class NetworkCore {
	/**
	 * The timeout is in milliseconds and is applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 10 * 1000;

	private Context mContext;
	private String mUrl;
	private final ArrayList<BasicNameValuePair> mParams = new ArrayList<BasicNameValuePair>();
	/**
	 * Insertion order is kept, so file parts go out in the order added, and a repeated name
	 * replaces the earlier data.
	 */
	private final Map<String, byte[]> mFiles = new LinkedHashMap<String, byte[]>();

	/**
	 * These are volatile so that cancel, on another thread, sees the connection and the flags the
	 * sending thread writes.
	 */
	private volatile HttpURLConnection mConnection;
	private volatile boolean mBusy;
	private volatile boolean mCancelled;
	private int mErrorCode = NetworkErrorCode.SUCCESS;
	private int mStatusCode;
	private byte[] mResponseBytes;

	public void setContext(Context context) {
		mContext = context;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void addParams(ArrayList<BasicNameValuePair> params) {
		if (params != null) {
			mParams.addAll(params);
		}
	}

	public void addParam(BasicNameValuePair param) {
		mParams.add(param);
	}

	public void addFile(String name, byte[] data) {
		mFiles.put(name, data);
	}

	/**
	 * Sends the request and waits for the reply: the body when the status is 2xx, otherwise null
	 * (getErrorCode and getStatusCode tell why).
	 */
	public String getResponse() {
		mBusy = true;
		mCancelled = false;
		mResponseBytes = null;
		mStatusCode = 0;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			mConnection = conn;
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			HttpEntity entity = requestEntity();
			if (entity != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			mStatusCode = conn.getResponseCode();
			// A status of 400 or above is read from the error stream, so an error page is kept in
			// the bytes even though getResponse returns null.
			InputStream in = mStatusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
			mResponseBytes = in == null ? new byte[0] : readAll(in);
			// SUCCESS only means the exchange finished; the status decides whether the reply
			// counts as a success.
			mErrorCode = NetworkErrorCode.SUCCESS;
		} catch (SocketTimeoutException e) {
			mErrorCode = NetworkErrorCode.ERROR_TIMEOUT;
		} catch (IOException e) {
			// An IOException after cancel, such as one from the disconnect, is reported as
			// cancelled rather than as an I/O failure.
			mErrorCode = mCancelled ? NetworkErrorCode.ERROR_CANCELLED : NetworkErrorCode.ERROR_IO;
		} finally {
			mConnection = null;
			mBusy = false;
		}
		return isSuccess() ? getResponseBody() : null;
	}

	private HttpEntity requestEntity() throws IOException {
		// Files force multipart, with parameters sent as UTF-8 text parts and a null value sent as
		// empty. Parameters alone become a UTF-8 form. With neither, the method returns null and
		// the request stays a GET.
		if (!mFiles.isEmpty()) {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			for (BasicNameValuePair p : mParams) {
				builder.addTextBody(p.getName(), p.getValue() == null ? "" : p.getValue(),
						ContentType.create("text/plain", "UTF-8"));
			}
			for (Map.Entry<String, byte[]> f : mFiles.entrySet()) {
				builder.addBinaryBody(f.getKey(), f.getValue());
			}
			return builder.build();
		}
		if (!mParams.isEmpty()) {
			return new UrlEncodedFormEntity(mParams, "UTF-8");
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	public String getResponseBody() {
		if (mResponseBytes == null) {
			return null;
		}
		try {
			return new String(mResponseBytes, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public byte[] getResponseBytes() {
		return mResponseBytes;
	}

	/**
	 * Sends the request on a thread of that name; the handler then gets a message with what = the
	 * error code, arg1 = the status code and obj = the body. False while a request is running.
	 */
	public boolean startDownload(String threadName, final Handler handler) {
		if (mBusy) {
			return false;
		}
		// The flag is set before the thread starts, so a second call right after returns false
		// instead of starting another request.
		mBusy = true;
		new Thread(threadName) {
			@Override
			public void run() {
				String body = getResponse();
				if (handler != null) {
					// The message is posted to the handler's thread, and obj is null unless the
					// status was 2xx.
					handler.obtainMessage(mErrorCode, mStatusCode, 0, body).sendToTarget();
				}
			}
		}.start();
		return true;
	}

	public boolean isBusy() {
		return mBusy;
	}

	public void cancel() {
		mCancelled = true;
		HttpURLConnection conn = mConnection;
		if (conn != null) {
			// Disconnecting makes the blocked call on the request thread throw, which getResponse
			// reports as cancelled.
			conn.disconnect();
		}
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public boolean isSuccess() {
		// For example, 204 counts as a success, while 304 does not, although its body is still
		// read.
		return mErrorCode == NetworkErrorCode.SUCCESS && mStatusCode >= 200 && mStatusCode < 300;
	}
}
