/*
 * Request body that Gson writes under the keys given in each SerializedName annotation. It holds a
 * log query type, a customer number, a point value, a selected month and paging information.
 */
package com.altafen.app2.entity.myaccount;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.PageInfo;

import java.io.Serializable;

public class UIWealthRequestInfo implements Serializable {
	private static final long serialVersionUID = 7528663999258630528L;
	
	/**
	 * The int fields default to 0 when never set, so an unfilled request still sends them as 0
	 * rather than leaving them out.
	 */
	@SerializedName("QueryLogType")
	private int queryLogType;
	
	@SerializedName("CustomerSysNo")
	private String customerSysNo;
	
	@SerializedName("Point")
	private int point;
	
	@SerializedName("SelectMonth")
	private int selectMonth;
	
	/**
	 * If pageInfo is left null, Gson's default settings omit the PagingInfo key from the output
	 * instead of writing null.
	 */
	@SerializedName("PagingInfo")
	private PageInfo pageInfo;

	public int getQueryLogType() {
		return queryLogType;
	}

	public void setQueryLogType(int queryLogType) {
		this.queryLogType = queryLogType;
	}

	public String getCustomerSysNo() {
		return customerSysNo;
	}

	public void setCustomerSysNo(String customerSysNo) {
		this.customerSysNo = customerSysNo;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getSelectMonth() {
		return selectMonth;
	}

	public void setSelectMonth(int selectMonth) {
		this.selectMonth = selectMonth;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

}
