/*
 * Reads the JSON value ValidQtyNotifyCount into Count; a missing key leaves it at 0.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

public class AvailableProductNotifyCount {
	@SerializedName("ValidQtyNotifyCount")
	private int Count;

	public void setCount(int count) {
		this.Count = count;
	}

	public int getCount() {
		return Count;
	}
}
