/*
 * Wraps one page of point consumption details. Gson fills itemList from ItemList and pageInfo from
 * PageInfo, and getList and getItemList return the same list.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

/**
 * 积分消费详情
 * 
 */
public class PointConsumDetailInfos  implements HasCollection<PointConsumDetailInfo>, HasPageInfo
{
    @SerializedName("ItemList")
    private List<PointConsumDetailInfo> itemList;
    
    @SerializedName("PageInfo")
    private PageInfo pageInfo;

    public List<PointConsumDetailInfo> getItemList()
    {
        return itemList;
    }

    /**
     * Sets itemList, the same field that getItemList and getList both return.
     */
    public void setPointList(List<PointConsumDetailInfo> itemList)
    {
        this.itemList = itemList;
    }


    public void setPageInfo(PageInfo pageInfo)
    {
        this.pageInfo = pageInfo;
    }

    @Override
    public PageInfo getPageInfo()
    {
        return pageInfo;
    }

    /**
     * Returns the stored list as a Collection; it is null if ItemList was absent.
     */
    @Override
    public Collection<PointConsumDetailInfo> getList()
    {
        return itemList;
    }
}
