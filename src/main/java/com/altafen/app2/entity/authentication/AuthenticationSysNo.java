/*
 * Gson-mapped holder for a single sysNo value, kept as a string. A serialVersionUID fixes its Java
 * serialization form.
 */
package com.altafen.app2.entity.authentication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthenticationSysNo implements Serializable {
    private static final long serialVersionUID = -6977063680198873999L;
    @SerializedName("sysNo")
    private String mSysNO;

    public String getmSysNO() {
        return mSysNO;
    }

    public void setmSysNO(String mSysNO) {
        this.mSysNO = mSysNO;
    }
}
