/*
 * Carries paging settings and a merchant number, which Gson writes and reads under the keys
 * PagingInfo and MerchantSysNo.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.PageInfo;

import java.io.Serializable;

/**
 * 联盟商户商品查询过滤器
 * 
 */
public class UnionMerchantProductQueryFilter implements Serializable {
	private static final long serialVersionUID = -7442925859353933189L;

	/**
	 * This filter uses the key PagingInfo while the promotion filter uses PageInfo, so one paging
	 * key cannot serve both.
	 */
	@SerializedName("PagingInfo")
	private PageInfo PagingInfo;

	@SerializedName("MerchantSysNo")
	private String MerchantSysNo;

	public PageInfo getPagingInfo() {
		return PagingInfo;
	}

	public void setPagingInfo(PageInfo pagingInfo) {
		PagingInfo = pagingInfo;
	}

	public String getMerchantSysNo() {
		return MerchantSysNo;
	}

	public void setMerchantSysNo(String merchantSysNo) {
		MerchantSysNo = merchantSysNo;
	}

}
