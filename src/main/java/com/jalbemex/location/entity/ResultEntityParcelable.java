/*
 * Wraps an RMLocation so it can cross a Parcel boundary: writeToParcel writes fifteen of its
 * fields in a fixed order, and CREATOR rebuilds a new RMLocation by reading them back in that same
 * order. The order is the only format, so a field added to or moved in one method must change the
 * same way in the other, or later reads pick up the wrong values.
 */
package com.jalbemex.location.entity;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
@SuppressLint("ParcelCreator")
class ResultEntityParcelable implements Parcelable {
	// 此类必须实现的Creator对象
	public static final Parcelable.Creator<ResultEntityParcelable> CREATOR = new Parcelable.Creator<ResultEntityParcelable>() {

		@Override
		public ResultEntityParcelable createFromParcel(Parcel source) {
			// Delegates to the private Parcel constructor, which rebuilds the wrapped result.
			return new ResultEntityParcelable(source);
		}

		@Override
		public ResultEntityParcelable[] newArray(int size) {
			return new ResultEntityParcelable[size];
		}
	};

	private RMLocation result;

	public RMLocation getResult() {
		return result;
	}

	public ResultEntityParcelable(RMLocation result) {
		super();
		// Stores the reference as given; writeToParcel later reads its fields, so it must be
		// non-null by then.
		this.result = result;
	}

	// 将数据写入外部提供的Parcel中
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result.userID);
		dest.writeInt(result.error);
		dest.writeString(result.info);
		dest.writeInt(result.InOutDoorFlg);
		dest.writeString(result.buildID);
		dest.writeInt(result.floorID);
		dest.writeInt(result.accuracy);
		dest.writeInt(result.coordX);
		dest.writeInt(result.coordY);
		dest.writeLong(result.timestamp);
		dest.writeLong(result.timestampPDR);
		dest.writeDouble(result.longitude);
		dest.writeDouble(result.latitude);
		dest.writeDouble(result.altitude);
		dest.writeFloat(result.gpsAccuracy);
	}

	private ResultEntityParcelable(Parcel parcel) {
		// A fresh RMLocation is filled, so any of its fields not written here keep their values
		// from construction.
		result = new RMLocation();
		result.userID = parcel.readString();
		result.error = parcel.readInt();
		result.info = parcel.readString();
		result.InOutDoorFlg = parcel.readInt();
		result.buildID = parcel.readString();
		result.floorID = parcel.readInt();
		result.accuracy = parcel.readInt();
		result.coordX = parcel.readInt();
		result.coordY = parcel.readInt();
		result.timestamp = parcel.readLong();
		result.timestampPDR = parcel.readLong();
		result.longitude = parcel.readDouble();
		result.latitude = parcel.readDouble();
		result.altitude = parcel.readDouble();
		result.gpsAccuracy = parcel.readFloat();				
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

}
