/*
 * Holds one order's number and amount, read from the SONumber and SOAmount keys;
 * CreateSOResultInfo keeps a list of these as its sub-orders.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckoutOrderInfo implements Serializable {
    private static final long serialVersionUID = -250568220408013223L;

    /**
     * The order number is an int, so it cannot hold values above Integer.MAX_VALUE.
     */
    @SerializedName("SONumber")
    private int sONumber;

    @SerializedName("SOAmount")
    private double sOAmount;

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
}
