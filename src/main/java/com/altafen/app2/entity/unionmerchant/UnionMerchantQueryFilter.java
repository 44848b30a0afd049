/*
 * Collects merchant search settings for Gson to write as JSON keys: a merchant ID, a store number,
 * two category numbers, a sort key and paging. All numbers are Strings here, so callers pass them
 * as text, and the setters store whatever they receive, null included.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.PageInfo;

import java.io.Serializable;

/**
 * 联盟商户查询过滤器
 * 
 */
public class UnionMerchantQueryFilter implements Serializable {

	private static final long serialVersionUID = 471266878226812237L;

	@SerializedName("MerchantID")
	private String MerchantID;

	@SerializedName("StoreSysNo")
	private String StoreSysNo;

	@SerializedName("C2SysNo")
	private String C2SysNo;

	/**
	 * @return the c2SysNo
	 */
	public String getC2SysNo() {
		return C2SysNo;
	}

	/**
	 * @param c2SysNo
	 *            the c2SysNo to set
	 */
	public void setC2SysNo(String c2SysNo) {
		C2SysNo = c2SysNo;
	}

	/**
	 * @return the c1SysNo
	 */
	public String getC1SysNo() {
		return C1SysNo;
	}

	/**
	 * @param c1SysNo
	 *            the c1SysNo to set
	 */
	public void setC1SysNo(String c1SysNo) {
		C1SysNo = c1SysNo;
	}

	/**
	 * @return the sortBy
	 */
	public String getSortBy() {
		// SortBy is passed through as free text; this class checks it against no set of allowed
		// values.
		return SortBy;
	}

	/**
	 * @param sortBy
	 *            the sortBy to set
	 */
	public void setSortBy(String sortBy) {
		SortBy = sortBy;
	}

	/**
	 * These fields are declared below the accessors that use them; Java and Gson both allow this,
	 * so moving them does not change behaviour.
	 */
	@SerializedName("C1SysNo")
	private String C1SysNo;

	@SerializedName("SortBy")
	private String SortBy;

	@SerializedName("PagingInfo")
	private PageInfo PagingInfo;

	public PageInfo getPagingInfo() {
		return PagingInfo;
	}

	public void setPagingInfo(PageInfo pagingInfo) {
		PagingInfo = pagingInfo;
	}

	public String getMerchantID() {
		return MerchantID;
	}

	public void setMerchantID(String merchantID) {
		MerchantID = merchantID;
	}

	public String getStoreSysNo() {
		return StoreSysNo;
	}

	public void setStoreSysNo(String storeSysNo) {
		StoreSysNo = storeSysNo;
	}

}
