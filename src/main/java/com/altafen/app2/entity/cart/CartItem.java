/*
 * One cart line in the form Cart keeps locally: Cart.refresh builds one per database row, and
 * Cart.toString writes them as JSON under the SerializedName keys. CartParams also carries a list
 * of this type. It is plain data with no checks, so counts may be any int.
 */
package com.altafen.app2.entity.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 购物车
 * 
 */
public class CartItem implements Serializable {

	private static final long serialVersionUID = 2671661683096667662L;

	/**
	 * 商品Id。
	 */
	@SerializedName("ID")
	private int mID;
	/**
	 * 购买数量。
	 */
	@SerializedName("Quantity")
	private int mQuantity;

	/**
	 * 加价购数量。
	 */
	@SerializedName("PlusBuyQty")
	private int mPlusBuyQty;

	/**
	 * 加价购促销活动SysNo。
	 */
	@SerializedName("PromotionSysNo")
	private int mPromotionSysNo;

	/**
	 * 促销的类型
	 */
	@SerializedName("PromotionType")
	private String mPromotionType;

	/**
	 * 勾选商品
	 */
	@SerializedName("IsBuy")
	private boolean mIsBuy;

	/**
	 * The product id; Cart treats it as unique because it is the primary key of its table.
	 */
	public int getID() {
		return mID;
	}

	public void setID(int item) {
		this.mID = item;
	}

	public void setQuantity(int quantity) {
		this.mQuantity = quantity;
	}

	public int getQuantity() {
		return mQuantity;
	}

	public int getPlusBuyQty() {
		return mPlusBuyQty;
	}

	public void setPlusBuyQty(int plusBuyQty) {
		this.mPlusBuyQty = plusBuyQty;
	}

	public int getPromotionSysNo() {
		return mPromotionSysNo;
	}

	public void setPromotionSysNo(int promotionSysNo) {
		this.mPromotionSysNo = promotionSysNo;
	}

	public String getPromotionType() {
		return mPromotionType;
	}

	public void setPromotionType(String promotionType) {
		this.mPromotionType = promotionType;
	}

	/**
	 * Whether the line is ticked for purchase; Cart stores it as 1 or 0.
	 */
	public boolean isBuy() {
		return mIsBuy;
	}

	public void setIsBuy(boolean isBuy) {
		this.mIsBuy = isBuy;
	}

}
