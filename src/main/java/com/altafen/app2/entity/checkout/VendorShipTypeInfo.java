/*
 * Read-only Key/Value pair from JSON that links an integer key to one ShippingTypeInfo. It has no
 * setters, so Gson fills it by reflection.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VendorShipTypeInfo implements Serializable {

    @SerializedName("Key")
    private int mKey;

    @SerializedName("Value")
    private ShippingTypeInfo mValue;

    public int getKey() {
        return mKey;
    }

    public ShippingTypeInfo getValue() {
        return mValue;
    }

    private static final long serialVersionUID = -8757248350206891171L;
}
