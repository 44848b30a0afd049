/*
 * Serializable description of one building: names, a latitude/longitude pair, a Version built from
 * two numbers, and its floors. Floor ids come from an underscore-joined string through setFloors,
 * or are set directly. Per-floor FloorInfo records are looked up in a map, either by id or by the
 * id's position in floorIds.
 */
package com.jalbemex.frm.data;

import com.jalbemex.frm.map.Version;

import java.io.Serializable;
import java.util.HashMap;

public class BuildInfo implements Serializable{

	private static final long serialVersionUID = 116317407443297355L;
	private String[] floorIds;
	private String floorsString;
	private String shortName;
	private String buildName;
	private float latitude;
	private float longitude;
	private String mBuildId;

	private HashMap<String, FloorInfo> floorInfos;
	private Version version;

	public String[] getFloorIds() {
		return floorIds;
	}

	public String getFloorsString() {
		return floorsString;
	}

	public FloorInfo getFloorInfo(String floorId) {
		// Returns null when no map has been set or when the id is not a key.
		return floorInfos!=null?floorInfos.get(floorId):null;
	}
	
	/**
	 * The index is a position in floorIds, so setFloors or setFloorIds must have run first. An
	 * index outside the array throws; the null check covers only the map.
	 */
	public FloorInfo getFloorInfoByIndex(int index) {
		return floorInfos!=null?floorInfos.get(floorIds[index]):null;
	}
	
	public void setFloorIds(String[] floorIds) {
		this.floorIds = floorIds;
	}

	/**
	 * Splits on underscores, so "B1_F1_F2" gives ids B1, F1 and F2 in that order. The raw string
	 * is kept for getFloorsString. A null argument throws before either field changes.
	 */
	public void setFloors(String floorsString) {
		this.floorIds= floorsString.split("_");
		this.floorsString = floorsString;
	}
	public void setFloorInfos(HashMap<String, FloorInfo> floorInfos) {
		this.floorInfos = floorInfos;
	}

	public String getBuildId() {
		return mBuildId;
	}

	public void setBuildId(String buildId) {
		mBuildId = buildId;
	}


	public void setBuildName(String buildname) {
		buildName = buildname;
	}
	
	public String getBuildName() {
		return buildName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	
	public Version getVersion() {
		return version;
	}

	/**
	 * Replaces any earlier version with a new object built from the two numbers.
	 */
	public void setVersion(int dataversion,int mapversion) {
		this.version = new Version(dataversion,mapversion);
	}

	public float getLatitude() {
		return latitude;
	}
	
	public float getLongitude(){
		return longitude;
	}

	public void setLocation(float latitude, float longitude) {
		this.latitude = latitude;
		this.longitude = longitude;	
	}
	
}
