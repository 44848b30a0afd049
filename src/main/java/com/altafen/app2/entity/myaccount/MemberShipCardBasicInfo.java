/*
 * Carries a membership card's basic data, its point figures, a list of voucher accounts and a
 * nested StorePoint object, each filled by Gson from its own JSON key. Every point value and date
 * stays a String, so any arithmetic or date handling is left to callers. The class keeps a fixed
 * serialVersionUID, so Java serialization does not compute one from the class shape.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MemberShipCardBasicInfo implements Serializable {
	/**
	 * Changing this number makes instances serialized under the old number fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 2573559635619976025L;

	/**
	 * 卡条码
	 */
	@SerializedName("CardNR")
	private String CardBarCode;

	/**
	 * 会员卡号
	 */
	@SerializedName("CardID")
	private String CardID;

	/**
	 * 会员卡类型
	 */
	@SerializedName("CardType")
	private String CardType;

	/**
	 * 当前可用积分
	 */
	@SerializedName("AvailablePoint")
	private String AvailablePoint;

	/**
	 * 累计积分
	 */
	@SerializedName("TotalPoint")
	private String TotalPoint;

	/**
	 * 本期积分
	 */
	@SerializedName("CurrentPeriodPoint")
	private String CurrentPeriodPoint;

	/**
	 * 积分起始时间
	 */
	@SerializedName("CreateDate")
	private String CreateDate;

	/**
	 * 积分有效期
	 */
	@SerializedName("AvailbalDate")
	private String AvailbalDate;

	/**
	 * 蛋卷数布发行单位说明
	 */
	@SerializedName("DistributionUnit")
	private String DistributionUnit;

	/**
	 * 蛋卷分配店铺说明
	 */
	@SerializedName("DistributionShop")
	private String DistributionShop;

	/**
	 * 蛋卷账户总计描述
	 */
	@SerializedName("JineAccount")
	private String JineAccount;

	/**
	 * 蛋卷账户Item列表
	 */
	@SerializedName("GiftVoucherAccountList")
	private List<GiftVoucherAccount> GiftVoucherAccountList;

	/**
	 * 每月day消费达money，可获得储值
	 */
	@SerializedName("StorePoint")
	private StorePoint StorePoint;

	/**
	 * 卡条码
	 *
	 * @return
	 */
	public String getCardBarCode() {
		// The getter follows the field name, but Gson fills the field from the "CardNR" key, not
		// "CardBarCode"; the field can be renamed as long as the annotation stays.
		return CardBarCode;
	}

	/**
	 * Setters serve manual construction; Gson writes the private fields directly by reflection and
	 * does not call them.
	 */
	public void setCardBarCode(String cardBarCode) {
		CardBarCode = cardBarCode;
	}

	/**
	 * 会员卡号
	 *
	 * @return
	 */
	public String getCardID() {
		return CardID;
	}

	public void setCardID(String cardID) {
		CardID = cardID;
	}

	/**
	 * 会员卡类型
	 *
	 * @return
	 */
	public String getCardType() {
		return CardType;
	}

	public void setCardType(String cardType) {
		CardType = cardType;
	}

	/**
	 * 当前可用积分
	 *
	 * @return
	 */
	public String getAvailablePoint() {
		// Returned exactly as sent, for example "120"; callers must parse it, and a missing key
		// gives null rather than zero.
		return AvailablePoint;
	}

	public void setAvailablePoint(String availablePoint) {
		AvailablePoint = availablePoint;
	}

	/**
	 * 累计积分
	 *
	 * @return
	 */
	public String getTotalPoint() {
		return TotalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		TotalPoint = totalPoint;
	}

	/**
	 * 本期积分
	 *
	 * @return
	 */
	public String getCurrentPeriodPoint() {
		return CurrentPeriodPoint;
	}

	public void setCurrentPeriodPoint(String currentPeriodPoint) {
		CurrentPeriodPoint = currentPeriodPoint;
	}

	/**
	 * 积分起始时间
	 *
	 * @return
	 */
	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	/**
	 * 积分有效期
	 *
	 * @return
	 */
	public String getAvailbalDate() {
		// The method keeps the spelling of the field and of the "AvailbalDate" key, and the key
		// must match the response exactly for Gson to fill the field.
		return AvailbalDate;
	}

	public void setAvailbalDate(String availbalDate) {
		AvailbalDate = availbalDate;
	}

	/**
	 * 蛋卷数布发行单位说明
	 *
	 * @return
	 */
	public String getDistributionUnit() {
		return DistributionUnit;
	}

	public void setDistributionUnit(String distributionUnit) {
		DistributionUnit = distributionUnit;
	}

	/**
	 * 蛋卷分配店铺说明
	 *
	 * @return
	 */
	public String getDistributionShop() {
		return DistributionShop;
	}

	public void setDistributionShop(String distributionShop) {
		DistributionShop = distributionShop;
	}

	/**
	 * 蛋卷账户总计描述
	 *
	 * @return
	 */
	public String getJineAccount() {
		return JineAccount;
	}

	public void setJineAccount(String jineAccount) {
		JineAccount = jineAccount;
	}

	/**
	 * 蛋卷账户Item列表
	 *
	 * @return
	 */
	public List<GiftVoucherAccount> getGiftVoucherAccountList() {
		// Returns the stored list itself, not a copy, so changes made through it change this
		// object; it is null when the response has no "GiftVoucherAccountList".
		return GiftVoucherAccountList;
	}

	public void setGiftVoucherAccountList(
			List<GiftVoucherAccount> giftVoucherAccountList) {
		GiftVoucherAccountList = giftVoucherAccountList;
	}

	/**
	 * 每月day消费达money，可获得储值
	 *
	 * @return
	 */
	public StorePoint getStorePoint() {
		// The field and its type share the name StorePoint; in this return type the name resolves
		// to the class, while a bare StorePoint in an expression would mean the field.
		return StorePoint;
	}

	public void setStorePoint(StorePoint storePoint) {
		StorePoint = storePoint;
	}

	/**
	 * Static accessor that returns the same number as the serialVersionUID constant above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
