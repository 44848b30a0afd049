/*
 * Holds installment card details as plain strings that Gson reads and writes under the keys named
 * in each @SerializedName, not under the m-prefixed field names. Each getter returns the last
 * value stored by its setter or by Gson, with no trimming, format checks or masking, and a key
 * missing from the JSON leaves its field null.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分期付款信息
 */
public class InstallmentInfo implements Serializable {

    private static final long serialVersionUID = 2450283350175203848L;

    @SerializedName(value = "Name")
    private String mName;

    @SerializedName(value = "CreditNumber")
    private String mCreditNumber;

    @SerializedName(value = "IDNumber")
    private String mIDNumber;

    /**
     * The JSON key must stay spelled exactly ExpirtDate, because Gson matches keys letter for
     * letter; a differently spelled key would leave this field null after every read. The value is
     * a string, so no date format is checked here.
     */
    @SerializedName(value = "ExpirtDate")
    private String mExpirtDate;

    @SerializedName(value = "ContractNumber")
    private String mContractNumber;

    /**
     * Held as a string, not a number, so any arithmetic needs explicit parsing by the caller, and
     * a value such as "12.50" keeps its trailing zero.
     */
    @SerializedName(value = "InstallmentAmount")
    private String mInstallmentAmount;

    /**
     * 信用卡持卡人姓名
     * 
     * @return
     */
    public String getName() {
        return mName;
    }

    /**
     * 信用卡持卡人姓名
     * 
     * @param Name
     */
    public void setName(String Name) {
        this.mName = Name;
    }

    /**
     * 分期付款信用卡号
     * 
     * @return
     */
    public String getCreditNumber() {
        return mCreditNumber;
    }

    /**
     * 分期付款信用卡号
     * 
     * @param CreditNumber
     */
    public void setCreditNumber(String CreditNumber) {
        this.mCreditNumber = CreditNumber;
    }

    /**
     * 持卡人身份证号
     * 
     * @return
     */
    public String getIdNumber() {
        return mIDNumber;
    }

    /**
     * 持卡人身份证号
     * 
     * @param IDNumber
     */
    public void setIdNumber(String IDNumber) {
        this.mIDNumber = IDNumber;
    }

    /**
     * 到期时间
     * 
     * @return
     */
    public String getExpirtDate() {
        return mExpirtDate;
    }

    /**
     * 到期时间
     * 
     * @param ExpirtDate
     */
    public void setExpirtDate(String ExpirtDate) {
        this.mExpirtDate = ExpirtDate;
    }

    /**
     * 约单编码
     * 
     * @return
     */
    public String getContractNumber() {
        return mContractNumber;
    }

    /**
     * 约单编码
     * 
     * @param ContractNumber
     */
    public void setContractNumber(String ContractNumber) {
        this.mContractNumber = ContractNumber;
    }

    /**
     * 分期款
     * 
     * @return
     */
    public String getInstallmentAmount() {
        return mInstallmentAmount;
    }

    /**
     * 分期款
     * 
     * @param InstallmentAmount
     */
    public void setInstallmentAmount(String InstallmentAmount) {
        this.mInstallmentAmount = InstallmentAmount;
    }
}
