/*
 * Holds the result of creating an order: its number and amount, the pay type ID and name, whether
 * to show the pay type, recommended products and a list of sub-orders. Gson fills the fields from
 * their annotated keys, and the accessors only read or assign. The top-level SONumber and SOAmount
 * keys are the same ones each CheckoutOrderInfo in the sub-order list uses.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.RecommendInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Create SO Result
 */
public class CreateSOResultInfo implements Serializable {

    /**
     * Java serialization checks this value when it reads an object back, so changing it breaks
     * reading older copies.
     */
    private static final long serialVersionUID = 5797069393851807474L;

    @SerializedName("SONumber")
    private int sONumber;

    @SerializedName("SOAmount")
    private double sOAmount;

    @SerializedName("PayTypeID")
    private int mPayTypeID;

    @SerializedName("PayTypeName")
    private String payTypeName;

    /**
     * The field name is capitalized like its key; the setter assigns it through this because its
     * parameter has the same name.
     */
    @SerializedName("RecommendProductList")
    private List<RecommendInfo> RecommendProductList;

    /**
     * Read through isIsShowPayType; false both when the server sent false and when the key was
     * missing.
     */
    @SerializedName("IsShowPayType")
    private boolean mIsShowPayType;

    /**
     * Has no setter, so the list is null unless the SubOrders key was present; check it before
     * iterating.
     */
    @SerializedName("SubOrders")
    private List<CheckoutOrderInfo> mSubOrders;

    public int getSONumber() {
        return sONumber;
    }

    public void setSONumber(int sONumber) {
        this.sONumber = sONumber;
    }

    public double getSOAmount() {
        return sOAmount;
    }

    public void setSOAmount(double sOAmount) {
        this.sOAmount = sOAmount;
    }

    public int getPayTypeID() {
        return mPayTypeID;
    }

    public void setPayTypeID(int payTypeID) {
        this.mPayTypeID = payTypeID;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public List<RecommendInfo> getRecommendProductList() {
        return RecommendProductList;
    }

    public void setRecommendProductList(List<RecommendInfo> RecommendProductList) {
        this.RecommendProductList = RecommendProductList;
    }

    /**
     * @param mIsShowPayType
     *            the mIsShowPayType to set
     */
    public void setIsShowPayType(boolean mIsShowPayType) {
        this.mIsShowPayType = mIsShowPayType;
    }

    /**
     * @return the mIsShowPayType
     */
    public boolean isIsShowPayType() {
        return mIsShowPayType;
    }

    /**
     * @return the mSubOrders
     */
    public List<CheckoutOrderInfo> getSubOrders() {
        return mSubOrders;
    }
}
