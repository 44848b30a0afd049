/*
 * One product consult entry mapped by Gson: who asked, about which product, the text, its type and
 * status codes, and its replies. Type and status are one-letter strings compared against the
 * constants here. Replies come as a full list, a paged list and two single reply objects. Nothing
 * here links these or keeps mReplyCount equal to any list size.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.myaccount.CustomerInfo;

import java.util.List;

public class ProductConsultItemInfo {
	public static final String CONSULT_TYPE_FREQUENCY = "Q";
	public static final String CONSULT_TYPE_PRODUCT = "D";
	public static final String CONSULT_TYPE_PAY = "P";
	public static final String CONSULT_TYPE_TRANSPORT = "S";
	public static final String CONSULT_TYPE_GIFT = "A";
	public static final String CONSULT_TYPE_INVOICE = "W";
	/**
	 * The all-types code is a single space, not an empty string, so comparisons must keep the
	 * space.
	 */
	public static final String CONSULT_TYPE_ALL =" ";
	/**
	 * Status and type codes share the letter "A", so a value is only meaningful against the
	 * constants for its own field.
	 */
	public static final String CONSULT_STATUS_APPROVED ="A";
	public static final String CONSULT_STATUS_OPEN = "O";
	@SerializedName("SysNo")
	private int mSysNo;

	@SerializedName("ProductSysNo")
	private int mProductSysNo;

	@SerializedName("ProductName")
	private String mProductName;

	@SerializedName("ProductCode")
	private String mProductCode;

	/**
	 * The customer object and mCustomerSysNo are separate JSON fields; neither setter updates the
	 * other.
	 */
	@SerializedName("Customer")
	private CustomerInfo mCustomer;

	@SerializedName("Content")
	private String mContent;

	@SerializedName("Status")
	private String mStatus;

	@SerializedName("Type")
	private String mType;

	@SerializedName("ReplyCount")
	private int mReplyCount;

	/**
	 * Kept as the raw JSON string; no date parsing happens in this class.
	 */
	@SerializedName("InDate")
	private String mInDate;

	/**
	 * The full and paged reply lists are independent fields, and each is null when its key is
	 * absent.
	 */
	@SerializedName("ReplyList")
	private List<ProductConsultReplyInfo> mReplyList;

	@SerializedName("PagedReplyList")
	private List<ProductConsultReplyInfo> mPagedReplyList;

	/**
	 * Single-reply fields, separate from both lists; null when absent.
	 */
	@SerializedName("ManufactureReply")
	private ProductConsultReplyInfo mManufactureReply;

	@SerializedName("NeweggReply")
	private ProductConsultReplyInfo mNeweggReply;

	@SerializedName("CustomerSysNo")
	private int mCustomerSysNo;

	public void setSysNo(int mSysNo) {
		this.mSysNo = mSysNo;
	}

	public int getSysNo() {
		return mSysNo;
	}

	public void setProductSysNo(int mProductSysNo) {
		this.mProductSysNo = mProductSysNo;
	}

	public int getProductSysNo() {
		return mProductSysNo;
	}

	public void setProductName(String mProductName) {
		this.mProductName = mProductName;
	}

	public String getProductName() {
		return mProductName;
	}

	public void setProductCode(String mProductCode) {
		this.mProductCode = mProductCode;
	}

	public String getProductCode() {
		return mProductCode;
	}

	public void setCustomer(CustomerInfo mCustomer) {
		this.mCustomer = mCustomer;
	}

	public CustomerInfo getCustomer() {
		return mCustomer;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public String getContent() {
		return mContent;
	}

	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public String getType() {
		return mType;
	}

	public void setReplyCount(int mReplyCount) {
		this.mReplyCount = mReplyCount;
	}

	public int getReplyCount() {
		return mReplyCount;
	}

	public void setInDate(String mInDate) {
		this.mInDate = mInDate;
	}

	public String getInDate() {
		return mInDate;
	}

	public void setReplyList(List<ProductConsultReplyInfo> mReplyList) {
		this.mReplyList = mReplyList;
	}

	public List<ProductConsultReplyInfo> getReplyList() {
		return mReplyList;
	}

	public void setPagedReplyList(
			List<ProductConsultReplyInfo> mPagedReplyList) {
		this.mPagedReplyList = mPagedReplyList;
	}

	public List<ProductConsultReplyInfo> getPagedReplyList() {
		return mPagedReplyList;
	}

	public void setManufactureReply(
			ProductConsultReplyInfo mManufactureReply) {
		this.mManufactureReply = mManufactureReply;
	}

	public ProductConsultReplyInfo getManufactureReply() {
		return mManufactureReply;
	}

	public void setNeweggReply(ProductConsultReplyInfo mNeweggReply) {
		this.mNeweggReply = mNeweggReply;
	}

	public ProductConsultReplyInfo getNeweggReply() {
		return mNeweggReply;
	}

	public void setCustomerSysNo(int mCustomerSysNo) {
		this.mCustomerSysNo = mCustomerSysNo;
	}

	public int getCustomerSysNo() {
		return mCustomerSysNo;
	}

}
