/*
 * Describes one quick-pay order: internal, ERP and customer numbers, the ERP cashier and voucher,
 * the store name, the total, timestamps kept as strings, and the list of bought products. Gson
 * fills it from the JSON keys in the annotations, and Java serialization writes the nested product
 * list along with the order.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FastPayOrderInfo implements Serializable {

	private static final long serialVersionUID = -9010190175482179703L;

	@SerializedName(value = "SysNo")
	private int sysNo;

	@SerializedName(value = "ErpSysNo")
	private int erpSysNo;

	@SerializedName(value = "CustomerSysNo")
	private int customerSysNo;

	@SerializedName(value = "ErpCashier")
	private String erpCashier;

	@SerializedName(value = "ErpVoucher")
	private String erpVoucher;

	@SerializedName(value = "StoreName")
	private String storeName;

	/**
	 * The boxed Double is null when TotalAmount is missing; unboxing it to double in that case
	 * throws NullPointerException, so check for null first.
	 */
	@SerializedName(value = "TotalAmount")
	private Double totalAmount;

	@SerializedName(value = "CreateTime")
	private String createTime;

	/**
	 * PaidTime and PaidTimeText come from separate keys; this class does not derive one from the
	 * other or parse either as a date.
	 */
	@SerializedName(value = "PaidTime")
	private String paidTime;
	
	@SerializedName(value = "PaidTimeText")
	private String paidTimeText;

	/**
	 * Null when the Products key is missing; Java serialization of the order needs each product
	 * object to be Serializable.
	 */
	@SerializedName(value = "Products")
	private List<FastPayProductInfo> fastPayProductInfos;

	public int getSysNo() {
		return sysNo;
	}

	public void setSysNo(int sysNo) {
		this.sysNo = sysNo;
	}

	public int getErpSysNo() {
		return erpSysNo;
	}

	public void setErpSysNo(int erpSysNo) {
		this.erpSysNo = erpSysNo;
	}

	public int getCustomerSysNo() {
		return customerSysNo;
	}

	public void setCustomerSysNo(int customerSysNo) {
		this.customerSysNo = customerSysNo;
	}

	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPaidTime() {
		return paidTime;
	}

	public void setPaidTime(String paidTime) {
		this.paidTime = paidTime;
	}

	public List<FastPayProductInfo> getFastPayProductInfos() {
		return fastPayProductInfos;
	}

	public void setFastPayProductInfos(List<FastPayProductInfo> fastPayProductInfos) {
		this.fastPayProductInfos = fastPayProductInfos;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getErpCashier() {
		return erpCashier;
	}

	public void setErpCashier(String erpCashier) {
		this.erpCashier = erpCashier;
	}

	public String getErpVoucher() {
		return erpVoucher;
	}

	public void setErpVoucher(String erpVoucher) {
		this.erpVoucher = erpVoucher;
	}

	public String getPaidTimeText() {
		return paidTimeText;
	}

	public void setPaidTimeText(String paidTimeText) {
		this.paidTimeText = paidTimeText;
	}
}
