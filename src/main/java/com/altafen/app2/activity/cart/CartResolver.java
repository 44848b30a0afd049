/*
 * Fetches cart information from CartService on a background thread and reports the outcome through
 * loading, loaded and error listeners. startQuery opens a counted transaction and launches a task.
 * The loading listener fires only when the count rises from zero, and the loaded or error listener
 * fires only when a finishing task brings the count back to zero. Starting another query while one
 * is running supersedes the older task, whose result is then ignored.
 */
package com.altafen.app2.activity.cart;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.cart.CartInfo;
import com.altafen.app2.entity.cart.CartParams;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.CartService;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;

public class CartResolver {
	
	public static interface OnLoading {
		void onLoading();
	}
	
	public static interface OnLoaded {
		void onLoaded(CartInfo result);
	}
	
	public static interface OnError {
		void onError(String errorMessage);
	}
	
	private Context mContext;
	private CartParams mCartParams;
	private OnLoading mOnLoading;
	private OnLoaded mOnLoaded;
	private OnError mOnError;
	private AsyncTask<Void, Void, CartInfo> mTask;
	/**
	 * Number of open transactions: beginTransaction adds one, and endTransaction or a superseding
	 * query removes one.
	 */
	private int mTransaction;
	
	public CartResolver(Context context) {
		mContext = context;
	}
	
	public void setOnLoadingListener(OnLoading onLoading) {
		mOnLoading = onLoading;
	}
	
	public void setOnLoadedListener(OnLoaded onLoaded) {
		mOnLoaded = onLoaded;
	}

	public void setOnErrorListener(OnError onError) {
		mOnError = onError;
	}

	public void startQuery() {
		synchronized (this) {
			beginTransaction();
			startQueryTask();
		}
	}
	
	private void startQueryTask() {
		// startQuery always calls beginTransaction first, so a zero count here means this method
		// was reached some other way.
		if (mTransaction == 0) {
			throw new IllegalStateException("query outside transaction");
		}
		// a superseded task that has not finished will not close its transaction, so close it here
		if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED && mTransaction > 1) {
			// Example: the first query makes the count 1 and the second makes it 2. The old task
			// is still running, so the count drops back to 1, and only the new task's end can
			// reach zero.
			mTransaction--;
		}
		mTask = new AsyncTask<Void, Void, CartInfo>() {
			
			// Set on the background thread and read in onPostExecute; a non-null value marks the
			// query as failed.
			String error = null;

			@Override
			protected CartInfo doInBackground(Void... params) {
				CartInfo result = null;
				try {
					// Each catch below turns the failure into a message string and leaves result
					// null.
					result = new CartService().getCartInfo(mCartParams);
				} catch (JsonParseException e) {
					error = mContext.getResources().getString(
							R.string.json_error_message);
				} catch (IOException e) {
					error = mContext.getResources().getString(
							R.string.web_io_error_message);
				} catch (ServiceException e) {
					if (e.isClientError()) {
						error = mContext.getResources().getString(
								R.string.web_client_error_message);
					} else {
						error = mContext.getResources().getString(
								R.string.web_server_error_message);
					}
				} catch (BizException e) {
					error = e.getDescription();
				}
				return result;
			}

			@Override
			protected void onPostExecute(CartInfo result) {
				synchronized (this) {
					// only the most recently started task finishes the transaction
					if (mTask == this) {
						endTransaction(result, error);
					}
				}
			}

		}.execute();
	}

	private void beginTransaction() {
		if (mTransaction == 0) {
			if (mOnLoading != null)
				mOnLoading.onLoading();
		}
		mTransaction++;
	}

	private void endTransaction(CartInfo result, String error) {
		mTransaction--;
		if (mTransaction == 0) {
			// With an error but no error listener, the loaded listener is called with a null
			// result.
			if (error != null && mOnError != null) {
				mOnError.onError(error);
			} else {
				mOnLoaded.onLoaded(result);
			}
		} else if (mTransaction < 0) {
			throw new IllegalStateException(
					"mismatched calls to begin/end transaction");
		}
	}
	
	public void setCartParams(CartParams params) {
		mCartParams = params;
	}
	
	public CartParams getCartParams() {
		return mCartParams;
	}
	
	/**
	 * Does the same work through MyAsyncTask. The cast to Object is needed because mTask is typed
	 * as an AsyncTask of CartInfo.
	 */
	class CartTask extends MyAsyncTask<CartInfo> {

		public CartTask(Context context) {
			super(context);
		}

		@Override
		public CartInfo callService() throws IOException, JsonParseException, BizException, ServiceException {
			return new CartService().getCartInfo(mCartParams);
		}

		@Override
		public void onLoaded(CartInfo result) throws Exception {
			synchronized (this) {
				if ((Object) mTask == this) {
					endTransaction(result, getErrorMessage());
				}
			}
		}
		
	}
}
