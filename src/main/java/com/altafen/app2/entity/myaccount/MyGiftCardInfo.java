/*
 * Holds one page of gift cards with its paging data, filled by Gson from "GiftCardInfoList" and
 * "PageInfo". It implements both HasPageInfo and HasCollection, and getList returns the same list
 * object as getGiftCardInfoList, so a change through one view shows in the other.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.entity.checkout.GiftCardInfo;

import java.util.Collection;
import java.util.List;

/**
 * 我的礼品卡
 */
public class MyGiftCardInfo implements HasPageInfo,
        HasCollection<GiftCardInfo> {
    /**
     * Same string as MyPointObtainInfo.TYPE_OBTAIN.
     */
    public static final String TYPE_OBTAIN = "obtain";

    @SerializedName("GiftCardInfoList")
    private List<GiftCardInfo> mGiftCardInfoList;

    @SerializedName("PageInfo")
    private PageInfo mPageInfo;

    public List<GiftCardInfo> getGiftCardInfoList() {
        return mGiftCardInfoList;
    }

    /**
     * Replaces the list that getList also returns.
     */
    public void setGiftCardInfoList(List<GiftCardInfo> GiftCardInfoList) {
        mGiftCardInfoList = GiftCardInfoList;
    }

    @Override
    public PageInfo getPageInfo() {
        return mPageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        mPageInfo = pageInfo;
    }

    @Override
    public Collection<GiftCardInfo> getList() {
        return mGiftCardInfoList;
    }
}
