/*
 * Groups the gifts picked under one promotion: a count, the promotion number and the list of
 * SOGiftItem entries. SharedSelectedUtil stores lists of these as JSON and reads them back.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SOGiftMaster implements Serializable
{

    private static final long serialVersionUID = -358087455876724525L;
    @SerializedName("Count")
    private int mCount;
    @SerializedName("PromotionSysNo")
    private int mPromotionSysNo;
    /**
     * Null when the JSON has no SOGiftItemList key; the setter keeps the given list itself.
     */
    @SerializedName("SOGiftItemList")
    private List<SOGiftItem> mSOGiftItemList;

    public void setCount(int count)
    {
        mCount = count;
    }

    public int getCount()
    {
        return mCount;
    }

    public void setPromotionSysNo(int p_PromotionSysNo)
    {
        mPromotionSysNo = p_PromotionSysNo;
    }

    public int getPromotionSysNo()
    {
        return mPromotionSysNo;
    }

    public void setSOGiftItemList(List<SOGiftItem> p_SOGiftItemList)
    {
        mSOGiftItemList = p_SOGiftItemList;
    }

    public List<SOGiftItem> getSOGiftItemList()
    {
        return mSOGiftItemList;
    }
}
