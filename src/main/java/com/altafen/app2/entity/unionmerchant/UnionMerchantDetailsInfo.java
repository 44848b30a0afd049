/*
 * Holds one merchant's detail record as Gson fills it from a JSON object. Each field is bound to a
 * key by its @SerializedName value rather than by the Java field name. Callers read and change the
 * record only through plain getters and setters, which store and return values as given with no
 * checks. The building, floor and coordinate fields sit beside the descriptive text and the counts
 * in one flat Serializable object.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 联盟商户详述
 * 
 */
public class UnionMerchantDetailsInfo implements Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized under
	 * the old value fail to read back with an InvalidClassException.
	 */
	private static final long serialVersionUID = -3229174497689564658L;

	/**
	 * Gson matches the annotation value, not the field name, against the JSON key. A field can be
	 * renamed without effect on parsing, but the string here must stay exactly as the JSON spells
	 * it.
	 */
	@SerializedName("SysNo")
	private int SysNo;

	@SerializedName("Status")
	private int Status;

	@SerializedName("MerchantID")
	private String MerchantID;

	@SerializedName("MerchantName")
	private String MerchantName;

	@SerializedName("MerchantType")
	private String MerchantType;

	@SerializedName("StoreSysNo")
	private int StoreSysNo;

	@SerializedName("C2SysNo")
	private int C2SysNo;

	@SerializedName("Contacts")
	private String Contacts;

	@SerializedName("Address")
	private String Address;

	@SerializedName("Phone")
	private String Phone;

	@SerializedName("CellPhone")
	private String CellPhone;

	@SerializedName("Email")
	private String Email;

	@SerializedName("URL")
	private String URL;

	/**
	 * Primitive fields such as this double and the int counts read 0, or false for booleans, when
	 * the JSON omits the key, so a missing value cannot be told apart from a real zero.
	 */
	@SerializedName("AverageConsume")
	private double AverageConsume;

	@SerializedName("Score")
	private float Score;

	@SerializedName("MerchantDesc")
	private String MerchantDesc;

	@SerializedName("MerchantImages")
	private String MerchantImages;

	@SerializedName("IsRecommended")
	private boolean IsRecommended;

	@SerializedName("CouponCount")
	private int CouponCount;

	@SerializedName("PromotionCount")
	private int PromotionCount;

	@SerializedName("GroupBuyingCount")
	private int GroupBuyingCount;

	@SerializedName("C1Name")
	private String C1Name;

	@SerializedName("C2Name")
	private String C2Name;

	/**
	 * Unlike the int counts above, the review count is kept as a String, so callers must parse it
	 * before doing arithmetic.
	 */
	@SerializedName("ReviewCount")
	private String ReviewCount;

	@SerializedName("BuildingID")
	private String buildingId;

	@SerializedName("BuildingFloor")
	private String floor;

	/**
	 * Longitude is stored in coordY and latitude in coordX, which matches the getter Javadoc
	 * below; swapping the two annotations would silently exchange the axes for every caller. Both
	 * are boxed Floats, so each stays null when its key is absent.
	 */
	@SerializedName("Longitude")
	private Float coordY;

	@SerializedName("Latitude")
	private Float coordX;

	/**
	 * FloorList is kept as one raw string; nothing in this class splits it into separate floors.
	 */
	@SerializedName("FloorList")
	private String floorStrs;

	@SerializedName("PromotionHtml")
	private String promotionHtml;

	public String getMerchantDesc() {
		return MerchantDesc;
	}

	public void setMerchantDesc(String MerchantDesc) {
		this.MerchantDesc = MerchantDesc;
	}

	public String getReviewCount() {
		return ReviewCount;
	}

	public void setReviewCount(String reviewCount) {
		ReviewCount = reviewCount;
	}

	public String getC1Name() {
		return C1Name;
	}

	public void setC1Name(String c1Name) {
		C1Name = c1Name;
	}

	public String getC2Name() {
		return C2Name;
	}

	public void setC2Name(String c2Name) {
		C2Name = c2Name;
	}

	public int getPromotionCount() {
		return PromotionCount;
	}

	public void setPromotionCount(int promotionCount) {
		PromotionCount = promotionCount;
	}

	public int getCouponCount() {
		return CouponCount;
	}

	public void setCouponCount(int couponCount) {
		CouponCount = couponCount;
	}

	public int getGroupBuyingCount() {
		return GroupBuyingCount;
	}

	public void setGroupBuyingCount(int groupBuyingCount) {
		GroupBuyingCount = groupBuyingCount;
	}

	public float getScore() {
		return Score;
	}

	public void setScore(float score) {
		Score = score;
	}

	public int getSysNo() {
		return SysNo;
	}

	public void setSysNo(int sysNo) {
		SysNo = sysNo;
	}

	public String getMerchantID() {
		return MerchantID;
	}

	public void setMerchantID(String merchantID) {
		MerchantID = merchantID;
	}

	public String getMerchantName() {
		return MerchantName;
	}

	public void setMerchantName(String merchantName) {
		MerchantName = merchantName;
	}

	public String getMerchantType() {
		return MerchantType;
	}

	public void setMerchantType(String merchantType) {
		MerchantType = merchantType;
	}

	public int getStoreSysNo() {
		return StoreSysNo;
	}

	public void setStoreSysNo(int storeSysNo) {
		StoreSysNo = storeSysNo;
	}

	public int getC2SysNo() {
		return C2SysNo;
	}

	public void setC2SysNo(int c2SysNo) {
		C2SysNo = c2SysNo;
	}

	public String getContacts() {
		return Contacts;
	}

	public void setContacts(String contacts) {
		Contacts = contacts;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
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

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public double getAverageConsume() {
		return AverageConsume;
	}

	public void setAverageConsume(double averageConsume) {
		AverageConsume = averageConsume;
	}

	public String getMerchantImages() {
		return MerchantImages;
	}

	public void setMerchantImages(String merchantImages) {
		MerchantImages = merchantImages;
	}

	/**
	 * Returns the primitive flag, which is false whenever the JSON lacked IsRecommended.
	 */
	public boolean getIsRecommended() {
		return IsRecommended;
	}

	public void setIsRecommended(boolean isRecommended) {
		IsRecommended = isRecommended;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	/**
	 * @return 楼栋ID
	 */
	public String getBuildingId() {
		return buildingId;
	}

	/**
	 * @param buildingId
	 *            楼栋ID
	 */
	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	/**
	 * @return 楼层
	 */
	public String getFloor() {
		return floor;
	}

	/**
	 * @param floor
	 *            楼层
	 */
	public void setFloor(String floor) {
		this.floor = floor;
	}

	/**
	 * 
	 * @return 纬度
	 */
	public Float getCoordX() {
		// Returns null when the response had no Latitude key, so unboxing the result straight into
		// a float throws NullPointerException.
		return coordX;
	}

	/**
	 * 
	 * @param coordX
	 *            纬度
	 */
	public void setCoordX(Float coordX) {
		this.coordX = coordX;
	}

	/**
	 * 
	 * @return 经度
	 */
	public Float getCoordY() {
		// Same null case as getCoordX, for a missing Longitude key.
		return coordY;
	}

	/**
	 * 
	 * @param coordY
	 *            经度
	 */
	public void setCoordY(Float coordY) {
		this.coordY = coordY;
	}

	public String getFloorStrs() {
		return floorStrs;
	}

	public void setFloorStrs(String floorStrs) {
		this.floorStrs = floorStrs;
	}

	/**
	 * 获取促销/优惠券Html
	 */
	public String getPromotionHtml() {
		// Returned exactly as stored; no escaping or checking of the markup happens here.
		return promotionHtml;
	}

	/**
	 * 设置促销/优惠券Html
	 * 
	 * @param promotionHtml
	 */
	public void setPromotionHtml(String promotionHtml) {
		this.promotionHtml = promotionHtml;
	}

}
