/*
 * Holds one logistics event of a package as decoded by Gson: carrier, station, action type,
 * tracking number, operator, time and detail text. Every field is a String taken verbatim from
 * JSON, so no value is parsed or validated here, and any missing key leaves null.
 * OrderTrackPackageLogListInfo collects these events per package.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

public class OrderTrackPackageLogInfo
{
    /**
     * 物流提供商
     */
    @SerializedName("Provider")
    private String mProvider;

    /**
     * 站点名称
     */
    @SerializedName("StationName")
    private String mStationName;

    /**
     * 操作类型
     */
    @SerializedName("ActionType")
    private String mActionType;

    /**
     * 运单号
     */
    @SerializedName("TrackingNumber")
    private String mTrackingNumber;
    
    /**
     * 操作者
     */
    @SerializedName("PackageOperator")
    private String mPackageOperator;
    
    /**
     * 操作时间
     */
    @SerializedName("OperateTime")
    private String mOperateTime;
    
    /**
     * Detail text of the event, stored as given; it is null when the key is missing.
     */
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

    public void setStationName(String stationName)
    {
        this.mStationName = stationName;
    }
    public String getStationName()
    {
        return mStationName;
    }

    public void setActionType(String actionType)
    {
        this.mActionType = actionType;
    }
    public String getActionType()
    {
        return mActionType;
    }

    /**
     * The tracking number is kept as text, so leading zeros such as those in "00123" survive,
     * which an int would drop.
     */
    public void setTrackingNumber(String trackingNumber)
    {
        this.mTrackingNumber = trackingNumber;
    }
    public String getTrackingNumber()
    {
        return mTrackingNumber;
    }

    public void setPackageOperator(String packageOperator)
    {
        this.mPackageOperator = packageOperator;
    }
    public String getPackageOperator()
    {
        return mPackageOperator;
    }

    /**
     * The time is stored as the server's text; nothing here parses or reformats it.
     */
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
