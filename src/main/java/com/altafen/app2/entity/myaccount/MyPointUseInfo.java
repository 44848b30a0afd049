/*
 * Carries one page of point-spending records, each a ConsumePointInfo, read by Gson from
 * "UIConsumePointInfoList" together with "PageInfo". getList and getConsumePointInfoList both
 * return the stored list itself.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class MyPointUseInfo implements HasPageInfo,
		HasCollection<ConsumePointInfo> {
	/**
	 * Differs from MyPointObtainInfo.TYPE_OBTAIN, which holds "obtain".
	 */
	public static final String TYPE_CONSUME = "consume"; // 取得使用积分的种类

	@SerializedName("UIConsumePointInfoList")
	private List<ConsumePointInfo> mConsumePointInfoList;

	@SerializedName("PageInfo")
	private PageInfo mPageInfo;

	public List<ConsumePointInfo> getConsumePointInfoList() {
		return mConsumePointInfoList;
	}

	public void setConsumePointInfoList(
			List<ConsumePointInfo> consumePointInfoList) {
		mConsumePointInfoList = consumePointInfoList;
	}

	@Override
	public PageInfo getPageInfo() {
		return mPageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		mPageInfo = pageInfo;
	}

	/**
	 * Returns null when the response lacks "UIConsumePointInfoList", so callers that iterate must
	 * check first.
	 */
	@Override
	public Collection<ConsumePointInfo> getList() {
		return mConsumePointInfoList;
	}

}
