/*
 * Holds bank, certificate and status details as Gson reads them from JSON, under the keys set in
 * each @SerializedName rather than the m-prefixed field names. Every accessor is a direct read or
 * write of one field, with no validation, masking or formatting, so account and certificate
 * numbers stay exactly as received. The four int constants name the codes 0 to 3, and the class
 * itself never compares them with any field.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 以旧换新换机信息
 */
public class OldChangeNewInfo implements Serializable {

    /**
     * Equals 0, the default of an int field, so an object built from JSON without a
     * SOOldChangeNewStatus key, or created with new and never set, returns this value from
     * getSoOldChangeNewStatus.
     */
    public static final int STATUS_MATERIAL_COLLECT = 0;

    public static final int STATUS_MATERIAL_AUDIT = 1;

    public static final int STATUS_MATERIAL_AUDIT_AND_WAITING_REPAY = 2;

    public static final int STATUS_DONE_REPAY = 3;

    private static final long serialVersionUID = 276897054397959036L;

    @SerializedName("Licence")
    private String mLicence;

    @SerializedName("CertificateType")
    private String mCertificateType;

    @SerializedName("CertificateName")
    private String mCertificateName;

    @SerializedName("CertificateNo")
    private String mCertificateNo;

    @SerializedName("BankCustomerName")
    private String mBankCustomerName;

    @SerializedName("BankName")
    private String mBankName;

    @SerializedName("BranchBankName")
    private String mBranchBankName;

    /**
     * Stored as a string, so leading zeros in an account number survive a round trip that a
     * numeric type would drop.
     */
    @SerializedName("BankAccount")
    private String mBankAccount;

    @SerializedName("Note")
    private String mNote;

    /**
     * A String, unlike the int SOOldChangeNewStatus below, so it cannot be compared with the
     * STATUS_ constants without conversion; the two status fields are separate and this class does
     * not keep them in step.
     */
    @SerializedName("CustomerStatus")
    private String mCustomerStatus;

    /**
     * A JSON null or a missing key leaves this int at 0 rather than null, so callers cannot tell
     * an unknown status from a status of 0.
     */
    @SerializedName("SOOldChangeNewStatus")
    private int mSoOldChangeNewStatus;

    /**
     * 营业执照
     * 
     * @return
     */
    public String getLicence() {
        return mLicence;
    }

    /**
     * 营业执照
     * 
     * @param Licence
     */
    public void setLicence(String Licence) {
        this.mLicence = Licence;
    }

    /**
     * 证件类型
     * 
     * @return
     */
    public String getCertificateType() {
        return mCertificateType;
    }

    /**
     * 证件类型
     * 
     * @param CertificateType
     */
    public void setCertificateType(String CertificateType) {
        this.mCertificateType = CertificateType;
    }

    /**
     * 证件真实姓名
     * 
     * @return
     */
    public String getCertificateName() {
        return mCertificateName;
    }

    /**
     * 证件真实姓名
     * 
     * @param CertificateName
     */
    public void setCertificateName(String CertificateName) {
        this.mCertificateName = CertificateName;
    }

    /**
     * 证件号码
     * 
     * @return
     */
    public String getCertificateNo() {
        return mCertificateNo;
    }

    /**
     * 证件号码
     * 
     * @param CertificateNo
     */
    public void setCertificateNo(String CertificateNo) {
        this.mCertificateNo = CertificateNo;
    }

    /**
     * 银行账户姓名
     * 
     * @return
     */
    public String getBankCustomerName() {
        return mBankCustomerName;
    }

    /**
     * 银行账户姓名
     * 
     * @param BankCustomerName
     */
    public void setBankCustomerName(String BankCustomerName) {
        this.mBankCustomerName = BankCustomerName;
    }

    /**
     * 银行
     * 
     * @return
     */
    public String getBankName() {
        return mBankName;
    }

    /**
     * 银行
     * 
     * @param BankName
     */
    public void setBankName(String BankName) {
        this.mBankName = BankName;
    }

    /**
     * 分行
     * 
     * @return
     */
    public String getBranchBankName() {
        return mBranchBankName;
    }

    /**
     * 分行
     *
     */
    public void setBranchBankName(String BranchBankName) {
        this.mBranchBankName = BranchBankName;
    }

    /**
     * 账户
     * 
     * @return
     */
    public String getBankAccount() {
        return mBankAccount;
    }

    /**
     * 账户
     * 
     * @param BankAccount
     */
    public void setBankAccount(String BankAccount) {
        this.mBankAccount = BankAccount;
    }

    /**
     * 备注
     * 
     * @return
     */
    public String getNote() {
        return mNote;
    }

    /**
     * 备注
     * 
     * @param Note
     */
    public void setNote(String Note) {
        this.mNote = Note;
    }

    /**
     * 客户状态
     * 
     * @return
     */
    public String getCustomerStatus() {
        return mCustomerStatus;
    }

    /**
     * 客户状态
     * 
     * @param CustomerStatus
     */
    public void setCustomerStatus(String CustomerStatus) {
        this.mCustomerStatus = CustomerStatus;
    }

    /**
     * 以旧换新状态
     * 
     * @return
     */
    public int getSoOldChangeNewStatus() {
        return mSoOldChangeNewStatus;
    }

    /**
     * 以旧换新状态
     * 
     * @param SoOldChangeNewStatus
     */
    public void setSoOldChangeNewStatus(int SoOldChangeNewStatus) {
        this.mSoOldChangeNewStatus = SoOldChangeNewStatus;
    }
}
