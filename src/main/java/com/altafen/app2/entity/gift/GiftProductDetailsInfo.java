package com.altafen.app2.entity.gift;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.ProductDetailsInfo;

import java.io.Serializable;

/**
 * Overrides the gift price and voucher accessors so that code holding a ProductDetailsInfo reads
 * and writes this class's own fields.
 */
public class GiftProductDetailsInfo extends ProductDetailsInfo implements Serializable{

	private static final long serialVersionUID = 5230910626325622184L;
	@SerializedName("CreateDate")
	private String CreateDate;
	@SerializedName("CreateUser")
	private String CreateUser;
	@SerializedName("GiftPrice")
	private double GiftPrice;
	@SerializedName("GiftVoucherID")
	private String GiftVoucherID;
	@SerializedName("GiftVoucherSysNo")
	private int GiftVoucherSysNo;
	
	/**
	 * Only field without SerializedName; it is set through setAll.
	 */
	private boolean isAll;
	
	
	public  String getCreateDate() {
		return CreateDate;
	}
	public  void setCreateDate(String createDate) {
		this.CreateDate = createDate;
	}
	public  String getCreateUser() {
		return CreateUser;
	}
	public  void setCreateUser(String createUser) {
		this.CreateUser = createUser;
	}
	/**
	 * Dynamic dispatch sends superclass callers here, so they see GiftPrice from this class.
	 */
	@Override
	public  double getGiftPrice() {
		return GiftPrice;
	}
	@Override
	public  void setGiftPrice(double giftPrice) {
		this.GiftPrice = giftPrice;
	}
	public  String getGiftVoucherID() {
		return GiftVoucherID;
	}
	public  void setGiftVoucherID(String giftVoucherID) {
		this.GiftVoucherID = giftVoucherID;
	}
	@Override
	public  int getGiftVoucherSysNo() {
		return GiftVoucherSysNo;
	}
	@Override
	public  void setGiftVoucherSysNo(int giftVoucherSysNo) {
		this.GiftVoucherSysNo = giftVoucherSysNo;
	}
	public boolean isAll() {
		return isAll;
	}
	public void setAll(boolean isAll) {
		this.isAll = isAll;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
}
