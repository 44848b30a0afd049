/*
 * Collects a package booking request with plain accessors that check nothing: merchant and package
 * ids, the booker's name and phone, party size, date and customer number.
 */
package com.altafen.app2.entity.unionmerchant;

import java.io.Serializable;

public class PackageBookInfo implements Serializable {

	private static final long serialVersionUID = -6816689821972949857L;

	// 商家sysno
	private int MerchantSysNo;
	// 套餐ID
	private int PackageSysNo;
	// 客户姓名
	private String BookerName;
	// 客户电话
	private String BookerPhone;
	// 预定人数
	private String NumberPeople;
	// 预定日期
	private String BookDate;
	// 客户sysno
	private String CustomerSysNo;

	/**
	 * The int id getters return 0 when never set and the String getters return null; NumberPeople
	 * is text, so a caller that needs a head count must parse it.
	 */
	public int getMerchantSysNo() {
		return MerchantSysNo;
	}

	public void setMerchantSysNo(int merchantSysNo) {
		MerchantSysNo = merchantSysNo;
	}

	public int getPackageSysNo() {
		return PackageSysNo;
	}

	public void setPackageSysNo(int packageSysNo) {
		PackageSysNo = packageSysNo;
	}

	public String getBookerName() {
		return BookerName;
	}

	public void setBookerName(String bookerName) {
		BookerName = bookerName;
	}

	public String getBookerPhone() {
		return BookerPhone;
	}

	public void setBookerPhone(String bookerPhone) {
		BookerPhone = bookerPhone;
	}

	public String getNumberPeople() {
		return NumberPeople;
	}

	public void setNumberPeople(String numberPeople) {
		NumberPeople = numberPeople;
	}

	public String getBookDate() {
		return BookDate;
	}

	public void setBookDate(String bookDate) {
		BookDate = bookDate;
	}

	public String getCustomerSysNo() {
		return CustomerSysNo;
	}

	public void setCustomerSysNo(String customerSysNo) {
		CustomerSysNo = customerSysNo;
	}

}
