/*
 * Holds one request record as plain fields that Gson fills from JSON, binding each field to the
 * exact key in its @SerializedName annotation, with paired getters and setters to read or replace
 * them. No validation or conversion happens here: times stay as strings and flag-like values stay
 * as ints, so callers parse or compare them. Because the class is Serializable, an instance can be
 * written out and read back whole with Java object serialization.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RMARequestInfo implements Serializable {

	/**
	 * Changing this number makes instances serialized under the old one fail to deserialize with
	 * an InvalidClassException; adding or removing fields while keeping the number is tolerated.
	 */
	private static final long serialVersionUID = 4528139944454073497L;

	/**
	 * Gson matches keys case-sensitively, so the JSON must use exactly Address; if the key is
	 * missing, this field stays null.
	 */
	@SerializedName("Address")
	private String address;

	/**
	 * Numeric keys map to primitive ints, so an absent key reads back as 0 rather than null, and
	 * callers cannot tell a real 0 from a missing value.
	 */
	@SerializedName("AreaID")
	private int areaID;

	@SerializedName("Contact")
	private String contact;

	/**
	 * Time and date values are kept as the raw strings from the JSON; no format is assumed or
	 * checked anywhere in this class.
	 */
	@SerializedName("CreateTime")
	private String createTime;

	@SerializedName("CreateUserID")
	private int createUserID;

	@SerializedName("CustomerID")
	private int customerID;

	@SerializedName("CustomerSendTime")
	private String customerSendTime;

	/**
	 * The field name starts with a lowercase e followed by an uppercase letter, which is why its
	 * accessors are spelled geteTakeDate and seteTakeDate.
	 */
	@SerializedName("ETakeDate")
	private String eTakeDate;

	/**
	 * The getback address and area are stored separately from Address and AreaID and are set
	 * independently; nothing here copies one pair into the other.
	 */
	@SerializedName("GetbackAddress")
	private String getbackAddress;

	@SerializedName("GetbackAreaID")
	private int getbackAreaID;

	/**
	 * ID is a String while CustomerID, CreateUserID and similar keys are ints; Gson accepts either
	 * a JSON number or text here and keeps it as text.
	 */
	@SerializedName("ID")
	private String id;

	@SerializedName("InvoiceType")
	private String invoiceType;

	/**
	 * The Is* keys are ints, not booleans, so Gson expects JSON numbers; a JSON true or false in
	 * these keys makes the parse throw.
	 */
	@SerializedName("IsReceiveMsg")
	private int isReceiveMsg;

	@SerializedName("IsRejectRMA")
	private int isRejectRMA;

	@SerializedName("IsSubmit")
	private int isSubmit;

	@SerializedName("IsViaPostOffice")
	private int isViaPostOffice;

	@SerializedName("Memo")
	private String memo;

	@SerializedName("MerchantSysNo")
	private int merchantSysNo;

	@SerializedName("Note")
	private String note;

	@SerializedName("Phone")
	private String phone;

	@SerializedName("PostageToPoint")
	private int postageToPoint;

	@SerializedName("ReceiveWarehouse")
	private String receiveWarehouse;

	@SerializedName("RecvTime")
	private String recvTime;

	@SerializedName("RecvUserID")
	private int recvUserID;

	/**
	 * RequestID is a key separate from ID; both are Strings and both are kept as received.
	 */
	@SerializedName("RequestID")
	private String requestID;

	@SerializedName("ServiceCode")
	private String serviceCode;

	@SerializedName("ShipViaCode")
	private String shipViaCode;

	@SerializedName("ShippingType")
	private String shippingType;

	/**
	 * Like eTakeDate, this field name starts with a lowercase letter, which gives the accessors
	 * the names getsOID and setsOID.
	 */
	@SerializedName("SOID")
	private int sOID;

	/**
	 * Status is an int, while UIStatus further down is a separate String key; Gson fills the two
	 * independently and nothing here keeps them in step.
	 */
	@SerializedName("Status")
	private int status;

	@SerializedName("StockType")
	private String stockType;

	@SerializedName("TrackingNumber")
	private String trackingNumber;

	/**
	 * UICreateTime is stored apart from CreateTime, and both remain strings as received.
	 */
	@SerializedName("UICreateTime")
	private String uICreateTime;

	@SerializedName("UIStatus")
	private String uIStatus;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getAreaID() {
		return areaID;
	}

	public void setAreaID(int areaID) {
		this.areaID = areaID;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getCreateUserID() {
		return createUserID;
	}

	public void setCreateUserID(int createUserID) {
		this.createUserID = createUserID;
	}

	public int getCustomerID() {
		return customerID;
	}

	public void setCustomerID(int customerID) {
		this.customerID = customerID;
	}

	public String getCustomerSendTime() {
		return customerSendTime;
	}

	public void setCustomerSendTime(String customerSendTime) {
		this.customerSendTime = customerSendTime;
	}

	public String geteTakeDate() {
		return eTakeDate;
	}

	public void seteTakeDate(String eTakeDate) {
		this.eTakeDate = eTakeDate;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public int getIsReceiveMsg() {
		return isReceiveMsg;
	}

	public void setIsReceiveMsg(int isReceiveMsg) {
		this.isReceiveMsg = isReceiveMsg;
	}

	public int getIsRejectRMA() {
		return isRejectRMA;
	}

	public void setIsRejectRMA(int isRejectRMA) {
		this.isRejectRMA = isRejectRMA;
	}

	public int getIsSubmit() {
		return isSubmit;
	}

	public void setIsSubmit(int isSubmit) {
		this.isSubmit = isSubmit;
	}

	public int getIsViaPostOffice() {
		return isViaPostOffice;
	}

	public void setIsViaPostOffice(int isViaPostOffice) {
		this.isViaPostOffice = isViaPostOffice;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getMerchantSysNo() {
		return merchantSysNo;
	}

	public void setMerchantSysNo(int merchantSysNo) {
		this.merchantSysNo = merchantSysNo;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getPostageToPoint() {
		return postageToPoint;
	}

	public void setPostageToPoint(int postageToPoint) {
		this.postageToPoint = postageToPoint;
	}

	public String getReceiveWarehouse() {
		return receiveWarehouse;
	}

	public void setReceiveWarehouse(String receiveWarehouse) {
		this.receiveWarehouse = receiveWarehouse;
	}

	public String getRecvTime() {
		return recvTime;
	}

	public void setRecvTime(String recvTime) {
		this.recvTime = recvTime;
	}

	public int getRecvUserID() {
		return recvUserID;
	}

	public void setRecvUserID(int recvUserID) {
		this.recvUserID = recvUserID;
	}

	public String getRequestID() {
		return requestID;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	/**
	 * Some accessors run in a different order from the fields, such as ShippingType before
	 * ShipViaCode and UIStatus before UICreateTime; this order affects neither Gson nor
	 * serialization.
	 */
	public String getShippingType() {
		return shippingType;
	}

	public void setShippingType(String shippingType) {
		this.shippingType = shippingType;
	}

	public String getShipViaCode() {
		return shipViaCode;
	}

	public void setShipViaCode(String shipViaCode) {
		this.shipViaCode = shipViaCode;
	}

	public int getsOID() {
		return sOID;
	}

	public void setsOID(int sOID) {
		this.sOID = sOID;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStockType() {
		return stockType;
	}

	public void setStockType(String stockType) {
		this.stockType = stockType;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public String getuIStatus() {
		return uIStatus;
	}

	public void setuIStatus(String uIStatus) {
		this.uIStatus = uIStatus;
	}

	public String getuICreateTime() {
		return uICreateTime;
	}

	public void setuICreateTime(String uICreateTime) {
		this.uICreateTime = uICreateTime;
	}
}
