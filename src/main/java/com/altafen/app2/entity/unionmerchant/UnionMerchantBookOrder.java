/*
 * Builds a merchant booking order from the merchant number, total amount, user, contact name and
 * phone, booking date, party size and item lines. It has no Gson annotations, so any JSON form
 * uses the field names as keys.
 */
package com.altafen.app2.entity.unionmerchant;

import java.io.Serializable;
import java.util.List;

public class UnionMerchantBookOrder implements Serializable {

	private static final long serialVersionUID = 2694370640767798839L;

	private int MerchantSysNo;
	/**
	 * OrderAmt is set directly and never summed from Items, so it can differ from the item amounts
	 * unless the caller keeps the two in step.
	 */
	private double OrderAmt;
	private String UserID;
	private String Contact;
	private String Tel;
	private String BookDate;
	/**
	 * PeopleNumber is an int here, while PackageBookInfo stores the party size as a String.
	 */
	private int PeopleNumber;
	private List<UnionMerchantBookOrderItem> Items;

	public int getMerchantSysNo() {
		return MerchantSysNo;
	}

	public void setMerchantSysNo(int merchantSysNo) {
		MerchantSysNo = merchantSysNo;
	}

	public double getOrderAmt() {
		return OrderAmt;
	}

	public void setOrderAmt(double orderAmt) {
		OrderAmt = orderAmt;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getContact() {
		return Contact;
	}

	public void setContact(String contact) {
		Contact = contact;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getBookDate() {
		return BookDate;
	}

	public void setBookDate(String bookDate) {
		BookDate = bookDate;
	}

	public int getPeopleNumber() {
		return PeopleNumber;
	}

	public void setPeopleNumber(int peopleNumber) {
		PeopleNumber = peopleNumber;
	}

	public List<UnionMerchantBookOrderItem> getItems() {
		return Items;
	}

	public void setItems(List<UnionMerchantBookOrderItem> items) {
		Items = items;
	}

}
