/*
 * Gson-mapped wrapper that reads the AuthenticationList array into a list of AuthenticationAdrs.
 * The list stays null when that key is absent.
 */
package com.altafen.app2.entity.authentication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AuthenticationAdrsResult implements Serializable{

    private static final long serialVersionUID = -2966393739808819519L;
    @SerializedName("AuthenticationList")
    private List<AuthenticationAdrs> mAuthenticationList;

    public List<AuthenticationAdrs> getmAuthenticationList() {
        return mAuthenticationList;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show up here.
     */
    public void setmAuthenticationList(List<AuthenticationAdrs> mAuthenticationList) {
        this.mAuthenticationList = mAuthenticationList;
    }
}
