/*
 * Gson-mapped reply holding only the IsIdentified flag, which stays false when the key is absent.
 */
package com.altafen.app2.entity.authentication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuthenticationResult implements Serializable {

    private static final long serialVersionUID = 5687176440361344794L;
    @SerializedName("IsIdentified")
    private boolean mIsIdentified;

    public boolean ismIsIdentified() {
        return mIsIdentified;
    }

    public void setmIsIdentified(boolean mIsIdentified) {
        this.mIsIdentified = mIsIdentified;
    }
}
