/*
 * Groups the tracking data of one package: its number, the products it contains as
 * OrderTrackPackageDetailsInfo items and its logistics events as OrderTrackPackageLogInfo items.
 * OrderTrackWarehouseInfo holds a list of these groups.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderTrackPackageLogListInfo
{
    /**
     * 包裹号
     */
    @SerializedName("PackageNumber")
    private String mPackageNumber;

    /**
     * 包裹详细内容信息
     */
    @SerializedName("PackageDetails")
    private List<OrderTrackPackageDetailsInfo> mPackageDetails;

    /**
     * 包裹物流日志
     */
    @SerializedName("PackageLogs")
    private List<OrderTrackPackageLogInfo> mPackageLogs;

    public void setPackageNumber(String packageNumber)
    {
        this.mPackageNumber = packageNumber;
    }
    public String getPackageNumber()
    {
        return mPackageNumber;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list appear here too.
     */
    public void setPackageDetails(List<OrderTrackPackageDetailsInfo> packageDetails)
    {
        this.mPackageDetails = packageDetails;
    }
    public List<OrderTrackPackageDetailsInfo> getPackageDetails()
    {
        return mPackageDetails;
    }

    public void setPackageLogs(List<OrderTrackPackageLogInfo> packageLogs)
    {
        this.mPackageLogs = packageLogs;
    }
    /**
     * Events keep the order of the JSON array; the field is null when PackageLogs was absent.
     */
    public List<OrderTrackPackageLogInfo> getPackageLogs()
    {
        return mPackageLogs;
    }
}
