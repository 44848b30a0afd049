/*
 * Carries one of the other group buys offered for the same product: its ids, title, description,
 * status text, deal price and current sales count, as Gson reads them from the JSON keys named in
 * the annotations.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 同一商品不同团购排序信息
 */
public class GroupBuySortInfo implements Serializable {

	/**
	 * Gson binds by the annotated key, not by where a field is declared, so these fields are
	 * filled even though most of them are declared after their accessors.
	 */
	@SerializedName("SysNo")
	private int SysNo;

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public int getProductSysNo() {
		return ProductSysNo;
	}

	public void setProductSysNo(int productSysNo) {
		ProductSysNo = productSysNo;
	}

	public String getGroupBuyingTitle() {
		return GroupBuyingTitle;
	}

	public void setGroupBuyingTitle(String groupBuyingTitle) {
		GroupBuyingTitle = groupBuyingTitle;
	}

	public String getGroupBuyingDesc() {
		return GroupBuyingDesc;
	}

	public void setGroupBuyingDesc(String groupBuyingDesc) {
		GroupBuyingDesc = groupBuyingDesc;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public double getDealPrice() {
		return DealPrice;
	}

	public void setDealPrice(double dealPrice) {
		DealPrice = dealPrice;
	}

	public int getCurrentSellCount() {
		return CurrentSellCount;
	}

	public void setCurrentSellCount(int currentSellCount) {
		CurrentSellCount = currentSellCount;
	}

	@SerializedName("ProductSysNo")
	private int ProductSysNo;
	@SerializedName("GroupBuyingTitle")
	private String GroupBuyingTitle;
	@SerializedName("GroupBuyingDesc")
	private String GroupBuyingDesc;
	@SerializedName("Status")
	private String Status;
	/**
	 * An absent key leaves numeric fields at zero, so a DealPrice of 0.0 cannot be told apart from
	 * a missing price.
	 */
	@SerializedName("DealPrice")
	private double DealPrice;
	@SerializedName("CurrentSellCount")
	private int CurrentSellCount;

	private static final long serialVersionUID = -8137944160517976350L;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
