package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Changing serialVersionUID stops previously serialized reviews from deserializing.
 */
public class UnionMerchantReview implements Serializable {
	/**
	 * 联盟商户评论
	 */
	private static final long serialVersionUID = 4287986551890359744L;

	@SerializedName("CustomerID")
	private String CustomerID;

	/**
	 * Kept as a string exactly as received; no numeric format is enforced.
	 */
	@SerializedName("PerPersonConsumption")
	private String PerPersonConsumption;

	/**
	 * The int numbers (SysNo, MerchantSysNo, Score, CustomerSysNo) read 0 when never set, so 0
	 * cannot be told apart from missing.
	 */
	@SerializedName("SysNo")
	private int SysNo;

	@SerializedName("ReviewID")
	private String ReviewID;

	@SerializedName("MerchantSysNo")
	private int MerchantSysNo;

	@SerializedName("Content")
	private String Content;

	@SerializedName("Score")
	private int Score;

	@SerializedName("CustomerSysNo")
	private int CustomerSysNo;

	/**
	 * The JSON key "ReviewDate" fills the field InTime; the annotation, not the field name, sets
	 * the key, and the date stays an unparsed string.
	 */
	@SerializedName("ReviewDate")
	private String InTime;

	/**
	 * @return the customerID
	 */
	public String getCustomerID() {
		return CustomerID;
	}

	/**
	 * @param customerID
	 *            the customerID to set
	 */
	public void setCustomerID(String customerID) {
		this.CustomerID = customerID;
	}

	/**
	 * @return the perPersonConsumption
	 */
	public String getPerPersonConsumption() {
		return PerPersonConsumption;
	}

	/**
	 * @param perPersonConsumption
	 *            the perPersonConsumption to set
	 */
	public void setPerPersonConsumption(String perPersonConsumption) {
		this.PerPersonConsumption = perPersonConsumption;
	}

	/**
	 * @return the sysNo
	 */
	public int getSysNo() {
		return SysNo;
	}

	/**
	 * @param sysNo
	 *            the sysNo to set
	 */
	public void setSysNo(int sysNo) {
		this.SysNo = sysNo;
	}

	/**
	 * @return the reviewID
	 */
	public String getReviewID() {
		return ReviewID;
	}

	/**
	 * @param reviewID
	 *            the reviewID to set
	 */
	public void setReviewID(String reviewID) {
		this.ReviewID = reviewID;
	}

	/**
	 * @return the merchantSysNo
	 */
	public int getMerchantSysNo() {
		return MerchantSysNo;
	}

	/**
	 * @param merchantSysNo
	 *            the merchantSysNo to set
	 */
	public void setMerchantSysNo(int merchantSysNo) {
		this.MerchantSysNo = merchantSysNo;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return Content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.Content = content;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return Score;
	}

	/**
	 * @param score
	 *            the score to set
	 */
	public void setScore(int score) {
		this.Score = score;
	}

	/**
	 * @return the customerSysNo
	 */
	public int getCustomerSysNo() {
		return CustomerSysNo;
	}

	/**
	 * @param customerSysNo
	 *            the customerSysNo to set
	 */
	public void setCustomerSysNo(int customerSysNo) {
		this.CustomerSysNo = customerSysNo;
	}

	/**
	 * @return the inTime
	 */
	public String getInTime() {
		return InTime;
	}

	/**
	 * @param inTime
	 *            the inTime to set
	 */
	public void setInTime(String inTime) {
		this.InTime = inTime;
	}

}
