/*
 * Holds the boolean "result" flag that Gson reads from a JSON response; a response without that
 * key leaves it false.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

public class LogResultInfo {
    @SerializedName("result")
    private boolean mResult;

    public boolean isResult() {
        return mResult;
    }

    public void setResult(boolean result) {
        mResult = result;
    }
}
