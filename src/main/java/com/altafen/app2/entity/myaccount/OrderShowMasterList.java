/*
 * Wraps one page of order-show entries. Gson reads the page descriptor from PageInfo and the
 * entries from ShowList, and the interface methods return those fields unchanged.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.util.Collection;
import java.util.List;

/**
 * 
 * 晒单列表
 * 
 */
public class OrderShowMasterList implements HasPageInfo, HasCollection<OrderShowMaster>
{
    /**
     * The field shares the name of its type; Java keeps type names and variable names apart, so
     * PageInfo used as a return type below still means the class.
     */
    @SerializedName("PageInfo")
    private PageInfo PageInfo;

    @SerializedName("ShowList")
    private List<OrderShowMaster> ShowList;

    @Override
    public Collection<OrderShowMaster> getList()
    {
        return ShowList;
    }

    @Override
    public PageInfo getPageInfo()
    {
        return PageInfo;
    }

    public void setList(List<OrderShowMaster> showList)
    {
        this.ShowList = showList;
    }

    public void setPageInfo(PageInfo pageInfo)
    {
        this.PageInfo = pageInfo;
    }

}
