/*
 * Gson-mapped authentication request carrying a list of sysNo strings, a name and an identity card
 * number, each bound to its own JSON key.
 */
package com.altafen.app2.entity.authentication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AuthenticationQuery implements Serializable {
    private static final long serialVersionUID = 1196155393966524246L;
    /**
     * Lower camel-case keys here (sysNoList, identityCard) sit beside the capitalised Name key,
     * and each annotation fixes its exact spelling.
     */
    @SerializedName("sysNoList")
    private List<String> mSysnoList;

    public List<String> getmSysnoList() {
        return mSysnoList;
    }

    public void setmSysnoList(List<String> mSysnoList) {
        this.mSysnoList = mSysnoList;
    }

    @SerializedName("Name")
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @SerializedName("identityCard")
    private String mIdentityCard;

    public String getmIdentityCard() {
        return mIdentityCard;
    }

    public void setmIdentityCard(String mIdentityCard) {
        this.mIdentityCard = mIdentityCard;
    }
}
