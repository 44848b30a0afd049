/*
 * Holds one line of an order as read by Gson: product identity codes, merchant and warehouse data,
 * prices, discounts, points, quantity and weight. Every field is private and reached through a
 * plain getter and setter pair with no checks, so any value, including negatives, passes through
 * unchanged. Keys absent from the JSON leave numbers at 0 and strings at null.
 */
package com.altafen.app2.entity.gift;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SOItemInfo implements Serializable{

	/**
	 * Changing this number makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3660841568624097628L;
	/**
	 * BriefName and Name are independent strings; either may be null when its key is missing.
	 */
	@SerializedName(value = "BriefName")
	private String BriefName;
	/**
	 * The JSON key here is C3SysNo with a capital N, while CrossBuyInfo reads C3Sysno; Gson
	 * matches keys exactly, so each class only picks up its own spelling.
	 */
	@SerializedName(value = "C3SysNo")
	private int C3SysNo;
	@SerializedName(value = "ContractCode")
	private String ContractCode;
	/**
	 * Amounts are doubles, so a JSON value such as 19.9 is held as the nearest binary double, not
	 * an exact decimal, and sums of several amounts can drift by tiny fractions.
	 */
	@SerializedName(value = "Cost")
	private double Cost;
	/**
	 * DiscountAmt and PromotionDiscount come from separate keys, and nothing here combines them
	 * into Price.
	 */
	@SerializedName(value = "DiscountAmt")
	private double DiscountAmt;
	@SerializedName(value = "GiftID")
	private int GiftID;
	@SerializedName(value = "ImageUrl")
	private String ImageUrl;
	@SerializedName(value = "ImageVersion")
	private String ImageVersion;
	@SerializedName(value = "InventoryType")
	private int InventoryType;
	/**
	 * Although named like a flag, this is an int, so the JSON must hold a number; a JSON true or
	 * false here makes Gson throw JsonSyntaxException.
	 */
	@SerializedName(value = "IsMemberPrice")
	private int IsMemberPrice;
	@SerializedName(value = "MasterProductCode")
	private String MasterProductCode;
	/**
	 * MaxPerOrder and Quantity are separate values; nothing in this class checks Quantity against
	 * MaxPerOrder.
	 */
	@SerializedName(value = "MaxPerOrder")
	private int MaxPerOrder;
	@SerializedName(value = "MerchantProductID")
	private String MerchantProductID;
	@SerializedName(value = "MerchantSysNo")
	private int MerchantSysNo;
	@SerializedName(value = "Name")
	private String Name;
	@SerializedName(value = "OriginalCurrentPrice")
	private double OriginalCurrentPrice;
	/**
	 * No relation among Price, OriginalPrice and OriginalCurrentPrice is enforced; each is copied
	 * from its own key.
	 */
	@SerializedName(value = "OriginalPrice")
	private double OriginalPrice;
	@SerializedName(value = "Point")
	private int Point;
	/**
	 * Point and PointType are read independently; a PointType of 0 is also what an absent key
	 * gives.
	 */
	@SerializedName(value = "PointType")
	private int PointType;
	@SerializedName(value = "Price")
	private double Price;
	@SerializedName(value = "ProductCode")
	private String ProductCode;
	@SerializedName(value = "ProductID")
	private int ProductID;
	@SerializedName(value = "ProductType")
	private int ProductType;
	@SerializedName(value = "PromotionDiscount")
	private double PromotionDiscount;
	/**
	 * PromotionType is held as text, so a numeric JSON value here is kept as its digit string,
	 * while ProductType must be an integer.
	 */
	@SerializedName(value = "PromotionType")
	private String PromotionType;
	@SerializedName(value = "Quantity")
	private int Quantity;
	/**
	 * Status is an int: Gson accepts a number or a numeric string such as "3", but non-numeric
	 * text throws JsonSyntaxException.
	 */
	@SerializedName(value = "Status")
	private int Status;
	@SerializedName(value = "UnitCostWithoutTax")
	private double UnitCostWithoutTax;
	@SerializedName(value = "WarehouseName")
	private String WarehouseName;
	@SerializedName(value = "WarehouseNumber")
	private String WarehouseNumber;
	@SerializedName(value = "Warranty")
	private String Warranty;
	/**
	 * Weight is an int, so a fractional JSON weight such as 1.5 makes Gson throw
	 * JsonSyntaxException rather than round.
	 */
	@SerializedName(value = "Weight")
	private int Weight;
	public String getBriefName() {
		return BriefName;
	}
	public void setBriefName(String briefName) {
		this.BriefName = briefName;
	}
	public int getC3SysNo() {
		return C3SysNo;
	}
	public void setC3SysNo(int c3SysNo) {
		this.C3SysNo = c3SysNo;
	}
	public String getContractCode() {
		return ContractCode;
	}
	public void setContractCode(String contractCode) {
		this.ContractCode = contractCode;
	}
	public double getCost() {
		return Cost;
	}
	public void setCost(double cost) {
		this.Cost = cost;
	}
	public double getDiscountAmt() {
		return DiscountAmt;
	}
	public void setDiscountAmt(double discountAmt) {
		this.DiscountAmt = discountAmt;
	}
	public int getGiftID() {
		return GiftID;
	}
	public void setGiftID(int giftID) {
		this.GiftID = giftID;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.ImageUrl = imageUrl;
	}
	public String getImageVersion() {
		return ImageVersion;
	}
	public void setImageVersion(String imageVersion) {
		this.ImageVersion = imageVersion;
	}
	public int getInventoryType() {
		return InventoryType;
	}
	public void setInventoryType(int inventoryType) {
		this.InventoryType = inventoryType;
	}
	public int getIsMemberPrice() {
		return IsMemberPrice;
	}
	public void setIsMemberPrice(int isMemberPrice) {
		this.IsMemberPrice = isMemberPrice;
	}
	public String getMasterProductCode() {
		return MasterProductCode;
	}
	public void setMasterProductCode(String masterProductCode) {
		this.MasterProductCode = masterProductCode;
	}
	public int getMaxPerOrder() {
		return MaxPerOrder;
	}
	public void setMaxPerOrder(int maxPerOrder) {
		this.MaxPerOrder = maxPerOrder;
	}
	public String getMerchantProductID() {
		return MerchantProductID;
	}
	public void setMerchantProductID(String merchantProductID) {
		this.MerchantProductID = merchantProductID;
	}
	public int getMerchantSysNo() {
		return MerchantSysNo;
	}
	public void setMerchantSysNo(int merchantSysNo) {
		this.MerchantSysNo = merchantSysNo;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public double getOriginalCurrentPrice() {
		return OriginalCurrentPrice;
	}
	public void setOriginalCurrentPrice(double originalCurrentPrice) {
		this.OriginalCurrentPrice = originalCurrentPrice;
	}
	public double getOriginalPrice() {
		return OriginalPrice;
	}
	public void setOriginalPrice(double originalPrice) {
		this.OriginalPrice = originalPrice;
	}
	public int getPoint() {
		return Point;
	}
	public void setPoint(int point) {
		this.Point = point;
	}
	public int getPointType() {
		return PointType;
	}
	public void setPointType(int pointType) {
		this.PointType = pointType;
	}
	public double getPrice() {
		return Price;
	}
	public void setPrice(double price) {
		this.Price = price;
	}
	public String getProductCode() {
		return ProductCode;
	}
	public void setProductCode(String productCode) {
		this.ProductCode = productCode;
	}
	public int getProductID() {
		return ProductID;
	}
	public void setProductID(int productID) {
		this.ProductID = productID;
	}
	public int getProductType() {
		return ProductType;
	}
	public void setProductType(int productType) {
		this.ProductType = productType;
	}
	public double getPromotionDiscount() {
		return PromotionDiscount;
	}
	public void setPromotionDiscount(double promotionDiscount) {
		this.PromotionDiscount = promotionDiscount;
	}
	public String getPromotionType() {
		return PromotionType;
	}
	public void setPromotionType(String promotionType) {
		this.PromotionType = promotionType;
	}
	public int getQuantity() {
		return Quantity;
	}
	public void setQuantity(int quantity) {
		this.Quantity = quantity;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		this.Status = status;
	}
	public double getUnitCostWithoutTax() {
		return UnitCostWithoutTax;
	}
	public void setUnitCostWithoutTax(double unitCostWithoutTax) {
		this.UnitCostWithoutTax = unitCostWithoutTax;
	}
	public String getWarehouseName() {
		return WarehouseName;
	}
	public void setWarehouseName(String warehouseName) {
		this.WarehouseName = warehouseName;
	}
	public String getWarehouseNumber() {
		return WarehouseNumber;
	}
	public void setWarehouseNumber(String warehouseNumber) {
		this.WarehouseNumber = warehouseNumber;
	}
	public String getWarranty() {
		return Warranty;
	}
	public void setWarranty(String warranty) {
		this.Warranty = warranty;
	}
	public int getWeight() {
		return Weight;
	}
	public void setWeight(int weight) {
		this.Weight = weight;
	}
	/**
	 * Static, so Gson does not serialize it; it only returns the serial version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	
}
