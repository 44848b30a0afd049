/*
 * Describes one product inside a tracked package: its system number, code, name and count, decoded
 * by Gson from keys of the same names.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

public class OrderTrackPackageDetailsInfo
{
    /**
     * Kept as a String; Gson stores a JSON number here as its text, so 1024 becomes "1024".
     */
    @SerializedName("ProductSysNo")
    private String mProductSysNo;
    
    @SerializedName("ProductCode")
    private String mProductCode;

    @SerializedName("ProductName")
    private String mProductName;

    /**
     * A missing or null ProductCount leaves 0, which reads the same as an explicit count of zero.
     */
    @SerializedName("ProductCount")
    private int mProductCount;

    public void setProductCount(int productCount)
    {
        this.mProductCount = productCount;
    }
    public int getProductCount()
    {
        return mProductCount;
    }

    public void setProductName(String productName)
    {
        this.mProductName = productName;
    }
    public String getProductName()
    {
        return mProductName;
    }

    public void setProductCode(String productCode)
    {
        this.mProductCode = productCode;
    }
    public String getProductCode()
    {
        return mProductCode;
    }

    public void setProductSysNo(String productSysNo)
    {
        this.mProductSysNo = productSysNo;
    }
    public String getProductSysNo()
    {
        return mProductSysNo;
    }
}
