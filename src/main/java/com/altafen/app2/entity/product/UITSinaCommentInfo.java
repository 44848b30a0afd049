/*
 * One page of comments: the Comments list plus its PageInfo, exposed through HasCollection and
 * HasPageInfo so generic paging code can read both.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class UITSinaCommentInfo implements HasCollection<UITSinaSingleCommentInfo>,
		HasPageInfo {

	@SerializedName("PageInfo")
	private PageInfo pageInfo;

	@SerializedName("Comments")
	private List<UITSinaSingleCommentInfo> mComments;

	public List<UITSinaSingleCommentInfo> getmComments() {
		return mComments;
	}

	public void setmComments(List<UITSinaSingleCommentInfo> mComments) {
		this.mComments = mComments;
	}

	@Override
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * Returns the same list as getmComments; it is null, not empty, until a list is set or read
	 * in.
	 */
	@Override
	public Collection<UITSinaSingleCommentInfo> getList() {
		return mComments;
	}

}
