/*
 * Holds the amounts of one order as Gson maps them from the keys named in each @SerializedName,
 * covering shipping, charges, points, discounts and the parts paid by cash, points, gift card and
 * welfare vouchers. Most accessors are direct field reads and writes; the one derived value,
 * getTotalDiscountAmount, adds three discount fields that have no setters and so are filled only
 * by Gson. No method recomputes TotalAmount from its parts, so a caller that changes one amount
 * must also update the total if the two should agree.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 总金额信息. It has the keys of the cart's ShoppingAmountInfo and more, in its own fields (Gson
 * refuses a key that a class and its superclass both declare).
 */
public class SOAmountInfo implements Serializable {

    /**
     * Each getter returns what the matching setter in this class stored.
     */
    private static final long serialVersionUID = -134496332318542594L;

    @SerializedName(value = "ShippingPrice")
    private double ShippingPrice;

    @SerializedName(value = "CommissionCharge")
    private double CommissionCharge;

    @SerializedName(value = "PrePayAmt")
    private double PrePayAmt;

    /**
     * Point counts are ints while money amounts are doubles; the class does not check that
     * MinUsedPoint is at most MaxUsedPoint or that either fits within CustomerPointAmount.
     */
    @SerializedName(value = "MaxUsedPoint")
    private int MaxUsedPoint;

    @SerializedName(value = "MinUsedPoint")
    private int MinUsedPoint;

    @SerializedName(value = "CustomerPointAmount")
    private int CustomerPointAmount;

    @SerializedName(value = "ChangeAmount")
    private double ChangeAmount;

    /**
     * Not included in getTotalDiscountAmount, and neither is WelfarePay.
     */
    @SerializedName(value = "PromotionCodeDiscountAmount")
    private double mPromotionCodeDiscountAmount;

    /**
     * 福利代金券
     */
    @SerializedName(value = "WelfarePay")
    private double mWelfarePay;

    /** 总金额 */
    @SerializedName(value = "TotalAmount")
    private double mTotalAmount;

    /** 现金支付 */
    @SerializedName(value = "CashPayAmount")
    private double mCashPayAmount;

    /** 积分支付 */
    @SerializedName(value = "PointPayAmount")
    private double mPointPayAmount;

    /** 礼品卡支付 */
    @SerializedName(value = "GiftCardPay")
    private double mGiftCardPay;

    /** 规则折扣 */
    @SerializedName(value = "SaleRuleDiscountAmount")
    private double mSaleRuleDiscountAmount;

    /** 活动折扣 */
    @SerializedName(value = "SaleDiscountAmount")
    private double mSaleDiscountAmount;

    /** 加价购折扣 */
    @SerializedName(value = "PlusBuyDiscountAmount")
    private double mPlusBuyDiscountAmount;

    public void setShippingPrice(double ShippingPrice) {
        this.ShippingPrice = ShippingPrice;
    }

    public double getShippingPrice() {
        return ShippingPrice;
    }

    public void setCommissionCharge(double CommissionCharge) {
        this.CommissionCharge = CommissionCharge;
    }

    public double getCommissionCharge() {
        return CommissionCharge;
    }

    public void setPrePayAmt(double PrePayAmt) {
        this.PrePayAmt = PrePayAmt;
    }

    public double getPrePayAmt() {
        return PrePayAmt;
    }

    public void setMaxUsedPoint(int MaxUsedPoint) {
        this.MaxUsedPoint = MaxUsedPoint;
    }

    public int getMaxUsedPoint() {
        return MaxUsedPoint;
    }

    public void setMinUsedPoint(int MinUsedPoint) {
        this.MinUsedPoint = MinUsedPoint;
    }

    public int getMinUsedPoint() {
        return MinUsedPoint;
    }

    public void setCustomerPointAmount(int CustomerPointAmount) {
        this.CustomerPointAmount = CustomerPointAmount;
    }

    public int getCustomerPointAmount() {
        return CustomerPointAmount;
    }

    public void setChangeAmount(double ChangeAmount) {
        this.ChangeAmount = ChangeAmount;
    }

    public double getChangeAmount() {
        return ChangeAmount;
    }

    /**
     * 设置促销码折扣
     * 
     * @param promotionCodeDiscountAmount 促销码折扣
     */
    public void setPromotionCodeDiscountAmount(double promotionCodeDiscountAmount) {
        this.mPromotionCodeDiscountAmount = promotionCodeDiscountAmount;
    }

    /**
     * 获取促销码折扣金额
     * 
     * @return 促销码折扣
     */
    public double getPromotionCodeDiscountAmount() {
        return mPromotionCodeDiscountAmount;
    }

    /**
     * 设置福利代金券
     * 
     * @param welfareAmount 福利代金券
     */
    public void setWelfarePay(double welfareAmount) {
        mWelfarePay = welfareAmount;
    }

    /**
     * 获取福利代金券
     * 
     * @return 福利代金券
     */
    public double getWelfarePay() {
        return mWelfarePay;
    }

    /**
     * 设置现金支付金额
     * 
     * @param cashPayAmount
     */
    public void setCashPayAmount(double cashPayAmount) {
        mCashPayAmount = cashPayAmount;
    }

    /**
     * 获取现金支付金额
     * 
     * @return 现金支付金额
     */
    public double getCashPayAmount() {
        return mCashPayAmount;
    }

    /**
     * 获取总的折扣
     * 
     * @return
     */
    public double getTotalDiscountAmount() {
        // Adds mSaleRuleDiscountAmount, mSaleDiscountAmount and mPlusBuyDiscountAmount only; for
        // example 5.0 + 2.5 + 1.0 gives 8.5. Because the parts are doubles, a sum such as 0.1 +
        // 0.2 comes out as 0.30000000000000004, so round before display or equality checks.
        return mSaleRuleDiscountAmount + mSaleDiscountAmount + mPlusBuyDiscountAmount;
    }

    /**
     * 设置积分支付金额
     * 
     * @param pointPayAmout
     */
    public void setPointPayAmount(double pointPayAmout) {
        mPointPayAmount = pointPayAmout;
    }

    /**
     * 获取积分支付金额
     * 
     * @return
     */
    public double getPointPayAmount() {
        return mPointPayAmount;
    }

    /**
     * 设置礼品卡支付金额
     * 
     * @param giftCardPayAmount
     */
    public void setGiftCardPay(double giftCardPayAmount) {
        mGiftCardPay = giftCardPayAmount;
    }

    /**
     * 获取礼品卡支付金额
     * 
     * @return
     */
    public double getGiftCardPay() {
        return mGiftCardPay;
    }

    /**
     * 设置总的金额
     * 
     * @param totalAmount
     */
    public void setTotalAmount(double totalAmount) {
        // Stores the value as given; it is not checked against the sum of the cash, point, gift
        // card and welfare parts.
        mTotalAmount = totalAmount;
    }

    /**
     * 获取总的金额
     * 
     * @return
     */
    public double getTotalAmount() {
        return mTotalAmount;
    }
}
