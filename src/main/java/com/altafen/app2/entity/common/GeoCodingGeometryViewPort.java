/*
 * Viewport rectangle of a geocoding result, built like GeoCodingGeometryBounds from a north-east
 * and a south-west corner under the same JSON keys. The two classes share the corner types, so a
 * corner read from one box can be set into the other without conversion.
 */
package com.altafen.app2.entity.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoCodingGeometryViewPort implements Serializable {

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
