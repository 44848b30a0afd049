/*
 * Carries one page of point-earning records, each an ObtainPointInfo, read by Gson from
 * "UIObtainPointInfoList" along with "PageInfo". getList and getObtainPointInfoList return one and
 * the same list, which is null when the key is absent.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

public class MyPointObtainInfo implements HasPageInfo,
		HasCollection<ObtainPointInfo> {
	public static final String TYPE_OBTAIN = "obtain"; // 取得消费积分的种类

	/**
	 * The JSON key carries a "UI" prefix that the field and accessors lack; if the response used
	 * another key, the list would stay null without any error.
	 */
	@SerializedName("UIObtainPointInfoList")
	private List<ObtainPointInfo> mObtainPointInfoList;

	@SerializedName("PageInfo")
	private PageInfo mPageInfo;

	public List<ObtainPointInfo> getObtainPointInfoList() {
		return mObtainPointInfoList;
	}

	public void setObtainPointInfoList(List<ObtainPointInfo> obtainPointInfoList) {
		mObtainPointInfoList = obtainPointInfoList;
	}

	@Override
	public PageInfo getPageInfo() {
		return mPageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		mPageInfo = pageInfo;
	}

	@Override
	public Collection<ObtainPointInfo> getList() {
		return mObtainPointInfoList;
	}
}
