/*
 * Carries one page of merchant results as Gson maps them: the "Items" list of merchant details and
 * a "TotalCount" value.
 */
package com.altafen.app2.entity.unionmerchant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MerchantResult implements Serializable {

	private static final long serialVersionUID = -1943445177984779365L;

	@SerializedName("Items")
	private List<UnionMerchantDetailsInfo> Items;

	/**
	 * TotalCount is taken from the response as given and is never computed from Items, so it may
	 * differ from Items.size(); an absent key leaves it 0.
	 */
	@SerializedName("TotalCount")
	private int TotalCount;

	public List<UnionMerchantDetailsInfo> getItems() {
		return Items;
	}

	public void setItems(List<UnionMerchantDetailsInfo> items) {
		Items = items;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

}
