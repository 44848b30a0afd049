/*
 * Carries invoice details between JSON and Java through Gson, with each key named in
 * @SerializedName and each setter storing its value unchanged. Every field except the int invoice
 * type is a string; when a key is absent the strings stay null and the type stays 0.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 发票信息
 */
public class InvoiceInfo implements Serializable {

    private static final long serialVersionUID = -6010907082214726796L;

    @SerializedName(value = "Name")
    private String mName;

    /**
     * A plain int with no named values in this class; nothing here ties a given type to which
     * company fields below must be filled, so callers decide that per type.
     */
    @SerializedName(value = "InvoiceType")
    private int mInvoiceType;

    @SerializedName(value = "CompanyName")
    private String mCompanyName;

    @SerializedName(value = "CompanyAddress")
    private String mCompanyAddress;

    @SerializedName(value = "CompanyPhone")
    private String mCompanyPhone;

    @SerializedName(value = "TaxNumber")
    private String mTaxNumber;

    @SerializedName(value = "Account")
    private String mAccount;

    /**
     * One free-form string, not a structured address; the class neither splits nor validates it.
     */
    @SerializedName(value = "SendAddress")
    private String mSendAddress;

    public String getName() {
        return mName;
    }

    public void setName(String Name) {
        this.mName = Name;
    }

    public int getInvoiceType() {
        return mInvoiceType;
    }

    public void setInvoiceType(int InvoiceType) {
        this.mInvoiceType = InvoiceType;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.mCompanyName = CompanyName;
    }

    public String getCompanyAddress() {
        return mCompanyAddress;
    }

    public void setCompanyAddress(String CompanyAddress) {
        this.mCompanyAddress = CompanyAddress;
    }

    public String getCompanyPhone() {
        return mCompanyPhone;
    }

    public void setCompanyPhone(String CompanyPhone) {
        this.mCompanyPhone = CompanyPhone;
    }

    public String getTaxNumber() {
        return mTaxNumber;
    }

    public void setTaxNumber(String TaxNumber) {
        this.mTaxNumber = TaxNumber;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String Account) {
        this.mAccount = Account;
    }

    public String getSendAddress() {
        return mSendAddress;
    }

    public void setSendAddress(String SendAddress) {
        this.mSendAddress = SendAddress;
    }

}
