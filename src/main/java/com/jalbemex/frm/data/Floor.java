/*
 * Floor label with an optional description that can travel as a Java Serializable or as an Android
 * Parcelable. The parcel form is a Bundle holding the two strings under the private keys.
 * writeToParcel fills it, and the private Parcel constructor, called through CREATOR, reads it
 * back. ALL holds the string "all".
 */
package com.jalbemex.frm.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 楼层信息
 *
 */
public class Floor implements Parcelable, Serializable {
	private static final long serialVersionUID = -8591733682220078720L;
	private static final String KEY_FLOOR = "floor";
	private static final String DESCRIPTION_KEY= "description";
	public static final String ALL = "all";

	private String mFloor;
	private String description;

	public static final Parcelable.Creator<Floor> CREATOR = new Parcelable.Creator() {
		public Floor createFromParcel(Parcel in) {
			return createFloor(in);
		}

		public Floor[] newArray(int size) {
			return createFloorArray(size);
		}

		public Floor createFloor(Parcel in) {
			return new Floor(in);
		}

		public Floor[] createFloorArray(int size) {
			return new Floor[size];
		}
	};

	public Floor(){
		
	}
	
	public Floor(String floor) {
		this.mFloor = floor;
	}

	/**
	 * Private so that parcels are read only through CREATOR. A key absent from the bundle leaves
	 * that field null.
	 */
	private  Floor(Parcel in) {
		Bundle bundle = in.readBundle();
		this.mFloor= bundle.getString(KEY_FLOOR);
		this.description= bundle.getString(DESCRIPTION_KEY);
	}

	public void setFloor(String floor) {
		this.mFloor = floor;
	}

	public String getFloor() {
		return mFloor;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription(){
		return description;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Key names here must stay identical to the ones read in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_FLOOR, mFloor);
		bundle.putString(DESCRIPTION_KEY, description);
		dest.writeBundle(bundle);
	}

	
}
