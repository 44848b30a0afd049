/*
 * Holds a Gson-mapped merchant query response, which is a MerchantResult plus category and
 * sort-key lists. Through HasCollection and HasPageInfo, callers read the result's items as the
 * list and its total count as the only paging value set.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;
import com.altafen.app2.entity.HasCollection;
import com.altafen.app2.entity.HasPageInfo;
import com.altafen.app2.entity.PageInfo;
import com.altafen.app2.entity.common.KeyValuePair;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class UnionMerchantQueryResultInfo implements Serializable,
		HasPageInfo, HasCollection<UnionMerchantDetailsInfo> {

	/**
	 * 联盟商户查询结果
	 */
	private static final long serialVersionUID = -2745925277899836532L;

	@SerializedName("Result")
	private MerchantResult Result;

	@SerializedName("MerchantCategories")
	private List<MerchantCategory1> MerchantCategories;

	@SerializedName("SortDic")
	private List<KeyValuePair<String, String>> SortDic;

	/**
	 * @return the Result
	 */
	public MerchantResult getResult() {
		return Result;
	}

	/**
	 * @param result
	 *            the Result to set
	 */
	public void setResult(MerchantResult result) {
		Result = result;
	}

	/**
	 * @return the merchantCategories
	 */
	public List<MerchantCategory1> getMerchantCategories() {
		return MerchantCategories;
	}

	/**
	 * @param merchantCategories
	 *            the merchantCategories to set
	 */
	public void setMerchantCategories(List<MerchantCategory1> merchantCategories) {
		this.MerchantCategories = merchantCategories;
	}

	/**
	 * @return the sortDic
	 */
	public List<KeyValuePair<String, String>> getSortDic() {
		return SortDic;
	}

	/**
	 * @param sortDic
	 *            the sortDic to set
	 */
	public void setSortDic(List<KeyValuePair<String, String>> sortDic) {
		this.SortDic = sortDic;
	}

	@Override
	public Collection<UnionMerchantDetailsInfo> getList() {
		// Returns null, not an empty collection, when the response carried no Result, so callers
		// of getList must handle null.
		return Result != null ? Result.getItems() : null;
	}

	@Override
	public PageInfo getPageInfo() {
		PageInfo pageInfo = new PageInfo();
		// Without a Result, the total falls back to Integer.MAX_VALUE, so paging code sees no
		// upper bound rather than zero. Page number and size are never set here and keep whatever
		// PageInfo starts with.
		int totalCount = Integer.MAX_VALUE;
		if (Result != null) {
			totalCount = Result.getTotalCount();
		}
		pageInfo.setTotalCount(totalCount);
		return pageInfo;
	}

}
