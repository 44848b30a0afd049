package com.altafen.app2.activity.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.altafen.app2.R;

/**
 * 滚到底部时加载更多的列表：显示底部的“正在加载”，调用 OnRefreshListener.onLoadMoring，
 * 直到 onRefreshFinish 才会再次加载。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private View mFooter;

	private OnRefreshListener mOnRefreshListener;

	private boolean mLoadingMore;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = View.inflate(context, R.layout.list_item_loading, null);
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

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnRefreshListener != null && !mLoadingMore && totalItemCount > getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mLoadingMore = true;
			mFooter.setVisibility(View.VISIBLE);
			mOnRefreshListener.onLoadMoring();
		}
	}
}
