/*
 * Gathers the data for ordering a product with a gift card code: the product's number and code,
 * the card code, the contact's name, phones, area, address, zip code and fax, and the customer's
 * number and ID. Each field's JSON key matches its capitalized Java name. Every setter assigns
 * without checks. Beyond these accessors, the class has only a static getter for its serial
 * version UID.
 */
package com.altafen.app2.entity.checkout;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftVoucherSOReqCriteria implements Serializable{

	/**
	 * Java serialization checks this value when it reads an object back, so changing it breaks
	 * reading older copies.
	 */
	private static final long serialVersionUID = -7695686020330211543L;
	
	/**
	 * The product is given both as an int number and as a String code, and both are sent; unset,
	 * they stay 0 and null.
	 */
	@SerializedName("ProductSysNo")
    private int ProductSysNo;
	
	@SerializedName("ProductCode")
	private String ProductCode;
	
    @SerializedName("GiftCardCode")
    private String GiftCardCode;
    
    @SerializedName("Contact")
    private String Contact;
    
    @SerializedName("Phone")
    private String Phone;
    
    @SerializedName("CellPhone")
    private String CellPhone;
    
    /**
     * Area text and area number are set separately, and nothing here keeps them consistent with
     * each other.
     */
    @SerializedName("AreaText")
    private String AreaText;
    
    @SerializedName("AreaSysNo")
    private int AreaSysNo;
    
    @SerializedName("Address")
    private String  Address;
    
    @SerializedName("ZipCode")
    private String ZipCode;
    
    @SerializedName("Fax")
    private String Fax;
    
    @SerializedName("CustomerSysNo")
    private int CustomerSysNo;
    
    @SerializedName("CustomerID")
    private String CustomerID;

	public int getProductSysNo() {
		return ProductSysNo;
	}


	public void setProductSysNo(int productSysNo) {
		// Assigns without this because the parameter differs from the field in case; a parameter
		// with exactly the field's name would shadow it and leave the field unchanged.
		ProductSysNo = productSysNo;
	}


	public String getProductCode() {
		return ProductCode;
	}


	public void setProductCode(String productCode) {
		ProductCode = productCode;
	}


	public String getGiftCardCode() {
		return GiftCardCode;
	}


	public void setGiftCardCode(String giftCardCode) {
		GiftCardCode = giftCardCode;
	}


	public String getContact() {
		return Contact;
	}


	public void setContact(String contact) {
		Contact = contact;
	}


	public String getPhone() {
		return Phone;
	}


	public void setPhone(String phone) {
		Phone = phone;
	}


	public String getCellPhone() {
		return CellPhone;
	}


	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}


	public String getAreaText() {
		return AreaText;
	}


	public void setAreaText(String areaText) {
		AreaText = areaText;
	}


	public int getAreaSysNo() {
		return AreaSysNo;
	}


	public void setAreaSysNo(int areaSysNo) {
		AreaSysNo = areaSysNo;
	}


	public String getAddress() {
		return Address;
	}


	public void setAddress(String address) {
		Address = address;
	}


	public String getZipCode() {
		return ZipCode;
	}


	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}


	public String getFax() {
		return Fax;
	}


	public void setFax(String fax) {
		Fax = fax;
	}


	public int getCustomerSysNo() {
		return CustomerSysNo;
	}


	public void setCustomerSysNo(int customerSysNo) {
		CustomerSysNo = customerSysNo;
	}


	public String getCustomerID() {
		return CustomerID;
	}


	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}


	/**
	 * Static, so it returns the class-wide constant without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
