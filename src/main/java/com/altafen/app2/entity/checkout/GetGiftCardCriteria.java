/*
 * Groups a customer ID with a gift card's code and password for a lookup request, each written
 * under its annotated JSON key. It does not implement Serializable, so ObjectOutputStream rejects
 * it with NotSerializableException.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

public class GetGiftCardCriteria {

    @SerializedName("CustomerID")
    private String mCustomerID;

    @SerializedName("Code")
    private String mCode;

    @SerializedName("Password")
    private String mPassword;



    public void setCustomerID(String mCustomerID) {
        this.mCustomerID = mCustomerID;
    }

    public String getCustomerID() {
        return mCustomerID;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    public String getCode() {
        return mCode;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public String getPassword() {
        return mPassword;
    }


}
