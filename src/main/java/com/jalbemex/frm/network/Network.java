/*
 * Wraps a NetworkCore: each constructor creates a new core and then optionally passes it a
 * context, a URL and POST pairs. All other methods except getCookie forward to that core. A caller
 * sets the URL, parameters and files, then calls startDownload with a thread name and a Handler.
 * Afterwards the caller reads the status, the error code and the response from the same object.
 */
package com.jalbemex.frm.network;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class Network {
	private NetworkCore core = null;

	public Network(Context context) {
		initCore();
	}

	public Network(Context context, String url) {
		initCore();
		core.setContext(context);
		core.setUrl(url);
	}

	/**
	 * 
	 * @param context
	 *            网络任务执行活动
	 * @param url
	 *            网络URL
	 * @param PostData
	 *            Post键值对
	 */
	public Network(Context context, String url,
			ArrayList<BasicNameValuePair> PostData) {
		initCore();
		core.setContext(context);
		core.setUrl(url);
		core.addParams(PostData);
	}

	public Network(String url) {
		initCore();
		core.setUrl(url);
	}

	/**
	 * Every constructor calls this first, because the setters that follow it dereference core.
	 */
	private void initCore() {
		core = new NetworkCore();
	}

	/** 更新网络连接 **/
	public void setUrl(String url) {
		core.setUrl(url);
	}

	/** 获取网络连接Response消息 **/
	public String getResponse() {
		return core.getResponse();
	}

	/** 获取网络连接消息体 **/
	public String getResponseBody() {
		return core.getResponseBody();
	}

	public byte[] getResponseBytes() {
		return core.getResponseBytes();
	}

	/** 异步连接 **/
	public boolean startDownload(String threadName, Handler handle) {
		return core.startDownload(threadName, handle);
	}

	/** 网络被占用判断 **/
	public boolean isBusy() {
		return core.isBusy();
	}

	/** 网络断开 **/
	public void cancel() {
		if (core != null) {
			core.cancel();
		}
	}

	/** 添加链接参数 **/
	public void addParam(BasicNameValuePair data) {
		core.addParam(data);
	}
	
	/**
	 * The file is passed to the core as a name and raw bytes, alongside the key-value parameters.
	 */
	public void addFile(String name ,byte[] data){
		core.addFile(name, data);
	}

	/** 添加链接参数列表 **/
	public void addParams(ArrayList<BasicNameValuePair> data) {
		core.addParams(data);
	}

	public String getCookie() {
		return null;
	}

	public int getErrorCode() {
		return core.getErrorCode();
	}

	public int getStatusCode() {
		return core.getStatusCode();
	}

	/**
	 * Success, status and error codes all come from core, so this class adds no rules of its own.
	 */
	public boolean isSuccess() {
		return core.isSuccess();
	}
}
