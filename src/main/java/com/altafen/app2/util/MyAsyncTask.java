/*
 * Runs callService on the AsyncTask thread pool and routes the outcome on the main thread. A
 * result goes to onLoaded. A caught exception is stored with its user-facing message and goes to
 * the OnError handler, or to a toast when there is none. Subclasses implement callService and
 * onLoaded, and setOnError must be called before the task finishes.
 */
package com.altafen.app2.util;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

/**
 * 后台调用服务：callService 在后台线程运行，结果在主线程交给 onLoaded。
 * 出错时交给 setOnError 设置的处理器；没有处理器时提示错误信息（json、网络、客户端、服务器错误，或业务错误的描述）。
 */
public abstract class MyAsyncTask<T> extends AsyncTask<Object, Void, T> {

	public interface OnError {
		void handleError(Exception e);
	}

	private Context mContext;

	private OnError mOnError;

	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes background writes
	 * visible on the main thread.
	 */
	private Exception mException;

	private String mErrorMessage;

	public MyAsyncTask(Context context) {
		mContext = context;
	}

	public abstract T callService() throws IOException, JsonParseException, BizException, ServiceException;

	public abstract void onLoaded(T result) throws Exception;

	public void setOnError(OnError onError) {
		mOnError = onError;
	}

	/**
	 * 出错时的提示信息；没有出错时为 null。
	 */
	public String getErrorMessage() {
		return mErrorMessage;
	}

	/**
	 * 服务器拒绝时（ServiceException）回复的 HTTP 状态码；其他错误或没有出错时为 null。
	 */
	public String getCode() {
		// The status as text, e.g. a response code of 500 gives "500".
		return mException instanceof ServiceException ? String.valueOf(((ServiceException) mException).getResponseCode())
				: null;
	}

	public void executeTask() {
		// The thread pool executor lets several tasks run in parallel instead of one after
		// another.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected T doInBackground(Object... params) {
		// Only the four declared exception types are caught; a runtime exception from callService
		// is not turned into an error message.
		try {
			return callService();
		} catch (JsonParseException e) {
			mException = e;
		} catch (IOException e) {
			mException = e;
		} catch (BizException e) {
			mException = e;
		} catch (ServiceException e) {
			mException = e;
		}
		// The message is resolved here, on the background thread, from mContext's resources.
		mErrorMessage = getErrorMessage(mContext, mException);
		// Failure returns null, so onPostExecute decides by mException; a callService that
		// legitimately returns null still counts as success.
		return null;
	}

	@Override
	protected void onPostExecute(T result) {
		if (mException != null) {
			if (mOnError != null) {
				mOnError.handleError(mException);
			} else {
				MyToast.show(mContext, mErrorMessage);
			}
			return;
		}
		try {
			onLoaded(result);
		} catch (Exception e) {
			// An exception thrown by onLoaded is only printed; neither the error handler nor the
			// toast runs for it.
			e.printStackTrace();
		}
	}

	/**
	 * 服务调用异常对应的提示信息。
	 */
	public static String getErrorMessage(Context context, Exception e) {
		// Business errors show their own description. The others map to a string resource, with
		// the I/O message as fallback. For example, a ServiceException whose isClientError is true
		// gives web_client_error_message.
		if (e instanceof BizException) {
			return ((BizException) e).getDescription();
		}
		int resId = R.string.web_io_error_message;
		if (e instanceof JsonParseException) {
			resId = R.string.json_error_message;
		} else if (e instanceof ServiceException) {
			resId = ((ServiceException) e).isClientError() ? R.string.web_client_error_message
					: R.string.web_server_error_message;
		}
		return context.getResources().getString(resId);
	}
}
