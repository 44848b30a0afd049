/*
 * Paging adapter driven from the main thread: startQuery marks it loading and runs
 * resolver.query() on AsyncTask's thread pool, and onPostExecute hands the page to onPageLoaded.
 * onPageLoaded appends the rows, recomputes mHasMore and reports to the StateObserver.
 * ListScrollListener starts the next query at the end of the list, and retry reruns the last
 * resolver. clear bumps a generation counter so that a page still in flight is dropped.
 */
package com.altafen.app2.framework.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.google.gson.JsonParseException;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.framework.content.CBCollectionResolver;
import com.altafen.app2.framework.content.StateObserver;
import com.altafen.app2.webservice.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 分页列表的适配器：数据行之后，加载时多一个加载行，出错时多一个出错行（重试调用 retry）。
 * 每页由 CBCollectionResolver 在后台查询，结果追加到列表；结果带分页信息时，已到最后一页则不再有更多。
 * 不可见（setVisible(false)）时到达的结果等到可见时再显示。
 */
public abstract class MyDecoratedAdapter<T> extends BaseAdapter {

	protected Context mContext;

	/**
	 * The list given to the constructor is used itself, not copied, so it changes along with the
	 * adapter.
	 */
	private List<T> mList;

	/**
	 * True from startQuery until delivery, even while the page waits in mPending, and it blocks a
	 * second query.
	 */
	private boolean mLoading;

	private boolean mError;

	private boolean mHasMore = true;

	/**
	 * Starts false, so a page arriving before setVisible(true) is held.
	 */
	private boolean mVisible;

	private Runnable mPending;

	/**
	 * Each query captures it; clear increments it so that older results are ignored.
	 */
	private int mGeneration;

	private CBCollectionResolver<T> mResolver;

	private StateObserver mObserver;

	public MyDecoratedAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public MyDecoratedAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	protected abstract View newNormalView(int position, View convertView, ViewGroup parent);

	protected abstract View newLoadingView(Context context, ViewGroup parent);

	protected abstract View newErrorView(Context context, ViewGroup parent);

	@Override
	public int getCount() {
		// Adds one footer row while loading or after an error: 20 loaded rows while loading give
		// 21.
		return mList.size() + (mLoading || mError ? 1 : 0);
	}

	/**
	 * @return 数据行的对象；加载行、出错行为 null
	 */
	@Override
	public T getItem(int position) {
		return position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < mList.size()) {
			return newNormalView(position, convertView, parent);
		}
		return mError ? newErrorView(mContext, parent) : newLoadingView(mContext, parent);
	}

	public List<T> getList() {
		return mList;
	}

	public boolean isLoading() {
		return mLoading;
	}

	public void setObserver(StateObserver observer) {
		mObserver = observer;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
		// mPending is cleared before running, so the held page is delivered once.
		if (visible && mPending != null) {
			Runnable pending = mPending;
			mPending = null;
			pending.run();
		}
	}

	/**
	 * 换成给定的行（如切换筛选时恢复已加载的行）。
	 */
	public void setList(Collection<T> list) {
		// Copies into the existing list and leaves mLoading, mError and mHasMore as they were.
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 设置是否还有下一页（滚到最后时是否加载）。
	 */
	public void setHasMore(boolean hasMore) {
		mHasMore = hasMore;
	}

	public void clear() {
		// A query dropped by the generation bump never reaches onPageLoaded, so the observer gets
		// its onLoaded here.
		if (mLoading && mObserver != null) {
			mObserver.onLoaded();
		}
		mList.clear();
		mHasMore = true;
		mError = false;
		mLoading = false;
		mPending = null;
		mGeneration++;
		notifyDataSetChanged();
	}

	/**
	 * 重新查询出错的那一页。
	 */
	public void retry() {
		if (mResolver != null) {
			startQuery(mResolver);
		}
	}

	/**
	 * 在后台查询下一页，结果追加到列表。
	 */
	public void startQuery(final CBCollectionResolver<T> resolver) {
		if (mLoading) {
			return;
		}
		mResolver = resolver;
		final int generation = mGeneration;
		mLoading = true;
		mError = false;
		notifyDataSetChanged();
		if (mObserver != null) {
			mObserver.onLoading();
		}
		new AsyncTask<Object, Void, HasCollection<T>>() {
			private boolean mFailed;

			@Override
			protected HasCollection<T> doInBackground(Object... params) {
				try {
					// A null returned without an exception leaves mFailed false, so it ends paging
					// without an error row.
					return resolver.query();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ServiceException e) {
					e.printStackTrace();
				} catch (BizException e) {
					e.printStackTrace();
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				mFailed = true;
				return null;
			}

			@Override
			protected void onPostExecute(final HasCollection<T> result) {
				// The list was cleared after this query started, so its page is discarded.
				if (generation != mGeneration) {
					return;
				}
				Runnable delivery = new Runnable() {
					public void run() {
						onPageLoaded(result, mFailed);
					}
				};
				if (mVisible) {
					delivery.run();
				} else {
					mPending = delivery;
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void onPageLoaded(HasCollection<T> result, boolean failed) {
		mLoading = false;
		mError = failed;
		Collection<T> items = result == null ? null : result.getList();
		// A null or empty page ends paging; after a failure this also stops scroll loading until a
		// later page arrives.
		mHasMore = items != null && !items.isEmpty();
		if (mHasMore) {
			mList.addAll(items);
			PageInfo pageInfo = result instanceof HasPageInfo ? ((HasPageInfo) result).getPageInfo() : null;
			if (pageInfo != null) {
				// More pages remain while PageNumber × PageSize < TotalCount: page 2 of size 10
				// with 25 in all gives 20 < 25; page 3 gives 30 and stops.
				mHasMore = pageInfo.getPageNumber() * pageInfo.getPageSize() < pageInfo.getTotalCount();
			}
		}
		notifyDataSetChanged();
		if (mObserver != null) {
			mObserver.onLoaded();
		}
	}

	/**
	 * 列表滚到最后时加载下一页（没有更多、正在加载或出错时不加载）。
	 */
	public static class ListScrollListener implements AbsListView.OnScrollListener {

		private final MyDecoratedAdapter<?> mAdapter;

		private final CBCollectionResolver<?> mResolver;

		public ListScrollListener(MyDecoratedAdapter<?> adapter, CBCollectionResolver<?> resolver) {
			mAdapter = adapter;
			mResolver = resolver;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		/**
		 * The raw cast accepts any resolver; nothing checks that it yields the adapter's element
		 * type.
		 */
		@Override
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Loads once the last visible row reaches totalItemCount, which counts the footer:
			// rows 10–19 of 20 give 10 + 10 ≥ 20. An empty list with nothing shown also gives 0 ≥
			// 0 and loads.
			if (firstVisibleItem + visibleItemCount >= totalItemCount && mAdapter.mHasMore && !mAdapter.mLoading
					&& !mAdapter.mError) {
				((MyDecoratedAdapter) mAdapter).startQuery(mResolver);
			}
		}
	}
}
