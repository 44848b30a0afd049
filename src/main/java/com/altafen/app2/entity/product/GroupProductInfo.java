/*
 * Models the detail payload of one group-buy product: the nested product details, pricing and
 * discount figures, sale status, sell limits, countdown, pictures and texts, plus the other group
 * buys of the same product and a nested GroupBuyingInfo. Gson fills every field from the JSON key
 * named in its annotation, and the class is Serializable so the whole tree can be passed as one
 * object. The getters and setters only read and write the fields; no value is derived or checked
 * here.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.groupbuy.GroupBuyingInfo;

import java.io.Serializable;
import java.util.List;

public class GroupProductInfo implements Serializable{
	/**
	 * Nested object under the ProductInfo key; Java serialization writes it along with this
	 * object, so at runtime it must be serializable too or writeObject throws
	 * NotSerializableException.
	 */
	@SerializedName("ProductInfo")
	private ProductDetailsInfo ProductInfo;
	/**
	 * Discount, SaveMoney and CurrentPrice are stored as the server sends them; nothing recomputes
	 * SaveMoney from BasicPrice and CurrentPrice, so the figures are not kept consistent here.
	 */
	@SerializedName("Discount")
	private double Discount;
	@SerializedName("SaveMoney")
	private double SaveMoney;
	@SerializedName("CurrentPrice")
	private double CurrentPrice;
	@SerializedName("SellStatus")
	private int SellStatus;
	/**
	 * Display strings sent next to their numeric forms; neither form is derived from the other in
	 * this class.
	 */
	@SerializedName("SellStatusStr")
	private String SellStatusStr;
	@SerializedName("DiscountStr")
	private String DiscountStr;
	/**
	 * MinSellCount and MaxPerOrder are not enforced by this class, and a missing key reads as 0.
	 */
	@SerializedName("MinSellCount")
	private int MinSellCount;
	@SerializedName("BasicPrice")
	private double BasicPrice;
	/**
	 * Held as a long, while GroupInfo keeps its countdown in an int under the different key
	 * LeftSecond.
	 */
	@SerializedName("LeftSeconds")
	private long LeftSeconds;
	@SerializedName("CurrentSellCount")
	private int CurrentSellCount;
	@SerializedName("GroupBuyingDesc")
	private String GroupBuyingDesc;
	@SerializedName("GroupBuyingMiddlePicUrl")
	private String GroupBuyingMiddlePicUrl;
	@SerializedName("GroupBuyingPicUrl")
	private String GroupBuyingPicUrl;
	@SerializedName("GroupBuyingSysNo")
	private int GroupBuyingSysNo;
	@SerializedName("GroupBuyingTitle")
	private String GroupBuyingTitle;
	@SerializedName("MaxPerOrder")
	private int MaxPerOrder;
	/**
	 * Null when the key is absent; Gson builds one GroupBuySortInfo per array element.
	 */
	@SerializedName("OtherGroupBuyInfo")
	private List<GroupBuySortInfo> OtherGroupBuyInfo;
	/**
	 * The key GroupBuyingInfo lands in a field named GroupBuyingInfos, and its accessors carry
	 * that plural name too.
	 */
	@SerializedName("GroupBuyingInfo")
	private GroupBuyingInfo GroupBuyingInfos;
	@SerializedName("GroupBuyingDescLong")
	private String GroupBuyingDescLong;

	public ProductDetailsInfo getProductInfo() {
		return ProductInfo;
	}

	public void setProductInfo(ProductDetailsInfo productInfo) {
		ProductInfo = productInfo;
	}

	public double getDiscount() {
		return Discount;
	}

	public void setDiscount(double discount) {
		Discount = discount;
	}

	public double getSaveMoney() {
		return SaveMoney;
	}

	public void setSaveMoney(double saveMoney) {
		SaveMoney = saveMoney;
	}

	public double getCurrentPrice() {
		return CurrentPrice;
	}

	public void setCurrentPrice(double currentPrice) {
		CurrentPrice = currentPrice;
	}

	public int getSellStatus() {
		return SellStatus;
	}

	public void setSellStatus(int sellStatus) {
		SellStatus = sellStatus;
	}

	public String getSellStatusStr() {
		return SellStatusStr;
	}

	public void setSellStatusStr(String sellStatusStr) {
		SellStatusStr = sellStatusStr;
	}

	public String getDiscountStr() {
		return DiscountStr;
	}

	public void setDiscountStr(String discountStr) {
		DiscountStr = discountStr;
	}

	public int getMinSellCount() {
		return MinSellCount;
	}

	public void setMinSellCount(int minSellCount) {
		MinSellCount = minSellCount;
	}

	public double getBasicPrice() {
		return BasicPrice;
	}

	public void setBasicPrice(double basicPrice) {
		BasicPrice = basicPrice;
	}

	public long getLeftSeconds() {
		return LeftSeconds;
	}

	public void setLeftSeconds(long leftSeconds) {
		LeftSeconds = leftSeconds;
	}

	public int getCurrentSellCount() {
		return CurrentSellCount;
	}

	public void setCurrentSellCount(int currentSellCount) {
		CurrentSellCount = currentSellCount;
	}

	public String getGroupBuyingDesc() {
		return GroupBuyingDesc;
	}

	public void setGroupBuyingDesc(String groupBuyingDesc) {
		GroupBuyingDesc = groupBuyingDesc;
	}

	public String getGroupBuyingMiddlePicUrl() {
		return GroupBuyingMiddlePicUrl;
	}

	public void setGroupBuyingMiddlePicUrl(String groupBuyingMiddlePicUrl) {
		GroupBuyingMiddlePicUrl = groupBuyingMiddlePicUrl;
	}

	public String getGroupBuyingPicUrl() {
		return GroupBuyingPicUrl;
	}

	public void setGroupBuyingPicUrl(String groupBuyingPicUrl) {
		GroupBuyingPicUrl = groupBuyingPicUrl;
	}

	public int getGroupBuyingSysNo() {
		return GroupBuyingSysNo;
	}

	public void setGroupBuyingSysNo(int groupBuyingSysNo) {
		GroupBuyingSysNo = groupBuyingSysNo;
	}

	public String getGroupBuyingTitle() {
		return GroupBuyingTitle;
	}

	public void setGroupBuyingTitle(String groupBuyingTitle) {
		GroupBuyingTitle = groupBuyingTitle;
	}

	public int getMaxPerOrder() {
		return MaxPerOrder;
	}

	public void setMaxPerOrder(int maxPerOrder) {
		MaxPerOrder = maxPerOrder;
	}

	public List<GroupBuySortInfo> getOtherGroupBuyInfo() {
		return OtherGroupBuyInfo;
	}

	public void setOtherGroupBuyInfo(List<GroupBuySortInfo> otherGroupBuyInfo) {
		OtherGroupBuyInfo = otherGroupBuyInfo;
	}

	public GroupBuyingInfo getGroupBuyingInfos() {
		return GroupBuyingInfos;
	}

	public void setGroupBuyingInfos(GroupBuyingInfo groupBuyingInfos) {
		GroupBuyingInfos = groupBuyingInfos;
	}

	public String getGroupBuyingDescLong() {
		return GroupBuyingDescLong;
	}

	public void setGroupBuyingDescLong(String groupBuyingDescLong) {
		GroupBuyingDescLong = groupBuyingDescLong;
	}

	private static final long serialVersionUID = 7141505951385626707L;

	/**
	 * Static accessor that only returns the serialization version constant above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
