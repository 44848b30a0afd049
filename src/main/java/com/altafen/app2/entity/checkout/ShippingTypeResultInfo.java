/*
 * Response wrapper that adds a list of delivery time ranges and an integer split type to the
 * fields inherited from CommonResultInfo. The SPLIT_TYPE constants give the three codes the split
 * type is meant to hold: 0 for an ordinary order, 1 for a forced split and 2 for a split the user
 * chose. Nothing here rejects other values.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.CommonResultInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 运送方式
 *
 */
public class ShippingTypeResultInfo extends CommonResultInfo implements Serializable {

    /**
     * 普通单据
     */
    public static final int SPLIT_TYPE_NONE = 0;
    /**
     * 被强制拆单
     */
    public static final int SPLIT_TYPE_FORCE = 1;
    /**
     * 用户选择拆单
     */
    public static final int SPLIT_TYPE_OPTIONAL = 2;

    /**
     * 配送时间范围列表
     */
    @com.google.gson.annotations.SerializedName("TimeRangeList")
    private List<DeliveryTimeRangeInfo> mDeliveryTimeRangeInfoList;

    /**
     * This stays 0, which equals SPLIT_TYPE_NONE, when the JSON has no SplitType key, because Gson
     * leaves absent keys at the field's default.
     */
    @SerializedName("SplitType")
    private int mSplitType;

    public void setDeliveryTimeRangeInfoList(
            List<DeliveryTimeRangeInfo> mDeliveryTimeRangeInfoList) {
        this.mDeliveryTimeRangeInfoList = mDeliveryTimeRangeInfoList;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object. It
     * is null when TimeRangeList was absent.
     */
    public List<DeliveryTimeRangeInfo> getDeliveryTimeRangeInfoList() {
        return mDeliveryTimeRangeInfoList;
    }

    public void setSplitType(int mSplitType) {
        this.mSplitType = mSplitType;
    }

    public int getSplitType() {
        return mSplitType;
    }

    private static final long serialVersionUID = -6411715951844682154L;

}
