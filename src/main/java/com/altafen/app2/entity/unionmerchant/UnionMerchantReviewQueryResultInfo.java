/*
 * Carries one page of merchant reviews and adapts it to HasCollection and HasPageInfo. getList
 * hands back Items directly, and getPageInfo builds a fresh PageInfo from PageIndex and TotalCount
 * on each call.
 */
package com.altafen.app2.entity.unionmerchant;

import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class UnionMerchantReviewQueryResultInfo implements Serializable,
		HasPageInfo, HasCollection<UnionMerchantReview> {
	/**
	 * 联盟商户评论查询结果
	 */
	private static final long serialVersionUID = -8532942169452833618L;

	private int PageIndex;

	private List<UnionMerchantReview> Items;

	private int TotalCount;

	/**
	 * @return the pageIndex
	 */
	public int getPageIndex() {
		return PageIndex;
	}

	/**
	 * @param pageIndex
	 *            the pageIndex to set
	 */
	public void setPageIndex(int pageIndex) {
		this.PageIndex = pageIndex;
	}

	/**
	 * @return the items
	 */
	public List<UnionMerchantReview> getItems() {
		return Items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<UnionMerchantReview> items) {
		this.Items = items;
	}

	/**
	 * @return the totalCount
	 */
	public int getTotalCount() {
		return TotalCount;
	}

	/**
	 * @param totalCount
	 *            the totalCount to set
	 */
	public void setTotalCount(int totalCount) {
		this.TotalCount = totalCount;
	}

	@Override
	public Collection<UnionMerchantReview> getList() {
		// Returns the same list object as getItems, so changes made through either one affect
		// both.
		return Items;
	}

	@Override
	public PageInfo getPageInfo() {
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPageNumber(PageIndex);
		// Page size is fixed at 10 whatever the item count, so PageIndex 2 with TotalCount 35
		// gives page 2, size 10, total 35.
		pageInfo.setPageSize(10);
		pageInfo.setTotalCount(TotalCount);
		return pageInfo;
	}

}
