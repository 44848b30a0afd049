/*
 * ListView that asks its listener for more rows when the user stops scrolling at the end. The
 * mLoadingMore flag keeps only one request outstanding at a time. The caller ends each request
 * with onRefreshFinish, which hides the footer and re-arms the check.
 */
package com.altafen.app2.activity.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.altafen.app2.R;

/**
 * 滚到底部（滚动停下时）加载更多的列表：显示底部的“正在加载”，调用 OnRefreshListener.onLoadMoring，
 * 直到 onRefreshFinish 才会再次加载。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private View mFooter;

	private OnRefreshListener mOnRefreshListener;

	private boolean mLoadingMore;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = View.inflate(context, R.layout.list_item_loading, null);
		// The footer is added as not selectable, then hidden until a load begins.
		addFooterView(mFooter, null, false);
		mFooter.setVisibility(View.GONE);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * 加载完一页后调用：隐藏底部的“正在加载”。
	 */
	public void onRefreshFinish() {
		mLoadingMore = false;
		mFooter.setVisibility(View.GONE);
	}

	/**
	 * 用户滚动停在底部时加载（布局时的 onScroll 不算，否则“没有更多”之后每次布局都会再请求一次）。
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && mOnRefreshListener != null && !mLoadingMore
				&& getCount() > getFooterViewsCount() && getLastVisiblePosition() >= getCount() - 1) {
			mLoadingMore = true;
			mFooter.setVisibility(View.VISIBLE);
			mOnRefreshListener.onLoadMoring();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
