/*
 * Root of a geocoding reply as Gson reads it: a status string plus a list of result objects. Each
 * result is a GeoCodingAddressComponetsObject that holds address parts and geometry. The status is
 * stored as received, and nothing here checks it before the results are read.
 */
package com.altafen.app2.entity.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Google Geo-Coding返回基础地址的实体
 *
 */
public class GeoCodingAddress implements Serializable {

    @SerializedName("results")
    private List<GeoCodingAddressComponetsObject> mGeoCodingAddressComponetsObjects;

    @SerializedName("status")
    private String mStatus;

    public void setGeoCodingAddressComponetsObjects(List<GeoCodingAddressComponetsObject> geoCodingAddressComponetsObjects) {
        this.mGeoCodingAddressComponetsObjects = geoCodingAddressComponetsObjects;
    }

    public List<GeoCodingAddressComponetsObject> getGeoCodingAddressComponetsObjects() {
        return mGeoCodingAddressComponetsObjects;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getStatus() {
        return mStatus;
    }
}
