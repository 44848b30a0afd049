/*
 * Read-only per-card result that Gson fills from Card, Status and Reason; a missing Status key
 * reads false, the same as a card that failed.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 绑定会员卡结果中的一张卡（"Binding" 列表的元素）。
 * Status is a primitive boolean: callers test it directly in an if.
 */
public class BindMemberShipCardInfo implements Serializable {

	private static final long serialVersionUID = 1932574780008210377L;

	@SerializedName("Card")
	private String mCard;

	@SerializedName("Status")
	private boolean mStatus;

	@SerializedName("Reason")
	private String mReason;

	public String getCard() {
		return mCard;
	}

	public boolean getStatus() {
		return mStatus;
	}

	public String getReason() {
		return mReason;
	}
}
