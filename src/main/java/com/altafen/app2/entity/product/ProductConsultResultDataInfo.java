/*
 * Gson-mapped payload holding one integer ResultStatus, which callers compare against
 * STATUS_SUCCESS (1) or STATUS_FAILURE (0). When the key is missing the field stays 0, which
 * equals STATUS_FAILURE.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

public class ProductConsultResultDataInfo {
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = 0;


    @SerializedName("ResultStatus")
    private int mResultStatus;

    public void setResultStatus(int resultStatus) {
        mResultStatus = resultStatus;
    }

    public int getResultStatus() {
        return mResultStatus;
    }
}
