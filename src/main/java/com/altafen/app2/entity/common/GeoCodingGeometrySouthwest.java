/*
 * South-west corner of a box, paired with a GeoCodingGeometryNortheast in both the bounds and the
 * viewport. Lat and lng are BigDecimal and are null when their key is missing.
 */
package com.altafen.app2.entity.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class GeoCodingGeometrySouthwest implements Serializable {

    @SerializedName("lat")
    private BigDecimal mLat;

    @SerializedName("lng")
    private BigDecimal mLng;

    public void setLat(BigDecimal lat) {
        this.mLat = lat;
    }

    public BigDecimal getLat() {
        return mLat;
    }

    public void setLng(BigDecimal lng) {
        this.mLng = lng;
    }

    public BigDecimal getLng() {
        return mLng;
    }

}
