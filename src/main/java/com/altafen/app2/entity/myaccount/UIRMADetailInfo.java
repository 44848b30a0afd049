/*
 * Holds the full detail of one return request: ids, the order it belongs to, receiving and sending
 * addresses, refund payment and bank card data, status, the registered items, and whether it can
 * be abandoned. Gson fills the fields by their @SerializedName keys. The fields are public, so
 * code may read or write them directly and bypass the accessors, which do nothing beyond get and
 * set.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UIRMADetailInfo implements Serializable {
	private static final long serialVersionUID = -5844180834022583977L;

	/**
	 * The request id is text while the order id below is an int, so the two cannot be compared
	 * without conversion.
	 */
	@SerializedName("RequestID")
	public String requestID;

	@SerializedName("SOID")
	public int sOID;

	@SerializedName("CreateTime")
	public String createTime;

	@SerializedName("ReceiveAddress")
	public String receiveAddress;

	@SerializedName("ReceivePhone")
	public String receivePhone;

	@SerializedName("ReceiveZip")
	public String receiveZip;
	
	/**
	 * Gson leaves this false when the key is missing, the same as canAbandon.
	 */
	@SerializedName("RefundSelected")
	public boolean refundSelected;

	@SerializedName("SentType")
	public String sentType;

	@SerializedName("SentMer")
	public String sentMer;

	@SerializedName("SentZip")
	public String sentZip;

	@SerializedName("Zip")
	public String zip;

	/**
	 * Uses RMARegisterInfo, the same element type UIRMARequestInfo holds under Items.
	 */
	@SerializedName("Registers")
	public List<RMARegisterInfo> registers;

	@SerializedName("DeliveryTime")
	public String deliveryTime;

	@SerializedName("RMAID")
	public String rMAID;

	/**
	 * Two separate payment type strings come back, RefundPayType and UIRefundPayType. Nothing here
	 * ties one to the other, so each must be read under its own key.
	 */
	@SerializedName("RefundPayType")
	public String refundPayType;

	@SerializedName("UIRefundPayType")
	public String UIRefundPayType;

	@SerializedName("Status")
	public String status;

	@SerializedName("GetbackAddress")
	public String getbackAddress;

	/**
	 * This is an int, whereas UIRMARequestInfo holds the same key as a boolean. Gson rejects a
	 * JSON true for an int field, so the response must send a number here.
	 */
	@SerializedName("IsReceiveMsg")
	public int isReceiveMsg;

	@SerializedName("ServiceCode")
	public String serviceCode;

	@SerializedName("Address")
	public String address;

	@SerializedName("Tel")
	public String tel;

	/**
	 * Refund bank data; like the other text fields, each is null when its key is missing.
	 */
	@SerializedName("BankName")
	public String bankName;

	@SerializedName("CardName")
	public String cardName;

	@SerializedName("CardOwnerNumber")
	public String cardOwnerNumber;

	/**
	 * Read through isCanAbandon; false when the key is absent.
	 */
	@SerializedName("CanAbandon")
	public boolean canAbandon;

	@SerializedName("ReceiveArea")
	public String receiveArea;

	public String getRequestID() {
		return requestID;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	/**
	 * Accessor names keep the field's casing (getsOID, getrMAID). Gson ignores accessors, so
	 * renaming them would not change the JSON keys.
	 */
	public int getsOID() {
		return sOID;
	}

	public void setsOID(int sOID) {
		this.sOID = sOID;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReceiveAddress() {
		return receiveAddress;
	}

	public void setReceiveAddress(String receiveAddress) {
		this.receiveAddress = receiveAddress;
	}

	public String getReceivePhone() {
		return receivePhone;
	}

	public void setReceivePhone(String receivePhone) {
		this.receivePhone = receivePhone;
	}

	public String getReceiveZip() {
		return receiveZip;
	}

	public void setReceiveZip(String receiveZip) {
		this.receiveZip = receiveZip;
	}
	
	public boolean isRefundSelected() {
		return refundSelected;
	}

	public void setRefundSelected(boolean refundSelected) {
		this.refundSelected = refundSelected;
	}

	public String getSentType() {
		return sentType;
	}

	public void setSentType(String sentType) {
		this.sentType = sentType;
	}

	public String getSentMer() {
		return sentMer;
	}

	public void setSentMer(String sentMer) {
		this.sentMer = sentMer;
	}

	public String getSentZip() {
		return sentZip;
	}

	public void setSentZip(String sentZip) {
		this.sentZip = sentZip;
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

	public String getCardOwnerNumber() {
		return cardOwnerNumber;
	}

	public void setCardOwnerNumber(String cardOwnerNumber) {
		this.cardOwnerNumber = cardOwnerNumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getrMAID() {
		return rMAID;
	}

	public void setrMAID(String rMAID) {
		this.rMAID = rMAID;
	}

	public String getRefundPayType() {
		return refundPayType;
	}

	public void setRefundPayType(String refundPayType) {
		this.refundPayType = refundPayType;
	}

	public String getUIRefundPayType() {
		return UIRefundPayType;
	}

	/**
	 * The parameter is lower-cased while the field is not, so the assignment needs no this prefix.
	 */
	public void setUIRefundPayType(String uIRefundPayType) {
		UIRefundPayType = uIRefundPayType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGetbackAddress() {
		return getbackAddress;
	}

	public void setGetbackAddress(String getbackAddress) {
		this.getbackAddress = getbackAddress;
	}

	/**
	 * Returns the raw int, so callers decide what a nonzero value means.
	 */
	public int getIsReceiveMsg() {
		return isReceiveMsg;
	}

	public void setIsReceiveMsg(int isReceiveMsg) {
		this.isReceiveMsg = isReceiveMsg;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public List<RMARegisterInfo> getRegisters() {
		return registers;
	}

	public void setRegisters(List<RMARegisterInfo> registers) {
		this.registers = registers;
	}

	public String getReceiveArea() {
		return receiveArea;
	}

	public void setReceiveArea(String receiveArea) {
		this.receiveArea = receiveArea;
	}

	public boolean isCanAbandon() {
		return canAbandon;
	}

	public void setCanAbandon(boolean canAbandon) {
		this.canAbandon = canAbandon;
	}

}
