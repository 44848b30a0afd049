/*
 * Groups the order-level log lines of one order, read from SoNumber and OrderLogs;
 * OrderTrackWarehouseInfo holds one of these per warehouse.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderTrackOrderLogListInfo
{
    /**
     * The key is SoNumber, which is spelled differently from SONumber in OrderInfo.
     */
    @SerializedName("SoNumber")
    private int mSONumber;

    @SerializedName("OrderLogs")
    private List<OrderTrackOrderLogInfo> mOrderLogs;

    public void setSONumber(int sONumber)
    {
        this.mSONumber = sONumber;
    }
    public int getSONumber()
    {
        return mSONumber;
    }

    public void setOrderLogs(List<OrderTrackOrderLogInfo> orderLogs)
    {
        this.mOrderLogs = orderLogs;
    }
    public List<OrderTrackOrderLogInfo> getOrderLogs()
    {
        return mOrderLogs;
    }
}
