/*
 * Position data of one result: a bounds box, a single location point, a location type string and a
 * viewport box. Bounds and viewport are built from the same corner classes,
 * GeoCodingGeometryNortheast and GeoCodingGeometrySouthwest. Each box still has its own class, so
 * a bounds value cannot be passed where a viewport is expected.
 */
package com.altafen.app2.entity.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoCodingGeometry implements Serializable {

    /**
     * This is null when the reply has no bounds key, so check it before reading the corners.
     */
    @SerializedName("bounds")
    private GeoCodingGeometryBounds mGeoCodingGeometryBounds;

    @SerializedName("location")
    private GeoCodingGeometryLocation mGeoCodingGeometryLocation;

    @SerializedName("location_type")
    private String mLocationType;

    @SerializedName("viewport")
    private GeoCodingGeometryViewPort mGeoCodingGeometryViewPort;


    public void setGeoCodingGeometryBounds(GeoCodingGeometryBounds geoCodingGeometryBounds) {
        this.mGeoCodingGeometryBounds = geoCodingGeometryBounds;
    }

    public GeoCodingGeometryBounds getGeoCodingGeometryBounds() {
        return mGeoCodingGeometryBounds;
    }

    public void setGeoCodingGeometryLocation(GeoCodingGeometryLocation geoCodingGeometryLocation) {
        this.mGeoCodingGeometryLocation = geoCodingGeometryLocation;
    }

    public GeoCodingGeometryLocation getGeoCodingGeometryLocation() {
        return mGeoCodingGeometryLocation;
    }

    public void setLocationType(String locationType) {
        this.mLocationType = locationType;
    }

    public String getLocationType() {
        return mLocationType;
    }

    public void setGeoCodingGeometryViewPort(GeoCodingGeometryViewPort geoCodingGeometryViewPort) {
        this.mGeoCodingGeometryViewPort = geoCodingGeometryViewPort;
    }

    public GeoCodingGeometryViewPort getGeoCodingGeometryViewPort() {
        return mGeoCodingGeometryViewPort;
    }

}
