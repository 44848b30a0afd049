/*
 * Result record that Gson fills from JSON, holding SysNo, the chosen PayTypeInfo, the total as a
 * double and a flag for online payment; the accessors pass values straight through.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReturnMessageInfo implements Serializable {

    private static final long serialVersionUID = -7507369424839477993L;
    
    @SerializedName("SysNo")
    private int SysNo;
    
    @SerializedName("PayTypeInfo")
    private PayTypeInfo PayTypeInfo;

    @SerializedName("TotalAmt")
    private double TotalAmt;
    
    /**
     * A missing IsShowPayOnline key leaves this false, so getIsShowPayOnline returns false unless
     * the JSON explicitly says true.
     */
    @SerializedName("IsShowPayOnline")
    private boolean IsShowPayOnline;

    
    public int getSysNo() {
        return SysNo;
    }

    
    public void setSysNo(int sysNo) {
        SysNo = sysNo;
    }

    
    public PayTypeInfo getPayTypeInfo() {
        return PayTypeInfo;
    }

    
    public void setPayTypeInfo(PayTypeInfo payTypeInfo) {
        PayTypeInfo = payTypeInfo;
    }

    
    public double getTotalAmt() {
        return TotalAmt;
    }

    
    public void setTotalAmt(double totalAmt) {
        TotalAmt = totalAmt;
    }

    
    public boolean getIsShowPayOnline() {
        return IsShowPayOnline;
    }

    
    public void setIsShowPayOnline(boolean isShowPayOnline) {
        IsShowPayOnline = isShowPayOnline;
    }


    
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    
    
}
