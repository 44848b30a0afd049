/*
 * Request body that Gson turns into JSON under keys spelled exactly as the field names, describing
 * Qty units of GroupBuySysNo with a pay type and customer identity. Each setter stores its
 * argument unchanged, so ranges such as a positive Qty are the caller's to keep; unset ints go out
 * as 0 and unset strings stay null, which Gson leaves out by default.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupOrderReqCriteria implements Serializable {

    private static final long serialVersionUID = 6155726882324339290L;
    
    @SerializedName("Phone")
    private String Phone;
    
    @SerializedName("GroupBuySysNo")
    private int GroupBuySysNo;
    
    @SerializedName("Qty")
    private int Qty;
    
    @SerializedName("PayTypeID")
    private int PayTypeID;
    
    @SerializedName("CustomerID")
    private String CustomerID;
    
    /**
     * CustomerID and CustomerSysNo are independent fields; the class does not check that they
     * describe the same customer.
     */
    @SerializedName("CustomerSysNo")
    private int CustomerSysNo;
    

    
    public String getPhone() {
        return Phone;
    }

    
    public void setPhone(String phone) {
        Phone = phone;
    }

    
    public int getGroupBuySysNo() {
        return GroupBuySysNo;
    }

    
    public void setGroupBuySysNo(int groupBuySysNo) {
        GroupBuySysNo = groupBuySysNo;
    }

    
    public int getQty() {
        return Qty;
    }

    
    public void setQty(int qty) {
        Qty = qty;
    }

    
    public int getPayTypeID() {
        return PayTypeID;
    }

    
    public void setPayTypeID(int payTypeID) {
        PayTypeID = payTypeID;
    }

    
    public String getCustomerID() {
        return CustomerID;
    }

    
    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    
    public int getCustomerSysNo() {
        return CustomerSysNo;
    }

    
    public void setCustomerSysNo(int customerSysNo) {
        CustomerSysNo = customerSysNo;
    }


    
    /**
     * Static, like the constant it returns, and Gson skips static fields by default, so neither
     * ever appears in the JSON.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    

}
