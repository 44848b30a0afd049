/*
 * Describes one gift promotion as Gson reads it from JSON: its number, name, description, image
 * address, combo type, a per-item gift count and the list of gift rule entries it offers. Each
 * field has a matching setter and getter with no checks, so lists and strings pass through as
 * given, and a field is null when its key is absent.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GiftPromotionMaster implements Serializable
{

    private static final long serialVersionUID = 6933011262016350077L;
    @SerializedName("SysNo")
    private int mSysNo;
    @SerializedName("PromotionName")
    private String mPromotionName;
    @SerializedName("PromotionDesc")
    private String mPromotionDesc;
    /**
     * Each entry is a GiftItemDefinition. The list object is stored and returned as is, so changes
     * a caller makes to it show in this promotion.
     */
    @SerializedName("GiftRulesInfoList")
    private List<GiftItemDefinition> mGiftRulesInfoList;

    @SerializedName("ImageUrl")
    private String mImageUrl;
    /**
     * Kept as the raw string from the JSON; no values are checked here.
     */
    @SerializedName("GiftComboType")
    private String mGiftComboType;
    @SerializedName("ItemGiftCount")
    private int mItemGiftCount;


    public void setSysNo(int p_sysNo)
    {
        mSysNo = p_sysNo;
    }

    public int getSysNo()
    {
        return mSysNo;
    }

    public void setPromotionName(String p_promotionName)
    {
        mPromotionName = p_promotionName;
    }

    public String getPromotionName()
    {
        return mPromotionName;
    }

    public void setPromotionDesc(String p_promotionDesc)
    {
        mPromotionDesc = p_promotionDesc;
    }

    public String getPromotionDesc()
    {
        return mPromotionDesc;
    }

    public void setGiftRulesInfoList(List<GiftItemDefinition> p_GiftRulesInfoList)
    {
        mGiftRulesInfoList = p_GiftRulesInfoList;
    }

    public List<GiftItemDefinition> getGiftRulesInfoList()
    {
        return mGiftRulesInfoList;
    }
    
    public void setImageUrl(String p_ImageUrl)
    {
        mImageUrl = p_ImageUrl;
    }

    public String getImageUrl()
    {
        return mImageUrl;
    }
    
    public void setGiftComboType(String p_GiftComboType)
    {
        mGiftComboType = p_GiftComboType;
    }

    public String getGiftComboType()
    {
        return mGiftComboType;
    }
    
    public void setItemGiftCount(int p_ItemGiftCount)
    {
        mItemGiftCount = p_ItemGiftCount;
    }

    public int getItemGiftCount()
    {
        return mItemGiftCount;
    }
}
