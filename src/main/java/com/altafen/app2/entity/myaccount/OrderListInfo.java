/*
 * Wraps one page of the order list. Gson fills the page descriptor from PageInfo and the orders
 * from OrderInfoList, and the HasPageInfo and HasCollection methods hand those same fields back.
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
 * 我的订单列表
 * 
 */
public class OrderListInfo implements HasPageInfo, HasCollection<OrderInfo>
{
    @SerializedName("PageInfo")
    private PageInfo mPageInfo;
    
    @SerializedName("OrderInfoList")
    private List<OrderInfo> mOrderInfoList;
    //所有订单
    public static int OrderNormal_All = 14;
    //待付款订单
    public static int OrderNormal_WaitPay = 13;
    //3个月内订单
    public static int OrderNormal_In_ThreeMonth = 15;
    //3个月前订单
    public static int OrderNormal_Before_ThreeMonth = 18;
    //团购券
    public static int OrderVouncher = 17;
    
    /**
     * Returns the stored list itself, typed as a Collection; it is null when OrderInfoList was
     * absent.
     */
    @Override
    public Collection<OrderInfo> getList()
    {
        return mOrderInfoList;
    }

    public void setList(List<OrderInfo> orderInfoList)
    {
        mOrderInfoList = orderInfoList;
    }
    
    @Override
    public PageInfo getPageInfo()
    {
        return mPageInfo;
    }

    public void setPageInfo(PageInfo pageInfo)
    {
        mPageInfo = pageInfo;
    }

}
