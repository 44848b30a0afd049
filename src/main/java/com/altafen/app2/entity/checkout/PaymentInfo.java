/*
 * Carries a payment change for an order as Gson maps it to and from JSON, with the amount kept as
 * a string and the pay type, SOID and action type as ints. Accessors store and return values
 * unchanged.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 付款信息
 */
public class PaymentInfo implements Serializable {

    /**
     * The two action constants are 0 and 1; the class never checks mChangeActionType against them,
     * and a missing ChangeActionType key leaves that field at 0, the same as this value.
     */
    public static final int ACTION_TYPE_BEFORE = 0;

    public static final int ACTION_TYPE_AFTER = 1;

    @SerializedName(value = "PayAmount")
    private String mPayAmount;

    @SerializedName(value = "PayTypeID")
    private int mPayTypeID;

    @SerializedName(value = "SOID")
    private int mSOID;

    @SerializedName(value = "ChangeActionType")
    private int mChangeActionType;

    @SerializedName(value = "EventMessage")
    private String mEventMessage;

    public String getPayAmount() {
        return mPayAmount;
    }

    public void setPayAmount(String PayAmount) {
        this.mPayAmount = PayAmount;
    }

    public int getPayTypeID() {
        return mPayTypeID;
    }

    public void setPayTypeID(int PayTypeID) {
        this.mPayTypeID = PayTypeID;
    }

    public int getSOID() {
        return mSOID;
    }

    public void setSOID(int SOID) {
        this.mSOID = SOID;
    }

    public int getChangeActionType() {
        return mChangeActionType;
    }

    public void setChangeActionType(int ChangeActionType) {
        this.mChangeActionType = ChangeActionType;
    }

    public String getEventMessage() {
        return mEventMessage;
    }

    public void setEventMessage(String EventMessage) {
        this.mEventMessage = EventMessage;
    }
}
