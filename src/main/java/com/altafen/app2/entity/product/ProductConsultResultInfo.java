/*
 * Response wrapper that adds a Gson-mapped Data object to the result fields it inherits. The
 * consult outcome is read through getData().getResultStatus(), and getData() returns null when the
 * response has no Data key.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.CommonResultInfo;

public class ProductConsultResultInfo extends CommonResultInfo {

    private static final long serialVersionUID = 1611934431482201778L;

    @SerializedName("Data")
    private ProductConsultResultDataInfo mData;

    public void setData(ProductConsultResultDataInfo data) {
        mData = data;
    }

    public ProductConsultResultDataInfo getData() {
        return mData;
    }

}
