/*
 * Holds one order-level tracking log line from JSON: who supplied it, the operator, the time and
 * the detail text. All four are strings that Gson stores unparsed. Unlike OrderInfo, it is not
 * Serializable.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

public class OrderTrackOrderLogInfo
{
    @SerializedName("Provider")
    private String mProvider;

    @SerializedName("OrderOperator")
    private String mOrderOperator;
    
    /**
     * The time stays as text, so any comparison of these values is a character-by-character string
     * comparison.
     */
    @SerializedName("OperateTime")
    private String mOperateTime;
    
    @SerializedName("OperateDetail")
    private String mOperateDetail;

    public void setProvider(String provider)
    {
        this.mProvider = provider;
    }
    public String getProvider()
    {
        return mProvider;
    }

    public void setOrderOperator(String orderOperator)
    {
        this.mOrderOperator = orderOperator;
    }
    public String getOrderOperator()
    {
        return mOrderOperator;
    }

    public void setOperateTime(String operateTime)
    {
        this.mOperateTime = operateTime;
    }
    public String getOperateTime()
    {
        return mOperateTime;
    }

    public void setOperateDetail(String operateDetail)
    {
        this.mOperateDetail = operateDetail;
    }
    public String getOperateDetail()
    {
        return mOperateDetail;
    }
    
}
