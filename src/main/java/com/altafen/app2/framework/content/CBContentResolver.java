/*
 * Runs a page's query on a pool thread and wraps the outcome in one Runnable: either the result
 * callbacks, or onError with a code and a message. On the main thread, onPostExecute runs that
 * Runnable at once when the page is visible, or holds it in mPending until setVisible(true). The
 * observer, set through ContentStateObserver.setResolver, switches the page views in step with
 * these callbacks.
 */
package com.altafen.app2.framework.content;

import android.os.AsyncTask;

import com.google.gson.JsonParseException;
import com.altafen.app2.activity.base.BaseApp;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

/**
 * 页面内容的加载：query 在后台线程运行，结果在主线程依次交给 onLoaded、观察者（显示内容）和 onPostLoaded；
 * 出错时交给 onError 和观察者（显示出错页，可重试）。不可见（setVisible(false)）时到达的结果等到可见时再交付。
 */
public abstract class CBContentResolver<T> {

	private ContentStateObserver mObserver;

	/**
	 * Starts false, so nothing is delivered before the first setVisible(true).
	 */
	private boolean mVisible;

	/** 不可见时到达、还未交付的结果 */
	private Runnable mPending;

	public abstract T query() throws IOException, ServiceException, BizException;

	public void onLoaded(T result) {
	}

	/**
	 * 内容显示出来之后调用。
	 */
	public void onPostLoaded(T result) {
	}

	/**
	 * @param errorCode 出错的种类（异常的类名，服务器错误时为 HTTP 状态码）
	 * @param errorMessage 给用户看的错误信息
	 */
	public void onError(String errorCode, String errorMessage) {
	}

	void setObserver(ContentStateObserver observer) {
		mObserver = observer;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
		if (visible && mPending != null) {
			Runnable pending = mPending;
			// Cleared before running, so a held delivery runs only once.
			mPending = null;
			pending.run();
		}
	}

	public void startQuery() {
		if (mObserver != null) {
			mObserver.onLoading();
		}
		// doInBackground only builds the delivery; running it in onPostExecute keeps every
		// callback on the main thread and lets it wait while the page is hidden.
		new AsyncTask<Object, Void, Runnable>() {
			@Override
			protected Runnable doInBackground(Object... params) {
				try {
					final T result = query();
					return new Runnable() {
						public void run() {
							onLoaded(result);
							if (mObserver != null) {
								mObserver.onLoaded();
							}
							onPostLoaded(result);
						}
					};
				} catch (IOException e) {
					return error(e);
				} catch (ServiceException e) {
					return error(e);
				} catch (BizException e) {
					return error(e);
				} catch (JsonParseException e) {
					return error(e);
				}
			}

			@Override
			protected void onPostExecute(Runnable delivery) {
				if (mVisible) {
					delivery.run();
				} else {
					// Only the latest held delivery is kept; a newer one replaces it.
					mPending = delivery;
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private Runnable error(final Exception e) {
		// e.g. a ServiceException with status 500 gives "500", and an IOException gives
		// "IOException".
		final String code = e instanceof ServiceException ? String.valueOf(((ServiceException) e).getResponseCode())
				: e.getClass().getSimpleName();
		final String message = MyAsyncTask.getErrorMessage(BaseApp.instance(), e);
		return new Runnable() {
			public void run() {
				onError(code, message);
				if (mObserver != null) {
					mObserver.onError(message);
				}
			}
		};
	}
}
