/*
 * Holds one gift rule entry as Gson maps it from JSON: which product is given, under which
 * promotion, how many, the product's details and a plus-buy price. Setters and getters read and
 * write each field with no checks, and equals matches entries by their numeric identity only.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.ProductInfo;

import java.io.Serializable;

public class GiftItemDefinition implements Serializable
{

    private static final long serialVersionUID = -6314547612024742343L;
    @SerializedName("ProductSysNo")
    private int mProductSysNo;
    @SerializedName("PromotionSysNo")
    private int mPromationSysNo;
    @SerializedName("Count")
    private int mCount;
    @SerializedName("ProductInfo")
    private ProductInfo mProductInfo;
    @SerializedName("PlusBuyPrice")
    private double mPlusBuyPrice;

    public void setProductSysNo(int p_productSysNo)
    {
        mProductSysNo = p_productSysNo;
    }

    public int getProductSysNo()
    {
        return mProductSysNo;
    }

    public void setPromationSysNo(int p_promationSysNo)
    {
        mPromationSysNo = p_promationSysNo;
    }

    public int getPromationSysNo()
    {
        return mPromationSysNo;
    }

    public void setCount(int p_count)
    {
        mCount = p_count;
    }

    public int getCount()
    {
        return mCount;
    }

    public void setProductInfo(ProductInfo p_productInfo)
    {
        mProductInfo = p_productInfo;
    }

    public ProductInfo getProductInfo()
    {
        return mProductInfo;
    }
    
    public double getPlusBuyPrice()
    {
        return mPlusBuyPrice;
    }

    public void setPlusBuyPrice(double p_PlusBuyPrice)
    {
        mPlusBuyPrice = p_PlusBuyPrice;
    }
    
    @Override
    public boolean equals(Object p_obj)
    {
        boolean result = false;
        // Returns false for null or any other type. Otherwise two entries are equal when product,
        // promotion and count all match. For example, ProductSysNo 5, PromotionSysNo 7 and Count 1
        // equals another entry with those numbers even if its ProductInfo or PlusBuyPrice differ.
        if(p_obj != null && p_obj instanceof GiftItemDefinition)
        {
            GiftItemDefinition def = (GiftItemDefinition)p_obj;
            if(getProductSysNo() == def.getProductSysNo() && getPromationSysNo() == def.getPromationSysNo() && getCount() == def.getCount())
            {
                result = true;
            }
        }
        return result;
    }
}
