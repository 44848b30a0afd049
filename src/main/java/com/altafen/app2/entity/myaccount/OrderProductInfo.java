package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.ProductInfo;

public class OrderProductInfo extends ProductInfo
{
    /** serialVersionUID */
    private static final long serialVersionUID = 964379962536654243L;

    @SerializedName("ProductQuantity")
    private int mProductQuantity;

    /**
     * These overrides keep the quantity in this class's own field, so calls through a ProductInfo
     * reference read and write the ProductQuantity value here.
     */
    @Override
    public void setProductQuantity(int productQuantity)
    {
        mProductQuantity = productQuantity;
    }
    @Override
    public int getProductQuantity()
    {
        return mProductQuantity;
    }
}
