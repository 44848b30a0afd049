/*
 * Top of the order-tracking tree for one warehouse. It carries the warehouse name and number, one
 * order-level log group from OrderList and a list of package groups from PackageList, and each
 * package group nests its product details and package events. Gson builds the whole tree in one
 * pass from the nested JSON objects and arrays.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderTrackWarehouseInfo
{
    /**
     * OrderList is read from a single JSON object, not an array.
     */
    @SerializedName("OrderList")
    private OrderTrackOrderLogListInfo mOrderList;
    
    @SerializedName("PackageList")
    private List<OrderTrackPackageLogListInfo> mPackageList;
    
    @SerializedName("WarehouseName")
    private String mWarehouseName;
    
    @SerializedName("WarehouseSysNo")
    private int mWarehouseSysNo;


    public void setOrderList(OrderTrackOrderLogListInfo orderList)
    {
        mOrderList = orderList;
    }
    public OrderTrackOrderLogListInfo getOrderList()
    {
        return mOrderList;
    }

    public void setPackageList(List<OrderTrackPackageLogListInfo> packageList)
    {
        mPackageList = packageList;
    }
    public List<OrderTrackPackageLogListInfo> getPackageList()
    {
        return mPackageList;
    }

    public void setWarehouseName(String warehouseName)
    {
        this.mWarehouseName = warehouseName;
    }
    public String getWarehouseName()
    {
        return mWarehouseName;
    }

    public void setWarehouseSysNo(int warehouseSysNo)
    {
        this.mWarehouseSysNo = warehouseSysNo;
    }
    public int getWarehouseSysNo()
    {
        return mWarehouseSysNo;
    }
}
