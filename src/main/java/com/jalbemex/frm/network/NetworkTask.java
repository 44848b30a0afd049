/*
 * Runs one HTTP request off the UI thread and hands the reply body to listeners on the UI thread.
 * The caller builds the task with its pairs and mode, sets the listeners, then calls execute with
 * the URL. onPreExecute fires the prepare listener, doInBackground sends the request through
 * NetworkCore, and onPostExecute passes the result on.
 */
package com.jalbemex.frm.network;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 异步网络任务：execute(url) 在后台发出请求，应答正文（失败时为 null）在界面线程交给完成监听
 */
public class NetworkTask extends AsyncTask<String, Void, String> {

	public interface OnNetworkTaskPrepareListener {
		void onNetworkTaskPrepare();
	}

	public interface OnNetworkTaskCompleteListener {
		void onNetworkTaskComplete(String result);
	}

	private final ArrayList<BasicNameValuePair> mParams;

	/** 1: the pairs go in a GET query; 2: they go in a form POST. */
	private final int mMode;

	private OnNetworkTaskPrepareListener mPrepareListener;

	private OnNetworkTaskCompleteListener mCompleteListener;

	public NetworkTask(ArrayList<BasicNameValuePair> params, int mode) {
		mParams = params;
		mMode = mode;
	}

	/**
	 * Set listeners before execute, since execute calls onPreExecute at once.
	 */
	public void setOnNetworkTaskPrepareListener(OnNetworkTaskPrepareListener listener) {
		mPrepareListener = listener;
	}

	public void setOnNetworkTaskCompleteListener(OnNetworkTaskCompleteListener listener) {
		mCompleteListener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (mPrepareListener != null) {
			mPrepareListener.onNetworkTaskPrepare();
		}
	}

	@Override
	protected String doInBackground(String... urls) {
		NetworkCore core = new NetworkCore();
		// Only mode 1 with at least one pair builds a query, e.g. [a=1, b=x y] gives
		// url?a=1&b=x+y. Mode 2, and mode 1 without pairs, keep the URL as it is and pass the
		// list, possibly null or empty, to addParams.
		if (mMode == 1 && mParams != null && !mParams.isEmpty()) {
			core.setUrl(urls[0] + "?" + URLEncodedUtils.format(mParams, "UTF-8"));
		} else {
			core.setUrl(urls[0]);
			core.addParams(mParams);
		}
		return core.getResponse();
	}

	@Override
	protected void onPostExecute(String result) {
		if (mCompleteListener != null) {
			mCompleteListener.onNetworkTaskComplete(result);
		}
	}
}
