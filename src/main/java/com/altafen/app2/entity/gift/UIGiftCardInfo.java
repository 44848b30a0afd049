/*
 * Gift card product entry that Gson fills from SysNo, ProductID, ProductTitle and CurrentPrice;
 * only SysNo and ProductID have setters, so the title and price stay as parsed.
 */
package com.altafen.app2.entity.gift;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 我的礼品卡：可兑换的商品及其面值。
 */
public class UIGiftCardInfo implements Serializable {

	private static final long serialVersionUID = 1459407017775241788L;

	@SerializedName("SysNo")
	private int mSysNo;

	@SerializedName("ProductID")
	private String mProductID;

	@SerializedName("ProductTitle")
	private String mProductTitle;

	/**
	 * A missing CurrentPrice key leaves the primitive at 0.0, which can't be told apart from a
	 * real zero price.
	 */
	@SerializedName("CurrentPrice")
	private double mCurrentPrice;

	public int getSysNo() {
		return mSysNo;
	}

	public void setSysNo(int sysNo) {
		mSysNo = sysNo;
	}

	public String getProductID() {
		return mProductID;
	}

	public void setProductID(String productID) {
		mProductID = productID;
	}

	public String getProductTitle() {
		return mProductTitle;
	}

	public double getCurrentPrice() {
		return mCurrentPrice;
	}
}
