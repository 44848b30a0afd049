/*
 * Describes one vendor store: ids for the store, vendor and area, plus name, address, map address,
 * phone and opening hours, filled by Gson from the annotated JSON keys.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupBuyVendorStore implements Serializable {
	@SerializedName("SysNo")
	private int SysNo;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public int getVendorSysNo() {
		return VendorSysNo;
	}

	public void setVendorSysNo(int vendorSysNo) {
		VendorSysNo = vendorSysNo;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getMapAddress() {
		return MapAddress;
	}

	public void setMapAddress(String mapAddress) {
		MapAddress = mapAddress;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getOpeningHoursFrom() {
		return OpeningHoursFrom;
	}

	public void setOpeningHoursFrom(String openingHoursFrom) {
		OpeningHoursFrom = openingHoursFrom;
	}

	public String getOpeningHoursTo() {
		return OpeningHoursTo;
	}

	public void setOpeningHoursTo(String openingHoursTo) {
		OpeningHoursTo = openingHoursTo;
	}

	public int getAreaSysNo() {
		return AreaSysNo;
	}

	public void setAreaSysNo(int areaSysNo) {
		AreaSysNo = areaSysNo;
	}

	@SerializedName("VendorSysNo")
	private int VendorSysNo;
	@SerializedName("Name")
	private String Name;
	@SerializedName("Address")
	private String Address;
	/**
	 * MapAddress is kept apart from Address and returned unchanged by its getter; nothing converts
	 * one into the other.
	 */
	@SerializedName("MapAddress")
	private String MapAddress;
	@SerializedName("Telephone")
	private String Telephone;
	@SerializedName("OpeningHoursFrom")
	private String OpeningHoursFrom;
	/**
	 * Opening hours stay as the raw strings the server sends; nothing here parses them or checks
	 * that From comes before To.
	 */
	@SerializedName("OpeningHoursTo")
	private String OpeningHoursTo;
	@SerializedName("AreaSysNo")
	private int AreaSysNo;

	/**
	 * Fixed version id for Java serialization; changing it makes earlier serialized copies fail to
	 * load with InvalidClassException.
	 */
	private static final long serialVersionUID = 3486052628615330438L;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
