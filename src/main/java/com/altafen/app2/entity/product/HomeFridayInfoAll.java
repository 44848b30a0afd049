/*
 * Holds one named, prioritised group of banners read from JSON by Gson; HomeInfo uses it for its
 * FridayBanners key, so that key must hold a single object rather than an array.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 黑五banner图列表
 */

public class HomeFridayInfoAll implements Serializable {
    /**
     * Fixed version id for Java serialization of this Serializable holder.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("SysNo")
    private int mSysNo;
    @SerializedName("Name")
    private String mName;
    @SerializedName("Priority")
    private int mPriority;
    /**
     * Each array element becomes a BannerInfo; a missing Items key leaves this null.
     */
    @SerializedName("Items")
    private List<BannerInfo> mItems;

    public int getmSysNo() {
        return mSysNo;
    }

    public void setmSysNo(int mSysNo) {
        this.mSysNo = mSysNo;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public int getmPriority() {
        return mPriority;
    }

    public void setmPriority(int mPriority) {
        this.mPriority = mPriority;
    }

    public List<BannerInfo> getmItems() {
        return mItems;
    }

    public void setmItems(List<BannerInfo> mItems) {
        this.mItems = mItems;
    }
}
