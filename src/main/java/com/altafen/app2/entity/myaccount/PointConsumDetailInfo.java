/*
 * One consumption row that Gson fills from seven keys covering order, store, product, quantity,
 * amount, points and date; only Store and Quantity have setters.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 会员卡消费明细中的一条记录。
 */
public class PointConsumDetailInfo implements Serializable {

	private static final long serialVersionUID = 476835928058734134L;

	@SerializedName("OrderID")
	private String mOrderID;

	@SerializedName("Store")
	private String mStore;

	@SerializedName("ProductName")
	private String mProductName;

	@SerializedName("Quantity")
	private int mQuantity;

	/**
	 * Boxed Double, so a missing Amount stays null and must be checked before unboxing.
	 */
	@SerializedName("Amount")
	private Double mAmount;

	@SerializedName("Point")
	private int mPoint;

	/**
	 * Kept as the raw string from the JSON; nothing here parses it as a date.
	 */
	@SerializedName("ConsumDate")
	private String mConsumDate;

	public String getOrderID() {
		return mOrderID;
	}

	public String getStore() {
		return mStore;
	}

	public void setStore(String store) {
		mStore = store;
	}

	public String getProductName() {
		return mProductName;
	}

	public int getQuantity() {
		return mQuantity;
	}

	public void setQuantity(int quantity) {
		mQuantity = quantity;
	}

	public Double getAmount() {
		return mAmount;
	}

	public int getPoint() {
		return mPoint;
	}

	public String getConsumDate() {
		return mConsumDate;
	}
}
