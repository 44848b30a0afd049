/*
 * Carries one positioning result as plain public fields: indoor coordinates with building and
 * floor, plus GPS values.
 */
package com.jalbemex.location.entity;

/**
 * 定位结果
 */
public class RMLocation {

	public String userID;

	/** 0 when the fix is good. */
	public int error;

	public String info;

	public int InOutDoorFlg;

	public String buildID;

	public int floorID;

	public int accuracy;

	public int coordX;

	public int coordY;

	public long timestamp;

	public long timestampPDR;

	public double longitude;

	public double latitude;

	public double altitude;

	public float gpsAccuracy;

	public RMLocation() {
	}

	public RMLocation(RMLocation copy) {
		// Copies every field one by one; the String fields share the same immutable objects, so
		// the copy can change without touching the source.
		userID = copy.userID;
		error = copy.error;
		info = copy.info;
		InOutDoorFlg = copy.InOutDoorFlg;
		buildID = copy.buildID;
		floorID = copy.floorID;
		accuracy = copy.accuracy;
		coordX = copy.coordX;
		coordY = copy.coordY;
		timestamp = copy.timestamp;
		timestampPDR = copy.timestampPDR;
		longitude = copy.longitude;
		latitude = copy.latitude;
		altitude = copy.altitude;
		gpsAccuracy = copy.gpsAccuracy;
	}
}
