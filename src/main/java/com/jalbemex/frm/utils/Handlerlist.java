/*
 * Fans one message out to every registered Handler; each handler gets its own Message, delivered
 * on that handler's thread.
 */
package com.jalbemex.frm.utils;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把地图下载等消息分发给所有登记的 Handler；下载线程也会调用，所以列表是线程安全的
 */
public class Handlerlist {

	private static Handlerlist instance;

	/**
	 * Copy-on-write: notifications iterates a snapshot, so registering or removing during a
	 * broadcast neither throws nor affects that round.
	 */
	private final CopyOnWriteArrayList<Handler> mHandlers = new CopyOnWriteArrayList<Handler>();

	public static synchronized Handlerlist getInstance() {
		if (instance == null) {
			instance = new Handlerlist();
		}
		return instance;
	}

	private Handlerlist() {
	}

	public void register(Handler handler) {
		// addIfAbsent keeps each handler once, so it gets one message per call.
		mHandlers.addIfAbsent(handler);
	}

	public void remove(Handler handler) {
		mHandlers.remove(handler);
	}

	public int getlistsize() {
		return mHandlers.size();
	}

	/**
	 * Sends Message(what, arg1, arg2, obj) to every registered handler, e.g. what 103 with the
	 * download progress in arg2, what 104 with a failure code (901, 902, 904) in arg2.
	 */
	public void notifications(int what, int arg1, int arg2, Object obj) {
		for (Handler handler : mHandlers) {
			handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
		}
	}
}
