/*
 * Holds a seller's short name, number and seller type as Gson maps them from JSON, with a getter
 * and setter for each.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UIVendorInfo
implements Serializable
{
    private static final long serialVersionUID = 6096458286463071835L;

    @SerializedName("VendorBriefName")
    // 卖家简称
    private String mVendorBriefName;

    @SerializedName("VendorSysno")
    // 卖家系统编号
    private int mVendorSysno;

    /**
     * Kept as a raw int; no seller type values are defined here.
     */
    @SerializedName("SellerType")
    // 卖家类型
    private int mSellerType;

    public String getVendorBriefName()
    {
        return mVendorBriefName;
    }

    public void setVendorBriefName(String p_name)
    {
        mVendorBriefName = p_name;
    }

    public int getVendorSysno()
    {
        return mVendorSysno;
    }

    public void setVendorSysno(int p_no)
    {
        mVendorSysno = p_no;
    }

    public int getSellerType()
    {
        return mSellerType;
    }

    public void setSellerType(int sellerType)
    {
        mSellerType = sellerType;
    }

    /**
     * Returns the class's fixed serialization constant, which is the same for every instance and
     * unrelated to the seller data.
     */
    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }

}
