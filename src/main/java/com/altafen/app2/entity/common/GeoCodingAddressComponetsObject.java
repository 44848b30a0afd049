/*
 * One geocoding result: a list of GeoCodingAddressComponent parts, a ready-formatted address line,
 * a GeoCodingGeometry with position data and the result's own type tags. Gson builds the whole
 * tree from one JSON object, going down from here into the component list and the geometry.
 */
package com.altafen.app2.entity.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GeoCodingAddressComponetsObject implements Serializable {

    @SerializedName("address_components")
    private List<GeoCodingAddressComponent> mGeoCodingAddressComponents;

    @SerializedName("formatted_address")
    private String mFormattedAddress;

    @SerializedName("geometry")
    private GeoCodingGeometry mGeoCodingGeometry;

    /**
     * These are the type tags of the whole result, separate from the tags each component carries
     * in its own types list.
     */
    @SerializedName("types")
    private List<String> mTypes;

    public void setGeoCodingAddressComponents(List<GeoCodingAddressComponent> geoCodingAddressComponents) {
        this.mGeoCodingAddressComponents = geoCodingAddressComponents;
    }

    public List<GeoCodingAddressComponent> getGeoCodingAddressComponents() {
        return mGeoCodingAddressComponents;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.mFormattedAddress = formattedAddress;
    }

    public String getFormattedAddress() {
        return mFormattedAddress;
    }

    public void setTypes(List<String> types) {
        this.mTypes = types;
    }

    public List<String> getTypes() {
        return mTypes;
    }

    public void setGeoCodingGeometry(GeoCodingGeometry geoCodingGeometry) {
        this.mGeoCodingGeometry = geoCodingGeometry;
    }

    public GeoCodingGeometry getGeoCodingGeometry() {
        return mGeoCodingGeometry;
    }
}
