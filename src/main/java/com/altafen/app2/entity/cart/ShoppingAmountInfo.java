/*
 * Carries the amounts of a cart as Gson maps them from JSON: cash to pay, total, points, several
 * discounts and gift card payment. Most values have a setter and getter. The three sale-related
 * discounts have no accessors of their own and are read only through their sum.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShoppingAmountInfo implements Serializable
{

    private static final long serialVersionUID = -8707867906807109802L;
    @SerializedName("CashPayAmount")
    private double mCashPayAmount;
    @SerializedName("TotalAmount")
    private double mTotalAmount;
    @SerializedName("PointPayAmount")
    private double mPointPayAmount;
    @SerializedName("SaleRuleDiscountAmount")
    private double mSaleRuleDiscountAmount;
    @SerializedName("SaleDiscountAmount")
    private double mSaleDiscountAmount;
    @SerializedName("PlusBuyDiscountAmount")
    private double mPlusBuyDiscountAmount;
    /**
     * Named without the m prefix used elsewhere. The annotation fixes the JSON key, so renaming
     * the field would not change it.
     */
    @SerializedName("PromotionCodeDiscountAmount")
    private double PromotionCodeDiscountAmount;
    @SerializedName("GiftCardPay")
    private double GiftCardPay;

    public double getCashPayAmount()
    {
        return mCashPayAmount;
    }

    public void setCashPayAmount(double cashPayAmount)
    {
        this.mCashPayAmount = cashPayAmount;
    }

    /**
     * Adds the sale rule, sale and plus-buy discounts, for example 5.0 + 3.0 + 2.0 = 10.0. The
     * promotion code discount and the gift card payment are not in the sum.
     */
    public double getTotalDiscountAmount()
    {
        return this.mSaleRuleDiscountAmount + this.mSaleDiscountAmount + this.mPlusBuyDiscountAmount;
    }

    public double getTotalAmount()
    {
        return mTotalAmount;
    }

    public void setTotalAmount(double totalAmount)
    {
        this.mTotalAmount = totalAmount;
    }

    public double getPointPayAmount()
    {
        return mPointPayAmount;
    }

    public void setPointPayAmount(double pointPayAmount)
    {
        this.mPointPayAmount = pointPayAmount;
    }
    
    public double getPromotionCodeDiscountAmount()
    {
        return PromotionCodeDiscountAmount;
    }

    public void setPromotionCodeDiscountAmount(double PromotionCodeDiscountAmount)
    {
        this.PromotionCodeDiscountAmount = PromotionCodeDiscountAmount;
    }
    
    public double getGiftCardPay()
    {
        return GiftCardPay;
    }

    public void setGiftCardPay(double GiftCardPay)
    {
        this.GiftCardPay = GiftCardPay;
    }
}
