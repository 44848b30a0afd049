/*
 * Describes one saved shipping address as Gson-filled fields with getter/setter pairs. Most values
 * are strings; the area ID, SysNo and IsDefault are ints, and IsIdentified is a boolean. The class
 * is Serializable so it can be stored or passed whole, and ShippingAddressDetailInfo also holds it
 * nested.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShippingAddressInfo implements Serializable {

	/**
	 * Changing this number breaks reading instances serialized under the old one.
	 */
	private static final long serialVersionUID = 452251637405448539L;

	/**
	 * Receive Phone
	 */
	@SerializedName("Phone")
	private String mPhone;

	/**
	 * Receive Address
	 */
	@SerializedName("Address")
	private String mAddress;

	/**
	 * Cellphone
	 */
	@SerializedName("CellPhone")
	private String mCellPhone;

	/**
	 * ReceiveArea
	 */
	@SerializedName("ReceiveArea")
	private String mReceiveArea;

	/**
	 * AddressAreaID
	 */
	@SerializedName("AddressAreaID")
	private int mAddressAreaID;

	/**
	 * ZipCode
	 */
	@SerializedName("ZipCode")
	private String mZipCode;

	/**
	 * Contact
	 */
	@SerializedName("Contact")
	private String mContact;

	/**
	 * SysNo
	 */
	@SerializedName("SysNo")
	private int mSysNo;

	/**
	 * ReceiveName
	 */
	@SerializedName("ReceiveName")
	private String mReceiveName;

	
	/**
	 * IsDefault is an int flag, so the JSON must supply a number here; a boolean makes the Gson
	 * parse fail, and a missing key reads as 0.
	 */
	@SerializedName("IsDefault")
	private int mIsDefault;

	@SerializedName("AddressTitle")
	private String mAddressTitle;

	/**
	 * Unlike IsDefault, this flag is a real boolean, so Gson expects a JSON boolean here, and a
	 * missing key gives false.
	 */
	@SerializedName("IsIdentified")
	private boolean mIsIdentified;

	
	/**
	 * These accessor names keep the field's m prefix (ismIsIdentified, setmIsIdentified), unlike
	 * the other accessors in this class.
	 */
	public boolean ismIsIdentified()
	{
		return mIsIdentified;
	}

	public void setmIsIdentified(boolean mIsIdentified)
	{
		this.mIsIdentified = mIsIdentified;
	}

	/**
	 * SysNo is a primitive int, so an address parsed without that key reports 0.
	 */
	public int getSysNo()
	{
		return mSysNo;
	}

	public void setSysNo(int sysNo)
	{
		this.mSysNo = sysNo;
	}

	public String getContact()
	{
		return mContact;
	}

	public void setContact(String contact)
	{
		this.mContact = contact;
	}

	public String getCellPhone()
	{
		return mCellPhone;
	}

	public void setCellPhone(String cellPhone)
	{
		this.mCellPhone = cellPhone;
	}

	public String getPhone()
	{
		return mPhone;
	}

	public void setPhone(String phone)
	{
		this.mPhone = phone;
	}

	public String getReceiveArea()
	{
		return mReceiveArea;
	}

	public void setReceiveArea(String receiveArea)
	{
		this.mReceiveArea = receiveArea;
	}

	public int getAddressAreaID()
	{
		return mAddressAreaID;
	}

	public void setAddressAreaID(int addressAreaID)
	{
		this.mAddressAreaID = addressAreaID;
	}

	public String getZipCode()
	{
		return mZipCode;
	}

	public void setZipCode(String zipCode)
	{
		this.mZipCode = zipCode;
	}

	public String getAddress()
	{
		return mAddress;
	}

	public void setAddress(String address)
	{
		this.mAddress = address;
	}


	public int getIsDefault()
	{
		return mIsDefault;
	}

	public void setIsDefault(int isDefault)
	{
		this.mIsDefault = isDefault;
	}

	public String getAddressTitle()
	{
		return mAddressTitle;
	}

	public void setAddressTitle(String addressTitle)
	{
		this.mAddressTitle = addressTitle;
	}

	public String getReceiveName()
	{
		return mReceiveName;
	}

	public void setReceiveName(String receiveName)
	{
		this.mReceiveName = receiveName;
	}

}
