/*
 * Shows or hides a list page's page-level loading and error views, found by id in the given
 * activity. The adapter passed to setAdapters registers this object and reports load states to it.
 */
package com.altafen.app2.framework.content;

import android.app.Activity;
import android.view.View;

import com.altafen.app2.R;
import com.altafen.app2.framework.adapter.MyDecoratedAdapter;

/**
 * 列表页的状态：第一页加载时显示页面的加载视图，加载完隐藏；之后的页和出错由列表自己的加载行、出错行显示。
 */
public class CollectionStateObserver implements StateObserver {

	private Activity mActivity;

	private MyDecoratedAdapter<?> mAdapter;

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setAdapters(MyDecoratedAdapter<?> adapter) {
		mAdapter = adapter;
		adapter.setObserver(this);
	}

	/**
	 * 显示列表：隐藏页面的加载和出错视图。
	 */
	public void showContent() {
		setVisibility(R.id.loading, View.GONE);
		setVisibility(R.id.error, View.GONE);
	}

	@Override
	public void onLoading() {
		// An empty list means the first page is loading, so the page loading view shows only then.
		if (mAdapter != null && mAdapter.getList().isEmpty()) {
			setVisibility(R.id.loading, View.VISIBLE);
		}
	}

	@Override
	public void onLoaded() {
		setVisibility(R.id.loading, View.GONE);
	}

	private void setVisibility(int id, int visibility) {
		// Does nothing before setActivity, or when the layout lacks the view.
		View view = mActivity == null ? null : mActivity.findViewById(id);
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
}
