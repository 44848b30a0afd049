/*
 * Gathers paging, a store number and two category numbers into one object whose fields Gson maps
 * to JSON keys. Each setting is set on its own: nothing here fills defaults or checks that the
 * second category belongs to the first.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.PageInfo;

import java.io.Serializable;

/**
 * 促销过滤器
 * 
 */
public class UnionMerchantPromotionFilter implements Serializable {

	private static final long serialVersionUID = 306302539015284764L;

	@SerializedName("PageInfo")
	private PageInfo PageInfo;

	/**
	 * StoreSysNo is an int in this filter but a String in the merchant query filter, so the same
	 * store value must be converted between them; when never set, it is 0.
	 */
	@SerializedName("StoreSysNo")
	private int StoreSysNo;

	@SerializedName("MerchantCategory1SysNo")
	private String MerchantCategory1SysNo;

	@SerializedName("MerchantCategory2SysNo")
	private String MerchantCategory2SysNo;

	/**
	 * The flag is an int, not a boolean, so Gson writes it as a number; a filter that never sets
	 * it sends 0.
	 */
	@SerializedName("IsContainsCategory")
	private int IsContainsCategory;

	public PageInfo getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		PageInfo = pageInfo;
	}

	public int getStoreSysNo() {
		return StoreSysNo;
	}

	public void setStoreSysNo(int storeSysNo) {
		StoreSysNo = storeSysNo;
	}

	public String getMerchantCategory1SysNo() {
		return MerchantCategory1SysNo;
	}

	public void setMerchantCategory1SysNo(String merchantCategory1SysNo) {
		MerchantCategory1SysNo = merchantCategory1SysNo;
	}

	public String getMerchantCategory2SysNo() {
		return MerchantCategory2SysNo;
	}

	public void setMerchantCategory2SysNo(String merchantCategory2SysNo) {
		MerchantCategory2SysNo = merchantCategory2SysNo;
	}

	public int getIsContainsCategory() {
		return IsContainsCategory;
	}

	public void setIsContainsCategory(int isContainsCategory) {
		IsContainsCategory = isContainsCategory;
	}

}
