/*
 * Wraps one item id referenced by a cart message, mapped from the JSON key ID.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartMessageItemInfo implements Serializable {
		
	private static final long serialVersionUID = 2562563738664823782L;

	/**
	 * CartMessageItem Id
	 */
	@SerializedName("ID")
	private int mID;
	
	public void setID(int iD) {
		this.mID = iD;
	}

	public int getID() {
		return mID;
	}
}
