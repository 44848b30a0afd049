package com.altafen.app2.entity.gift;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.ProductDetailsInfo;

import java.io.Serializable;

/**
 * A product that a gift voucher exchanges for. GiftPrice and GiftVoucherSysNo are
 * ProductDetailsInfo's fields (Gson takes one field per JSON key in a class and its superclasses).
 */
public class GiftProductDetailsInfo extends ProductDetailsInfo implements Serializable{

	private static final long serialVersionUID = 5230910626325622184L;
	@SerializedName("CreateDate")
	private String CreateDate;
	@SerializedName("CreateUser")
	private String CreateUser;
	@SerializedName("GiftVoucherID")
	private String GiftVoucherID;
	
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
	public  String getGiftVoucherID() {
		return GiftVoucherID;
	}
	public  void setGiftVoucherID(String giftVoucherID) {
		this.GiftVoucherID = giftVoucherID;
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
