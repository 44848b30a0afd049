/*
 * Pairs a customer id with a list of FastPayGroup entries under the JSON keys CustomerID and
 * Items.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FastPayOrderPost implements Serializable{

	private static final long serialVersionUID = -1972070358835304006L;

	@SerializedName("CustomerID")
	private String mCustomerID;

	@SerializedName("Items")
	private List<FastPayGroup> mItems;

	public String getmCustomerID() {
		return mCustomerID;
	}

	public void setmCustomerID(String mCustomerID) {
		this.mCustomerID = mCustomerID;
	}

	public List<FastPayGroup> getmItems() {
		return mItems;
	}

	public void setmItems(List<FastPayGroup> mItems) {
		this.mItems = mItems;
	}

	/**
	 * Debug text; the list part relies on each FastPayGroup's own toString, and a null list prints
	 * as null.
	 */
	@Override
	public String toString() {
		return "FastPayOrderPost [mCustomerID=" + mCustomerID + ", mItems="
				+ mItems + "]";
	}

}
