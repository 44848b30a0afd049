/*
 * Pairs one return register record with an SOItemInfo record, each read by Gson from its own JSON
 * key (Register, SOItem) and returned by plain getters; either is null when its key is absent.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.gift.SOItemInfo;

import java.io.Serializable;

public class RMARegisterView implements Serializable {
	private static final long serialVersionUID = -7040842705200083858L;
	
	 @SerializedName("Register")
	   private RMARegisterInfo mRegister;
	   
	 @SerializedName("SOItem")
	   private SOItemInfo mSOItem;

	public RMARegisterInfo getmRegister() {
		return mRegister;
	}

	public void setmRegister(RMARegisterInfo mRegister) {
		this.mRegister = mRegister;
	}

	public SOItemInfo getmSOItem() {
		return mSOItem;
	}

	public void setmSOItem(SOItemInfo mSOItem) {
		this.mSOItem = mSOItem;
	}
	   

}
