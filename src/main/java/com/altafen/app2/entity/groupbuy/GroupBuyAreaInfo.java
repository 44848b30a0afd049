/*
 * Carries one city and the areas under it, filled by Gson from the JSON keys "City" and "Areas";
 * the accessors read and write the fields directly, so a missing key leaves a field null and
 * callers share the same list object.
 */
package com.altafen.app2.entity.groupbuy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GroupBuyAreaInfo implements Serializable{
	private static final long serialVersionUID = -4945483824952587299L;

	@SerializedName("City")
	private AreaKeyValuePair City;
	
	@SerializedName("Areas")
	private List<AreaKeyValuePair> Areas;
	
	public AreaKeyValuePair getCity() {
        return City;
    }

    public void setCity(AreaKeyValuePair city) {
        this.City = city;
    }

    public List<AreaKeyValuePair> getAreas() {
        return Areas;
    }

    public void setAreas(List<AreaKeyValuePair> areas) {
        this.Areas = areas;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
