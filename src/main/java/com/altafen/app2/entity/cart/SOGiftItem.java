/*
 * Records one chosen gift as a product number and a quantity, which Gson writes to and reads from
 * JSON under ProductSysNo and Quantity. Both fields default to zero when a key is missing.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SOGiftItem implements Serializable
{

    private static final long serialVersionUID = 3312509503639302833L;

    @SerializedName("ProductSysNo")
    private int mProductSysNo;
    @SerializedName("Quantity")
    private int mQuantity;

    public void setProductSysNo(int p_ProductSysNo)
    {
        mProductSysNo = p_ProductSysNo;
    }

    public int getProductSysNo()
    {
        return mProductSysNo;
    }

    public void setQuantity(int p_Quantity)
    {
        mQuantity = p_Quantity;
    }

    public int getQuantity()
    {
        return mQuantity;
    }
}
