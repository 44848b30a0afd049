/*
 * Holds one gift voucher as read by Gson: its number, the attached gift card data, and begin date,
 * end date and status kept as display strings.
 */
package com.altafen.app2.entity.gift;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.checkout.GiftCardInfo;

import java.io.Serializable;

public class GiftVoucherInfo implements Serializable{

	/**
	 * Changing this number makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 3907380551841496752L;
	@SerializedName("GiftCardInfo")
	private GiftCardInfo GiftCardInfo;
	@SerializedName("GiftVoucherSysNo")
	private int GiftVoucherSysNo;
	/**
	 * These dates stay strings, so comparing or sorting them needs parsing first; Gson copies
	 * whatever text the JSON holds.
	 */
	@SerializedName("BeginDateStr")
	private String BeginDateStr;
	@SerializedName("EndDateStr")
	private String EndDateStr;
	@SerializedName("StatusStr")
	private String StatusStr;
	public  GiftCardInfo getGiftCardInfo() {
		return GiftCardInfo;
	}
	public  void setGiftCardInfo(GiftCardInfo giftCardInfo) {
		this.GiftCardInfo = giftCardInfo;
	}
	public  int getGiftVoucherSysNo() {
		return GiftVoucherSysNo;
	}
	public  void setGiftVoucherSysNo(int giftVoucherSysNo) {
		this.GiftVoucherSysNo = giftVoucherSysNo;
	}
	public  String getBeginDateStr() {
		return BeginDateStr;
	}
	public  void setBeginDateStr(String beginDateStr) {
		this.BeginDateStr = beginDateStr;
	}
	public  String getEndDateStr() {
		return EndDateStr;
	}
	public  void setEndDateStr(String endDateStr) {
		this.EndDateStr = endDateStr;
	}
	public  String getStatusStr() {
		return StatusStr;
	}
	public  void setStatusStr(String statusStr) {
		StatusStr = statusStr;
	}
	/**
	 * Static, so Gson skips it; it only exposes the serial version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
