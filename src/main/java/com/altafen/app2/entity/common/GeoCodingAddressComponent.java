/*
 * One named part of a geocoded address, holding the long and short forms of its name and a list of
 * type tags. A part can carry several tags, so the whole list describes its kind, not one value.
 * Instances sit in the address_components list of a GeoCodingAddressComponetsObject.
 */
package com.altafen.app2.entity.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GeoCodingAddressComponent implements Serializable {

    @SerializedName("long_name")
    private String mLongName;

    @SerializedName("short_name")
    private String mShortName;

    @SerializedName("types")
    private List<String> mTypes;

    public void setLongName(String longName) {
        this.mLongName = longName;
    }

    public String getLongName() {
        return mLongName;
    }

    public void setShortName(String shortName) {
        this.mShortName = shortName;
    }

    public String getShortName() {
        return mShortName;
    }

    public void setTypes(List<String> types) {
        this.mTypes = types;
    }

    public List<String> getTypes() {
        return mTypes;
    }


}
