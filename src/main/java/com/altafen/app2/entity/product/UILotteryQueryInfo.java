/*
 * Query for winning records mapped to JSON keys: a range of winning numbers given as start and end
 * strings, a member card ID, term and store IDs, and a PageInfo for paging.
 */
package com.altafen.app2.entity.product;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.PageInfo;

import java.io.Serializable;

public class UILotteryQueryInfo implements Serializable{

	private static final long serialVersionUID = 1933780937338105427L;

	/**
	 * The winning numbers are kept as strings, so values pass through unchanged, leading zeros
	 * included, and any comparison of them follows text order rather than numeric order.
	 */
	@SerializedName("StartWinningNo")
	private String startWinningNo;
	@SerializedName("EndWinningNo")
	private String endWinningNo;
	@SerializedName("MemberCardID")
	private String memberCardID;
	@SerializedName("PagingInfo")
	private PageInfo pagingInfo;
	/**
	 * The int IDs read 0 when never set, and Gson writes that 0 instead of leaving the key out.
	 */
	@SerializedName("TermsID")
	private int termsID;
	@SerializedName("StoreID")
	private int storeID;

	public String getEndWinningNo() {
		return endWinningNo;
	}

	public void setEndWinningNo(String endWinningNo) {
		this.endWinningNo = endWinningNo;
	}

	public String getMemberCardID() {
		return memberCardID;
	}

	public void setMemberCardID(String memberCardID) {
		this.memberCardID = memberCardID;
	}

	public PageInfo getPagingInfo() {
		return pagingInfo;
	}

	public void setPagingInfo(PageInfo pagingInfo) {
		this.pagingInfo = pagingInfo;
	}

	public String getStartWinningNo() {
		return startWinningNo;
	}

	public void setStartWinningNo(String startWinningNo) {
		this.startWinningNo = startWinningNo;
	}

	public int getStoreID() {
		return storeID;
	}

	public void setStoreID(int storeID) {
		this.storeID = storeID;
	}

	public int getTermsID() {
		return termsID;
	}

	public void setTermsID(int termsID) {
		this.termsID = termsID;
	}

}
