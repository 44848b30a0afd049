/*
 * Shows exactly one of three views found under a root (loading, content or error) as the resolver
 * set by setResolver reports its state. The error view's retry button restarts that resolver's
 * query.
 */
package com.altafen.app2.framework.content;

import android.view.View;

import com.altafen.app2.R;

/**
 * 按 CBContentResolver 的状态切换页面：加载中显示加载视图，加载完显示内容，出错显示出错视图（其中的重试按钮重新加载）。
 * 没有 setView 时只接收状态，不改变页面。
 */
public class ContentStateObserver implements StateObserver {

	private View mContentView;

	private View mLoadingView;

	private View mErrorView;

	private CBContentResolver<?> mResolver;

	public void setView(View root, int contentId, int loadingId, int errorId) {
		mContentView = root.findViewById(contentId);
		mLoadingView = root.findViewById(loadingId);
		mErrorView = root.findViewById(errorId);
		View retry = mErrorView == null ? null : mErrorView.findViewById(R.id.retry);
		if (retry != null) {
			retry.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The resolver is read at click time, so setView and setResolver may be called
					// in either order.
					if (mResolver != null) {
						mResolver.startQuery();
					}
				}
			});
		}
	}

	public void setResolver(CBContentResolver<?> resolver) {
		mResolver = resolver;
		resolver.setObserver(this);
	}

	@Override
	public void onLoading() {
		show(mLoadingView);
	}

	@Override
	public void onLoaded() {
		show(mContentView);
	}

	/**
	 * The message is not shown here; only the visible view changes.
	 */
	public void onError(String errorMessage) {
		show(mErrorView);
	}

	private void show(View shown) {
		for (View view : new View[] { mContentView, mLoadingView, mErrorView }) {
			// Views missing from the layout are skipped.
			if (view != null) {
				view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
			}
		}
	}
}
