/*
 * Holds one group-buy category as the server sends it: a type code, a hot-key flag, a name, a
 * status, a system number and three company or language codes, each mapped by Gson through
 * @SerializedName. The accessors plainly store and return each field.
 */
package com.altafen.app2.entity.groupbuy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupBuyCategory implements Serializable {

	private static final long serialVersionUID = -6339648483878334639L;

    @SerializedName("CategoryType")
    private int CategoryType;
    /**
     * Kept as an int, not a boolean, so callers compare the number the JSON carries; an absent key
     * leaves 0.
     */
    @SerializedName("IsHotKey")
    private int IsHotKey;
    @SerializedName("Name")
    private String Name;
    /**
     * Like the other int fields, this reads 0 when its key is missing, so a real 0 and an absent
     * value look the same.
     */
    @SerializedName("Status")
    private int Status;
    @SerializedName("SysNo")
    private int SysNo;
    @SerializedName("CompanyCode")
    private String CompanyCode;
    @SerializedName("LanguageCode")
    private String LanguageCode;
    @SerializedName("StoreCompanyCode")
    private String StoreCompanyCode;

    public int getCategoryType() {
        return CategoryType;
    }

    public void setCategoryType(int categoryType) {
        this.CategoryType = categoryType;
    }

    public int getIsHotKey() {
        return IsHotKey;
    }

    public void setIsHotKey(int isHotKey) {
        this.IsHotKey = isHotKey;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public int getSysNo() {
        return SysNo;
    }

    public void setSysNo(int sysNo) {
        this.SysNo = sysNo;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.CompanyCode = companyCode;
    }

    public String getLanguageCode() {
        return LanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.LanguageCode = languageCode;
    }

    public String getStoreCompanyCode() {
        return StoreCompanyCode;
    }

    public void setStoreCompanyCode(String storeCompanyCode) {
        this.StoreCompanyCode = storeCompanyCode;
    }

    /**
     * Gson skips static fields, so this constant is never written to JSON; the getter only exposes
     * it to callers.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
