/*
 * Holds one review entry with its product, order and score data, mapped by Gson from PascalCase
 * JSON keys onto m-prefixed fields. Each getter returns its field and each setter overwrites it
 * with no validation. Missing keys leave the number fields at 0 and the strings and the score list
 * at null. A fixed serialVersionUID keeps Java serialization from deriving one from the class
 * shape.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.product.ProductReviewScoreInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 我的评论
 */
public class MyReviewInfo implements Serializable {
	/**
	 * Changing this number makes instances serialized under the old number fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -4129564957103919357L;

	// 客户编号
	@SerializedName("CustomerSysNo")
	private int mCustomerSysNo;
	// 留言时间
	@SerializedName("InDate")
	private String mInDate;
	// 浏览数
	@SerializedName("MostUseful")
	private int mMostUseful;
	// 获得积分数
	@SerializedName("ObtainPoint")
	private int mObtainPoint;
	// 购买日期
	@SerializedName("OrderDate")
	private String mOrderDate;
	// 商品编码
	@SerializedName("ProductCode")
	private String mProductCode;
	// 商品ImageUrl
	@SerializedName("ProductImage")
	private String mProductImage;
	// 商品名称
	@SerializedName("ProductName")
	private String mProductName;
	// 商品编号
	@SerializedName("ProductSysNo")
	private int mProductSysNo;
	// 商品标题
	@SerializedName("ProductTitle")
	private String mProductTitle;
	// 最近一条订单
	@SerializedName("PromotionTitle")
	private String mPromotionTitle;
	// 回复标题
	@SerializedName("ReviewTitle")
	private String mReviewTitle;
	// SO编号
	@SerializedName("SOSysno")
	private int mSOSysno;
	// 状态
	@SerializedName("Status")
	private String mStatus;
	// SysNo
	@SerializedName("SysNo")
	private int mSysNo;
	// 评论分数。
	@SerializedName("ReviewScore")
	private float mReviewScore;
	// 评论回复。
	@SerializedName("ReplyCount")
	private int mReplyCount;
	// 价格。
	@SerializedName("CurrentPrice")
	private double mCurrentPrice;

	/**
	 * Java serialization of an instance fails unless this list and every ProductReviewScoreInfo in
	 * it are serializable.
	 */
	@SerializedName("ProductScoreInfo")
	private List<ProductReviewScoreInfo> mProductScoreInfo;

	/**
	 * 客户编号
	 */
	public int getCustomerSysNo() {
		// Returns 0 when "CustomerSysNo" is missing, which cannot be told apart from a 0 that was
		// actually sent.
		return mCustomerSysNo;
	}

	public void setCustomerSysNo(int customerSysNo) {
		mCustomerSysNo = customerSysNo;
	}

	/**
	 * 留言时间
	 */
	public String getInDate() {
		// Kept as the raw string from the response; no date parsing happens here.
		return mInDate;
	}

	public void setInDate(String inDate) {
		mInDate = inDate;
	}

	/**
	 * 浏览数
	 */
	public int getMostUseful() {
		return mMostUseful;
	}

	public void setMostUseful(int mostUseful) {
		mMostUseful = mostUseful;
	}

	/**
	 * 获得积分数
	 */
	public int getObtainPoint() {
		return mObtainPoint;
	}

	public void setObtainPoint(int obtainPoint) {
		mObtainPoint = obtainPoint;
	}

	/**
	 * 购买日期
	 */
	public String getOrderDate() {
		return mOrderDate;
	}

	public void setOrderDate(String orderDate) {
		mOrderDate = orderDate;
	}

	/**
	 * 商品编码
	 */
	public String getProductCode() {
		return mProductCode;
	}

	public void setProductCode(String productCode) {
		mProductCode = productCode;
	}

	/**
	 * 商品ImageUrl
	 */
	public String getProductImage() {
		return mProductImage;
	}

	public void setProductImage(String productImage) {
		mProductImage = productImage;
	}

	/**
	 * 商品名称
	 */
	public String getProductName() {
		return mProductName;
	}

	public void setProductName(String productName) {
		mProductName = productName;
	}

	/**
	 * 商品编号
	 */
	public int getProductSysNo() {
		return mProductSysNo;
	}

	public void setProductSysNo(int productSysNo) {
		mProductSysNo = productSysNo;
	}

	/**
	 * 商品标题
	 */
	public String getProductTitle() {
		return mProductTitle;
	}

	public void setProductTitle(String productTitle) {
		mProductTitle = productTitle;
	}

	/**
	 * 最近一条订单
	 */
	public String getPromotionTitle() {
		return mPromotionTitle;
	}

	public void setPromotionTitle(String promotionTitle) {
		mPromotionTitle = promotionTitle;
	}

	/**
	 * 回复标题
	 */
	public String getReviewTitle() {
		return mReviewTitle;
	}

	public void setReviewTitle(String reviewTitle) {
		mReviewTitle = reviewTitle;
	}

	/**
	 * SO编号
	 */
	public int getSOSysno() {
		// The key is "SOSysno" with a lowercase "no", and Gson matches keys case-sensitively, so a
		// response sending "SOSysNo" would leave this at 0.
		return mSOSysno;
	}

	public void setSOSysno(int sOSysno) {
		mSOSysno = sOSysno;
	}

	/**
	 * 状态
	 */
	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		mStatus = status;
	}

	/**
	 * SysNo
	 */
	public int getSysNo() {
		return mSysNo;
	}

	public void setSysNo(int sysNo) {
		mSysNo = sysNo;
	}

	/**
	 * 评论分数。
	 */
	public float getReviewScore() {
		// Stored as a float, so a score such as 4.5 is kept; the int fields in this class would
		// make Gson fail on such a value instead of rounding it.
		return mReviewScore;
	}

	public void setReviewScore(float reviewScore) {
		mReviewScore = reviewScore;
	}

	public int getReplyCount() {
		return mReplyCount;
	}

	public void setReplyCount(int replyCount) {
		mReplyCount = replyCount;
	}

	public double getCurrentPrice() {
		// A double holds the price as a binary floating value, so 19.9 is stored only
		// approximately; rounding for display is up to callers.
		return mCurrentPrice;
	}

	public void setCurrentPrice(double currentPrice) {
		mCurrentPrice = currentPrice;
	}

	public List<ProductReviewScoreInfo> getProductScoreInfo() {
		// Returns the stored list, not a copy, so callers that edit it change this review.
		return mProductScoreInfo;
	}

	public void setProductScoreInfo(List<ProductReviewScoreInfo> productScoreInfo) {
		mProductScoreInfo = productScoreInfo;
	}

}
