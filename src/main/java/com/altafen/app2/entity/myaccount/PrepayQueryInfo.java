/*
 * Describes a query for prepaid balance logs: a customer id held as a String, the log type to
 * filter on and paging data.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.PageInfo;

import java.io.Serializable;

public class PrepayQueryInfo implements Serializable {

	private static final long serialVersionUID = -8511700604914480183L;
	@SerializedName("CustomerID")
	public String customerID;
	/**
	 * Gson writes an enum by its constant name, so SOPay goes out as "SOPay", not as its ordinal
	 * 1.
	 */
	@SerializedName("QueryLogType")
	public PrepayLogType queryLogType;
	/**
	 * Paging data goes under the PagingInfo key here, whereas the list wrappers read theirs from
	 * PageInfo.
	 */
	@SerializedName("PagingInfo")
	public PageInfo pageInfo;

	public String getCustomerID() {
		return customerID;
	}

	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public PrepayLogType getQueryLogType() {
		return queryLogType;
	}
	
	public void setQueryLogType(PrepayLogType queryLogType) {
		this.queryLogType = queryLogType;
	}

}
