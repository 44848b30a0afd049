/*
 * Carries the data for one checkout as Gson maps it to and from JSON keys that match each field
 * name exactly, capitals included. It pairs a GroupProductInfo and quantity with an amount, a
 * phone string and the pay-type choices. The accessors only read and write fields, with no checks
 * or derived values, so callers keep the fields consistent with each other.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.GroupProductInfo;

import java.io.Serializable;
import java.util.List;

public class GroupBuyCheckOutInfo implements Serializable {

    private static final long serialVersionUID = 6848139795774451994L;

    @SerializedName("ProductInfo")
    private GroupProductInfo ProductInfo;
    
    @SerializedName("Qty")
    private int Qty;
    
    @SerializedName("Amount")
    private double Amount;

    @SerializedName("Phone")
    private String Phone;
    
    /**
     * Kept apart from PayTypeList; nothing in this class checks that the current choice is one of
     * the listed entries, so replacing the list can leave a stale choice here.
     */
    @SerializedName("CurrentPayTypeInfo")
    private PayTypeInfo CurrentPayTypeInfo;

    @SerializedName("PayTypeList")
    private List<PayTypeInfo> PayTypeList;

    
    public GroupProductInfo getProductInfo() {
        return ProductInfo;
    }

    
    public void setProductInfo(GroupProductInfo productInfo) {
        ProductInfo = productInfo;
    }

    
    public int getQty() {
        return Qty;
    }

    
    public void setQty(int qty) {
        Qty = qty;
    }

    
    public double getAmount() {
        return Amount;
    }

    
    public void setAmount(double amount) {
        Amount = amount;
    }

    
    public String getPhone() {
        return Phone;
    }

    
    public void setPhone(String phone) {
        Phone = phone;
    }

    
    public PayTypeInfo getCurrentPayTypeInfo() {
        return CurrentPayTypeInfo;
    }

    
    public void setCurrentPayTypeInfo(PayTypeInfo currentPayTypeInfo) {
        CurrentPayTypeInfo = currentPayTypeInfo;
    }

    
    public List<PayTypeInfo> getPayTypeList() {
        return PayTypeList;
    }

    
    public void setPayTypeList(List<PayTypeInfo> payTypeList) {
        PayTypeList = payTypeList;
    }

}
