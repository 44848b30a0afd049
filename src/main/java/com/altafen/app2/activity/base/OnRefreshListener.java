/*
 * Single callback that RefreshListView calls when the list needs its next page.
 */
package com.altafen.app2.activity.base;

/**
 * RefreshListView 滚到底部、要加载更多时调用。
 */
public interface OnRefreshListener {
	void onLoadMoring();
}
