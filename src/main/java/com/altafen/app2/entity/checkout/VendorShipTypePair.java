/*
 * Mutable triple of vendor number, seller type and shipping type id in public fields. Callers set
 * the fields directly, and Gson writes and reads them under the same key names.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 将购物车的商品，按供应商和配送方式保存，
 *
 */
public class VendorShipTypePair implements Serializable {

    @SerializedName("VendorSysNo")
    public int VendorSysNo;

    @SerializedName("SellerType")
    public int SellerType;

    @SerializedName("ShippingTypeID")
    public int ShippingTypeID;

    private static final long serialVersionUID = -7759797882893148287L;

}
