/*
 * Describes one order paid with a gift card, holding the card code, a status and date as strings,
 * the order number and its line items as SOItemInfo objects.
 */
package com.altafen.app2.entity.gift;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GiftVoucherOrderInfo implements Serializable{

	private static final long serialVersionUID = 57565874463596080L;
	@SerializedName("GiftCardCode")
	private String GiftCardCode;
	/**
	 * Status is a String here while SOItemInfo keeps an int Status, so the two JSON values are
	 * read differently.
	 */
	@SerializedName("Status")
	private String Status;
	@SerializedName("OrderDate")
	private String OrderDate;
	@SerializedName("SOSysNo")
	private int SOSysNo;
	@SerializedName("Items")
	private List<SOItemInfo> Items;
	public String getGiftCardCode() {
		return GiftCardCode;
	}
	public void setGiftCardCode(String giftCardCode) {
		this.GiftCardCode = giftCardCode;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		this.Status = status;
	}
	public String getOrderDate() {
		return OrderDate;
	}
	public void setOrderDate(String orderDate) {
		this.OrderDate = orderDate;
	}
	public int getSOSysNo() {
		return SOSysNo;
	}
	public void setSOSysNo(int sOSysNo) {
		SOSysNo = sOSysNo;
	}
	/**
	 * Returns the list itself; it is null when Items was absent.
	 */
	public List<SOItemInfo> getItems() {
		return Items;
	}
	public void setItems(List<SOItemInfo> items) {
		this.Items = items;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
