/*
 * Adds an order quantity to the product details it inherits, so a gift or attachment line can say
 * how many units it brings.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.ProductInfo;

public class ShoppingGift extends ProductInfo
{
    private static final long serialVersionUID = 6041868493408515724L;

    @SerializedName("Quantity")
    private int mQuantity;

    public int getQuantity()
    {
        return mQuantity;
    }

    public void setQuantity(int p_quantity)
    {
        mQuantity = p_quantity;
    }
}
