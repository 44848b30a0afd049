/*
 * Describes one gift card as the server reports it: an ID and code, available, total and used
 * amounts, a use flag, an end date, a status and a transaction number. Gson maps each field from
 * its annotated key. The accessors only read or assign without checks, so nothing here keeps the
 * three amounts consistent; available plus used need not equal total.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * GiftCard
 */
public class GiftCardInfo implements Serializable {

    /**
     * Java serialization checks this value on read, so changing it breaks reading older copies.
     */
    private static final long serialVersionUID = 4677594700021567297L;

    @SerializedName("ID")
    private int mID;

    @SerializedName("Code")
    private String mCode;

    /**
     * The amounts are doubles and so carry binary rounding; for example, 0.1 + 0.2 evaluates to
     * 0.30000000000000004.
     */
    @SerializedName("AvailAmount")
    private double mAvailAmount;

    @SerializedName("TotalAmount")
    private double mTotalAmount;

    @SerializedName("UseAmount")
    private double mUseAmount;

    /**
     * The use flag is an int rather than a boolean, and this class defines no constants for its
     * values.
     */
    @SerializedName("IsUse")
    private int mIsUse;

    /**
     * The end date stays an unparsed String, in whatever form the server sent it.
     */
    @SerializedName("EndDate")
    private String mEndDate;

    /**
     * Status and TransactionNumber are capitalized fields, which their setters assign through
     * this.
     */
    @SerializedName("Status")
    private int Status;

    @SerializedName("TransactionNumber")
    private int TransactionNumber;

    public void setID(int mID) {
        this.mID = mID;
    }

    public int getID() {
        return mID;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    public String getCode() {
        return mCode;
    }

    public void setAvailAmount(double mAvailAmount) {
        this.mAvailAmount = mAvailAmount;
    }

    public double getAvailAmount() {
        return mAvailAmount;
    }

    public void setTotalAmount(double mTotalAmount) {
        this.mTotalAmount = mTotalAmount;
    }

    public double getTotalAmount() {
        return mTotalAmount;
    }

    public void setUseAmount(double mUseAmount) {
        this.mUseAmount = mUseAmount;
    }

    public double getUseAmount() {
        return mUseAmount;
    }

    public void setIsUse(int mIsUse) {
        this.mIsUse = mIsUse;
    }

    public int getIsUse() {
        return mIsUse;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return Status;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(int status) {
        this.Status = status;
    }

    /**
     * @return the transactionNumber
     */
    public int getTransactionNumber() {
        return TransactionNumber;
    }

    /**
     * @param transactionNumber
     *            the transactionNumber to set
     */
    public void setTransactionNumber(int transactionNumber) {
        this.TransactionNumber = transactionNumber;
    }
}
