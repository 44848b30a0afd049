/*
 * Check-in counter point of interest that adds image, terminal, short terminal, international and
 * counter text to the base fields. It crosses Android component boundaries as a single Bundle:
 * writeToParcel stores each value under a string key, and the Parcel constructor, reached through
 * CREATOR, reads the same keys back. Both sides must keep matching key names and value types, or
 * fields return as null or zero.
 */
package com.jalbemex.frm.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalbemex.frm.utils.Utils;

public class CheckinCounter extends AbstractPOI {
	/**
	 * Android looks up this static field to rebuild instances from a parcel. It delegates to the
	 * Parcel constructor and to plain array allocation.
	 */
	public static final Parcelable.Creator<CheckinCounter> CREATOR = new Parcelable.Creator() {

		public CheckinCounter createFromParcel(Parcel in) {
			return createCounter(in);
		}

		public CheckinCounter[] newArray(int size) {
			return createCounterArray(size);
		}

		public CheckinCounter createCounter(Parcel in) {
			return new CheckinCounter(in);
		}

		public CheckinCounter[] createCounterArray(int size) {
			return new CheckinCounter[size];
		}
	};

	private String image;
	private String terminal;
	private String shortTerminal;
	private String international;
	private String checkInCounter;

	public CheckinCounter() {

	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getShortTerminal() {
		return shortTerminal;
	}

	public void setShortTerminal(String shortTerminal) {
		this.shortTerminal = shortTerminal;
	}

	public String getInternational() {
		return international;
	}

	public void setInternational(String international) {
		this.international = international;
	}

	public String getCheckInCounter() {
		return checkInCounter;
	}

	public void setCheckInCounter(String checkInCounter) {
		this.checkInCounter = checkInCounter;
	}

	public CheckinCounter(Parcel in) {
		Bundle bundle = in.readBundle();

		// Reading through a Bundle means a missing key gives 0 for id, x and y and null for the
		// strings, rather than an error.
		this.setId(bundle.getInt("id"));
		this.setFloor(bundle.getString("floor"));
		this.mName = bundle.getString("name");
		// mName is assigned directly here, so the sub name has to be derived the same way setName
		// would.
		this.mSubName = Utils.getSubString(mName, 4);
		this.image = bundle.getString("image");
		this.terminal = bundle.getString("terminal");
		this.mX = bundle.getFloat("x");
		this.mY = bundle.getFloat("y");
		this.setFloor(bundle.getString("floor"));
		this.shortTerminal = bundle.getString("shortTerminal");
		this.international = bundle.getString("international");
		this.checkInCounter = bundle.getString("checkInCounter");
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		// Style and title from the base class are not written, so after a round trip they come
		// back as 0 and null.
		Bundle bundle = new Bundle();
		bundle.putInt("id", this.getId());
		bundle.putString("image", this.image);
		bundle.putString("terminal", terminal);
		bundle.putString("floor", this.getFloor());
		bundle.putString("shortTerminal", this.shortTerminal);
		bundle.putString("name", this.mName);
		bundle.putString("international", this.international);
		bundle.putString("checkInCounter", this.checkInCounter);
		bundle.putFloat("x", mX);
		bundle.putFloat("y", mY);
		bundle.putString("floor", this.getFloor());
		out.writeBundle(bundle);
	}

}
