/*
 * Rectangle given by a north-east and a south-west corner, each holding lat and lng as BigDecimal.
 * It has the same shape and keys as GeoCodingGeometryViewPort, but the two are separate types.
 * Code that handles both boxes therefore needs overloads or has to copy the corners across.
 */
package com.altafen.app2.entity.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoCodingGeometryBounds implements Serializable {

    @SerializedName("northeast")
    private GeoCodingGeometryNortheast mGeoCodingGeometryNortheast;

    @SerializedName("southwest")
    private GeoCodingGeometrySouthwest mGeoCodingGeometrySouthwest;

    public void setGeoCodingGeometryNortheast(GeoCodingGeometryNortheast geoCodingGeometryNortheast) {
        this.mGeoCodingGeometryNortheast = geoCodingGeometryNortheast;
    }

    public GeoCodingGeometryNortheast getGeoCodingGeometryNortheast() {
        return mGeoCodingGeometryNortheast;
    }

    public void setGeoCodingGeometrySouthwest(GeoCodingGeometrySouthwest geoCodingGeometrySouthwest) {
        this.mGeoCodingGeometrySouthwest = geoCodingGeometrySouthwest;
    }

    public GeoCodingGeometrySouthwest getGeoCodingGeometrySouthwest() {
        return mGeoCodingGeometrySouthwest;
    }

}
