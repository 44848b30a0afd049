/*
 * Holds the fields of a return request for one order: customer, send and refund types, sending and
 * pickup addresses, bank card data for refunds, message preference and the items. Gson maps it to
 * and from JSON by the @SerializedName keys, and each accessor only reads or replaces a field.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UIRMARequestInfo implements Serializable {
	private static final long serialVersionUID = -4747609305215964673L;

	@SerializedName("SOSysNo")
	private int sOSysNo;

	/**
	 * The customer number is a String while the order number is an int, so each must be given in
	 * its own type.
	 */
	@SerializedName("CustomerSysNo")
	private String CustomerSysNo;

	/**
	 * Starts at -1 because Gson runs the class's implicit no-argument constructor, so the
	 * initializer holds when the key is absent. When the object is written out, a request that
	 * never calls setSendType sends -1.
	 */
	@SerializedName("SendType")
	private int sendType = -1;

	@SerializedName("RefundType")
	private int refundType;
	
	@SerializedName("SentMer")
	private String sentMer;
	
	/**
	 * The key is SendZip, while the field above uses SentMer; each name must match the JSON key as
	 * written.
	 */
	@SerializedName("SendZip")
	private String sendZip;
	
	@SerializedName("BankName")
	private String bankName;
	
	@SerializedName("CardName")
	private String cardName;
	
	@SerializedName("CardNumber")
	private String cardNumber;
	
	@SerializedName("CardOwnerName")
	private String cardOwnerName;
	
	@SerializedName("Tel")
	private String tel;
	
	@SerializedName("Zip")
	private String zip;
	
	@SerializedName("GetbackAddress")
	private String getbackAddress;
	
	@SerializedName("GetbackAreaID")
	private int getbackAreaID;
	
	/**
	 * This is a boolean, whereas UIRMADetailInfo reads the same key as an int.
	 */
	@SerializedName("IsReceiveMsg")
	private boolean isReceiveMsg;
	
	@SerializedName("Items")
	private List<RMARegisterInfo> items;

	public int getsOSysNo() {
		return sOSysNo;
	}

	public void setsOSysNo(int sOSysNo) {
		this.sOSysNo = sOSysNo;
	}

	public String getCustomerSysNo() {
		return CustomerSysNo;
	}

	public void setCustomerSysNo(String customerSysNo) {
		CustomerSysNo = customerSysNo;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public int getRefundType() {
		return refundType;
	}

	public void setRefundType(int refundType) {
		this.refundType = refundType;
	}

	public String getSentMer() {
		return sentMer;
	}

	public void setSentMer(String sentMer) {
		this.sentMer = sentMer;
	}

	public String getSendZip() {
		return sendZip;
	}

	public void setSendZip(String sendZip) {
		this.sendZip = sendZip;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardOwnerName() {
		return cardOwnerName;
	}

	public void setCardOwnerName(String cardOwnerName) {
		this.cardOwnerName = cardOwnerName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getGetbackAddress() {
		return getbackAddress;
	}

	public void setGetbackAddress(String getbackAddress) {
		this.getbackAddress = getbackAddress;
	}

	public int getGetbackAreaID() {
		return getbackAreaID;
	}

	public void setGetbackAreaID(int getbackAreaID) {
		this.getbackAreaID = getbackAreaID;
	}

	public boolean isReceiveMsg() {
		return isReceiveMsg;
	}

	/**
	 * The setter drops the is prefix. Gson works on fields, so the JSON key stays IsReceiveMsg.
	 */
	public void setReceiveMsg(boolean isReceiveMsg) {
		this.isReceiveMsg = isReceiveMsg;
	}

	public List<RMARegisterInfo> getItems() {
		return items;
	}

	public void setItems(List<RMARegisterInfo> items) {
		this.items = items;
	}
}
