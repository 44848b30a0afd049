/*
 * Request parameters that Gson turns into JSON, combining a customer ID, the cart items and a
 * shipping address ID for a pay-type query, with setters and getters that pass values through
 * unchanged.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.cart.CartItem;

import java.io.Serializable;
import java.util.List;

/**
 * 获取支付方式请求参数
 */
public class PayTypeCheckCriteria implements Serializable {

    private static final long serialVersionUID = -53562909993923262L;

    @SerializedName("CustomerID")
    private String mCustomerID;

    @SerializedName("ItemList")
    private List<CartItem> mItemList;

    @SerializedName("ShippingAddressID")
    private int mShippingAddressID;

    /**
     * Public with no accessors, so callers assign it directly; Gson still writes it under the key
     * ShippingTypeInfoList, not under the Java field name.
     */
    @SerializedName("ShippingTypeInfoList")
    public List<VendorShipTypePair> VendorShipTypePairList;

    public void setCustomerID(String CustomerID) {
        this.mCustomerID = CustomerID;
    }

    public String getCustomerID() {
        return mCustomerID;
    }

    public void setItemList(List<CartItem> ItemList) {
        this.mItemList = ItemList;
    }

    public List<CartItem> getItemList() {
        return mItemList;
    }

    public void setShippingAddressID(int ShippingAddressID) {
        this.mShippingAddressID = ShippingAddressID;
    }

    public int getShippingAddressID() {
        return mShippingAddressID;
    }
}
