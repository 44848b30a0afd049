/*
 * Wraps one page of news entries together with its paging data and exposes them through the
 * HasCollection and HasPageInfo interfaces.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class NewsListInfo implements HasCollection<NewsItemInfo>,HasPageInfo {
	@SerializedName("NewsList")
	private List<NewsItemInfo> newsListInfoList;
	@SerializedName("PageInfo")
	private PageInfo pageInfo;

	public List<NewsItemInfo> getNewsListInfoList() {
		return newsListInfoList;
	}

	public void setNewsListInfoList(List<NewsItemInfo> newsListInfoList) {
		this.newsListInfoList = newsListInfoList;
	}

	@Override
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * Returns the same list reference as getNewsListInfoList, so it is null when the NewsList key
	 * is absent.
	 */
	@Override
	public Collection<NewsItemInfo> getList() {
		return newsListInfoList;
	}
}
