/*
 * Gson-mapped, Serializable record for one shipping option: an integer id, a display name, a price
 * as a double and a delivery date kept as raw text. Gson fills the private fields by reflection
 * from the key in each SerializedName, so renaming a Java field leaves parsing intact, but
 * changing a key string stops that value from being read from the server JSON.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 运送方式
 */
public class ShippingTypeInfo implements Serializable {

    @SerializedName("ShipTypeId")
    private int mShipTypeId;

    @SerializedName("ShipTypeName")
    private String mShipTypeName;

    /**
     * The price is a binary double, so adding several prices can pick up rounding error, for
     * example 0.1 + 0.2 gives 0.30000000000000004.
     */
    @SerializedName("ShippingPrice")
    private double mShippingPrice;

    /**
     * 发货时间
     */
    @SerializedName("DeliveryDate")
    private String mDeliveryDate;

    public int getShipTypeId() {
        return mShipTypeId;
    }

    public void setShipTypeId(int mShipTypeId) {
        this.mShipTypeId = mShipTypeId;
    }

    public String getShipTypeName() {
        return mShipTypeName;
    }

    public void setShipTypeName(String mShipTypeName) {
        this.mShipTypeName = mShipTypeName;
    }

    public double getShippingPrice() {
        return mShippingPrice;
    }

    public void setShippingPrice(double mShippingPrice) {
        this.mShippingPrice = mShippingPrice;
    }

    public String getDeliveryDate() {
        return mDeliveryDate;
    }

    public void setDeliveryDate(String mDeliveryDate) {
        this.mDeliveryDate = mDeliveryDate;
    }

    private static final long serialVersionUID = 4531724733270541937L;

}
